/*
 * Caches the application Resources in a static field at class load; INSTANCE is declared null.
 */
package app.util;

import android.content.res.Resources;

import app.AppContext;

public final class ResourcesHolder {
  public static final ResourcesHolder INSTANCE = null;
  public static final Resources resources = AppContext.getContext().getResources();
}
