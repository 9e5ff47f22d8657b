/*
 * Animator listener that makes PickActivity's album picker container visible when an animation
 * starts; its other callbacks do nothing.
 */
package app.album;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import org.evriria.secret.photo.album.ui.PickActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowAlbumListener implements Animator.AnimatorListener {
    public final PickActivity activity;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The container is made VISIBLE at the start so that the whole animation is seen.
        ViewGroup mFlSelectAlbumContainer = activity.mFlSelectAlbumContainer;
        // A null container throws Kotlin's UninitializedPropertyAccessException instead of being
        // skipped.
        if (mFlSelectAlbumContainer != null) {
            mFlSelectAlbumContainer.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mFlSelectAlbumContainer");
            throw null;
        }
    }

    public ShowAlbumListener(PickActivity activity) {
        super();
        this.activity = activity;
    }
}
