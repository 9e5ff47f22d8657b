/*
 * AnimatorBase backed by a ValueAnimator, which AnimatorWrapper drives.
 */
package app.album.ui.anim;

import android.animation.ValueAnimator;

public class AnimatorImpl extends AnimatorWrapper.AnimatorBase {
  public final ValueAnimator animator = new ValueAnimator();
}
