/*
 * Supplies one shared Flag instance with no behaviour.
 */
package app.album.ui.anim;

import android.os.Build;

public class SentinelHolder {
  public static final AnimatorWrapper.Flag EMPTY_CALLBACK = new AnimatorWrapper.Flag() {
  };

  static {
    int sdkInt = Build.VERSION.SDK_INT;
  }
}
