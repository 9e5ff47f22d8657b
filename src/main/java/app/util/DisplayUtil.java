/*
 * Reads display metrics from a context. The screen width is captured once when the class loads, so
 * AppContext must be ready first.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.AppContext;

public final class DisplayUtil {
  public static int screenWidth;

  static {
    Resources resources = AppContext.getContext().getResources();
    screenWidth = resources.getDisplayMetrics().widthPixels;
  }

  public static final int dpToPx(float dp) {
    Context context = AppContext.getContext();
    // Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 28.
    return (int) (dp * getDisplayMetrics(context).density + 0.5F);
  }

  public static final DisplayMetrics getDisplayMetrics(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    return displayMetrics;
  }
}
