/*
 * Forwards each ValueAnimator frame to an AnimatorUpdateCallback and passes it the wrapper stored
 * in the UpdateCallbackListener it was built with.
 */
package app.ui.anim;

import android.animation.ValueAnimator;

public class AnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
  /**
   * The callback must be an UpdateCallbackListener, because each update casts it to one.
   */
  public AnimatorUpdateForwarder(ValueAnimTarget target, AnimatorWrapper.AnimTarget.AnimatorCallbackListener callback) {
    this.callback = callback;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    ((AnimatorWrapper.UpdateCallbackListener) this.callback).updateCallback.onUpdate(((AnimatorWrapper.UpdateCallbackListener) this.callback).wrapper);
  }

  public final AnimatorWrapper.AnimTarget.AnimatorCallbackListener callback;
}
