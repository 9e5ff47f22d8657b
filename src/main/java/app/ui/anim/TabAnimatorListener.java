/*
 * Animator listener that forwards start, end and cancel events to a TabAnimListener reached
 * through an AnimatorCallbackAdapter.
 */
package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TabAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The callback must be an AnimatorCallbackAdapter whose inner callback is a TabAnimListener;
     * anything else fails with ClassCastException on the first event. The target is not stored.
     */
    public TabAnimatorListener(ValueAnimTarget target, AnimatorWrapper.AnimTarget.AnimatorCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onAnimationEnd( Animator animation) {
        ((AnimatorWrapper.TabAnimListener) ((AnimatorCallbackAdapter) this.callback).callback).onAnimationEnd();
    }

    /**
     * A cancelled Animator also reports onAnimationEnd afterwards, so the TabAnimListener sees
     * cancel and then end.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        ((AnimatorWrapper.TabAnimListener) ((AnimatorCallbackAdapter) this.callback).callback).onAnimationCancel();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ((AnimatorWrapper.TabAnimListener) ((AnimatorCallbackAdapter) this.callback).callback).onAnimationStart();
    }

    public final AnimatorWrapper.AnimTarget.AnimatorCallback callback;
}
