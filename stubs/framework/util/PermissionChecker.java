package framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.AppContext;

/**
 * Stand-in for the maker's framework library permission check (not served by any registry):
 * tells whether the app already holds every permission given.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean checkPermissions(String... permissions) {
        Context context = AppContext.getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
