/*
 * Thin wrapper around an animation target, whose methods assume the target is a ValueAnimTarget:
 * cancel, isRunning and addUpdateListener reach its ValueAnimator through a cast. Update listeners
 * are registered as AnimatorUpdateForwarder objects that call back with this wrapper, so callbacks
 * get the wrapper and not the raw animator.
 */
package app.ui.anim;


public class AnimatorWrapper {

    public final AnimTarget target ;
    public AnimatorWrapper(AnimTarget target) {
        this.target = target;
    }

    public void cancel() {
        ((ValueAnimTarget) this.target).animator.cancel();
    }

    public boolean isRunning() {
        return ((ValueAnimTarget) this.target).animator.isRunning();
    }

    /**
     * Each call adds one more listener to the animator.
     */
    public void addUpdateListener(AnimatorUpdateCallback callback) {
        AnimTarget animTarget = this.target;
        ((ValueAnimTarget) animTarget).animator.addUpdateListener(
                new AnimatorUpdateForwarder((ValueAnimTarget) animTarget, new UpdateCallbackListener(this, callback)));
    }

    public interface AnimatorUpdateCallback {
        void onUpdate(AnimatorWrapper wrapper);
    }

    public interface AnimatorHolder {

    }

    /**
     * Empty base for start, end and cancel events; TabAnimatorListener needs its callback to be
     * this type and calls these methods.
     */
    public static class TabAnimListener implements TabAnimCallback{

        public void onAnimationStart() {
        }

        public void onAnimationEnd() {
        }

        public void onAnimationCancel() {
        }
    }

    public interface TabAnimCallback {

    }

    public abstract static class AnimTarget {
        public interface AnimatorCallback {

        }

        public  interface AnimatorCallbackListener {

        }
    }

    // Carries the update callback together with the wrapper it reports to
    static class UpdateCallbackListener implements AnimTarget.AnimatorCallbackListener {
        final AnimatorWrapper wrapper;
        final AnimatorUpdateCallback updateCallback;

        UpdateCallbackListener(AnimatorWrapper wrapper, AnimatorUpdateCallback updateCallback) {
            this.wrapper = wrapper;
            this.updateCallback = updateCallback;
        }
    }
}
