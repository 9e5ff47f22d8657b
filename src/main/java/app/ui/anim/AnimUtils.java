/*
 * Animation helpers: a shared fast-out-slow-in interpolator and integer interpolation between two
 * values.
 */
package app.ui.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimUtils {

    public static final Interpolator interpolator;
    static {
        new LinearInterpolator();
        interpolator = new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

    /**
     * Rounds the scaled difference, so evaluateInt(10, 20, 0.26f) gives 10 + round(2.6) = 13;
     * fractions outside 0..1 go past either end.
     */
    public static int evaluateInt(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
