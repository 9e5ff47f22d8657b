/*
 * Wraps an AnimatorBase target and forwards cancel, running checks and update listeners to its
 * ValueAnimator. It also declares the callback and sink interfaces used elsewhere in this package.
 */
package app.album.ui.anim;

public class AnimatorWrapper {
  public final AnimatorBase target;

  public abstract static class AnimatorBase {
    public interface AnimatorCallback {
    }

    public interface UpdateHandler {
      void onAnimationUpdate();
    }
  }

  public interface Sink {
    void onAnimationEnd(AnimatorWrapper animator);
  }

  public interface Flag {
  }

  /**
   * The target must be an AnimatorImpl; any other subclass fails the cast in each of these
   * methods.
   */
  public void cancel() {
    ((AnimatorImpl) this.target).animator.cancel();
  }

  public boolean isRunning() {
    return ((AnimatorImpl) this.target).animator.isRunning();
  }

  /**
   * Each frame update calls the consumer with this wrapper, bridged through UpdateHandler and
   * UpdateListenerAdapter.
   */
  public void addUpdateListener(WrapperConsumer consumer) {
    AnimatorBase.UpdateHandler updateHandler = new AnimatorBase.UpdateHandler() {
      @Override
      public void onAnimationUpdate() {
        consumer.apply(AnimatorWrapper.this);
      }
    };
    AnimatorImpl animatorImpl = (AnimatorImpl) this.target;
    animatorImpl.animator.addUpdateListener(new UpdateListenerAdapter(animatorImpl, updateHandler));
  }

  public AnimatorWrapper(AnimatorBase target) {
    this.target = target;
  }

  public interface WrapperConsumer {
    void apply(AnimatorWrapper animatorWrapper);
  }

  /**
   * Sink that ignores animation end.
   */
  public static class NoopUpdate implements Sink {
    @Override
    public void onAnimationEnd(AnimatorWrapper animator) {
    }
  }
}
