/*
 * Adapts ValueAnimator frame updates to an UpdateHandler. The handler receives no animator
 * argument.
 */
package app.album.ui.anim;

import android.animation.ValueAnimator;

public class UpdateListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
  public final AnimatorWrapper.AnimatorBase.UpdateHandler handler;

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Called on every animation frame, once per frame.
    this.handler.onAnimationUpdate();
  }

  public UpdateListenerAdapter(AnimatorImpl animatorImpl, AnimatorWrapper.AnimatorBase.UpdateHandler handler) {
    this.handler = handler;
  }
}
