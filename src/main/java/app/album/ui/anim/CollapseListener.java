/*
 * Animator listener that reacts only to animation end, passing the bound owner wrapper to its
 * sink.
 */
package app.album.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class CollapseListener extends AnimatorListenerAdapter {
  public final AnimatorWrapper.AnimatorBase.AnimatorCallback callback;

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // The callback must be a SinkBinding, or the cast fails when the animation ends.
    SinkBinding binding = (SinkBinding) this.callback;
    binding.sink.onAnimationEnd(binding.owner);
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  public CollapseListener(AnimatorImpl animatorImpl, AnimatorWrapper.AnimatorBase.AnimatorCallback callback) {
    this.callback = callback;
  }
}
