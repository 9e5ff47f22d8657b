/*
 * Holds a shared default interpolator and an integer linear interpolation helper for animations.
 */
package app.album.ui.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimUtils {
  /**
   * Fast-out-slow-in easing, created once and shared.
   */
  public static final Interpolator DEFAULT;

  static {
    new LinearInterpolator();
    DEFAULT = new FastOutSlowInInterpolator();
    new FastOutLinearInInterpolator();
    new LinearOutSlowInInterpolator();
    new DecelerateInterpolator();
  }

  /**
   * Rounds the scaled distance and adds it to min. Example: lerp(0, 100, 0.25f) = 25. An amount
   * outside 0..1 extrapolates beyond the range.
   */
  public static int lerp(int min, int max, float amount) {
    return min + Math.round(amount * (max - min));
  }
}
