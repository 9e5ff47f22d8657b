/*
 * Wraps the application's default SharedPreferences, where the app keeps its settings.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.base2.BaseApplication;

/**
 * The app's settings: the default shared preferences of the application (the unlock flag
 * "cm_wsxzer", the passcode "cm_ksvp_asda", the agreement flag "first_input").
 */
public final class PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceStore getInstance() {
        // Each call makes a new wrapper, but the framework returns the same preferences object for
        // the same name, so every wrapper sees one store.
        return new PreferenceStore(BaseApplication.getAppContext());
    }
}
