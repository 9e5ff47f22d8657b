/*
 * Pairs an AnimatorWrapper with the Sink to notify, so CollapseListener can pass the owner when
 * the animation ends.
 */
package app.album.ui.anim;

public class SinkBinding implements AnimatorWrapper.AnimatorBase.AnimatorCallback {
  public final AnimatorWrapper owner;
  public final AnimatorWrapper.Sink sink;

  public SinkBinding(AnimatorWrapper animatorWrapper, AnimatorWrapper.Sink sink) {
    this.owner = animatorWrapper;
    this.sink = sink;
  }
}
