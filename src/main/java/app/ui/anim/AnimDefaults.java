/*
 * Holds one shared empty AnimatorHolder instance for use as a default.
 */
package app.ui.anim;

public class AnimDefaults {
    public static final AnimatorWrapper.AnimatorHolder defaultCallback = new AnimatorWrapper.AnimatorHolder() {

    };
}
