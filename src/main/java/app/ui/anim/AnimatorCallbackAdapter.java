/*
 * Pairs an AnimatorWrapper with a TabAnimCallback; TabAnimatorListener takes the callback back out
 * to forward animator events.
 */
package app.ui.anim;

public class AnimatorCallbackAdapter implements AnimatorWrapper.AnimTarget.AnimatorCallback {

  public AnimatorCallbackAdapter(AnimatorWrapper  holder, AnimatorWrapper.TabAnimCallback callback) {
      this.holder = holder;
      this.callback = callback;
  }
  public final AnimatorWrapper holder;
  public final AnimatorWrapper.TabAnimCallback callback;
}
