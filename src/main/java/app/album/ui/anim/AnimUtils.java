package app.album.ui.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimUtils {
  public static final Interpolator DEFAULT;

  static {
    new LinearInterpolator();
    DEFAULT = new g.l.a.a.b();
    new g.l.a.a.a_2();
    new g.l.a.a.c();
    new DecelerateInterpolator();
  }

  /**
   * Rounds the scaled span. For example, lerp(10, 20, 0.25f) gives 10 + round(2.5) = 13. An amount
   * outside 0..1 extrapolates past min or max.
   */
  public static int lerp(int min, int max, float amount) {
    return min + Math.round(amount * (max - min));
  }
}
