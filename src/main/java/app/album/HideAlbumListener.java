/*
 * Animator listener that hides PickActivity's album picker container when an animation ends; its
 * other callbacks do nothing.
 */
package app.album;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import org.evriria.secret.photo.album.ui.PickActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HideAlbumListener implements Animator.AnimatorListener {
    public final PickActivity activity;

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The container becomes GONE only at the end, so that the animation plays out first. A
        // cancelled animation leaves it visible.
        ViewGroup mFlSelectAlbumContainer = activity.mFlSelectAlbumContainer;
        // A null container throws Kotlin's UninitializedPropertyAccessException instead of being
        // skipped.
        if (mFlSelectAlbumContainer != null) {
            mFlSelectAlbumContainer.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mFlSelectAlbumContainer");
            throw null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    public HideAlbumListener(PickActivity activity) {
        super();
        this.activity = activity;
    }
}
