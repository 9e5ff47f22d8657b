/*
 * Reports whether the app is debuggable. The ApplicationInfo flag is read on the first call and
 * cached, and a null ApplicationInfo yields false.
 */
package app.util;

import android.content.pm.ApplicationInfo;

import app.AppContext;

public final class DebugUtil {
  public static Boolean debuggable;

  public static final boolean isDebuggable() {
    if (debuggable == null) {
      ApplicationInfo applicationInfo = AppContext.getContext().getApplicationInfo();
      debuggable = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    return debuggable;
  }
}
