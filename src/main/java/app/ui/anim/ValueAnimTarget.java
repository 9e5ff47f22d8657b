/*
 * Animation target that owns one ValueAnimator, created with no values or duration set, which
 * AnimatorWrapper drives through casts.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

public class ValueAnimTarget extends AnimatorWrapper.AnimTarget {
    public final ValueAnimator animator;

    public ValueAnimTarget() {
        this.animator = new ValueAnimator();
    }
}
