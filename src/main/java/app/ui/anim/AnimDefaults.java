package app.ui.anim;

import android.os.Build;

public class AnimDefaults {
    /**
     * A single shared instance, since AnimatorHolder declares no methods.
     */
    public static final AnimatorWrapper.AnimatorHolder defaultCallback = new AnimatorWrapper.AnimatorHolder() {

    };

    static {
        int sdkInt = Build.VERSION.SDK_INT;
    }
}
