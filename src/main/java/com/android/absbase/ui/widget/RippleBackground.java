/*
 * Keeps a single opacity, which fadeTo animates from its current value, so an interrupted fade
 * picks up where it stopped. The radius comes from setup and onHotspotBoundsChanged and is not
 * animated. Drawing is always centred on the origin, the hotspot centre in the controller's
 * coordinates. Each animation step calls owner.notifyListener to ask for a redraw.
 */
package com.android.absbase.ui.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ripple.RippleController;

/**
 * The highlight a RippleController shows under its ripples while the view is focused or pressed:
 * a circle covering the hotspot bounds, centred on them, that fades in on enter (at once for focus)
 * and out on exit.
 */
public class RippleBackground {
    public static final long FADE_DURATION = 200;

    public final RippleController owner;
    public final Rect hotspotBounds;
    /**
     * -1 makes the radius cover the hotspot bounds, as with Ripple.
     */
    public int maxRadius = -1;
    public float targetRadius;
    public float opacity;
    public ValueAnimator animator;

    public RippleBackground(RippleController owner, Rect hotspotBounds) {
        this.owner = owner;
        this.hotspotBounds = hotspotBounds;
    }

    /** maxRadius in pixels, or -1 to cover the hotspot bounds. */
    public void setup(int maxRadius, float density) {
        this.maxRadius = maxRadius;
        onHotspotBoundsChanged();
    }

    public void onHotspotBoundsChanged() {
        targetRadius = maxRadius >= 0 ? maxRadius
                : (float) Math.hypot(hotspotBounds.width(), hotspotBounds.height()) / 2f;
    }

    public void enter(boolean focused) {
        // A duration of 0 makes the focus highlight appear in a single step.
        fadeTo(1, focused ? 0 : FADE_DURATION);
    }

    public void exit() {
        fadeTo(0, FADE_DURATION);
    }

    public void fadeTo(float to, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current opacity, an exit during a half-done enter fades from there.
        // The old animator is cancelled first, so only one sets opacity.
        animator = ValueAnimator.ofFloat(opacity, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates a Float, so the cast holds.
                opacity = (Float) animation.getAnimatedValue();
                owner.notifyListener();
            }
        });
        animator.start();
    }

    public boolean isVisible() {
        return opacity > 0;
    }

    public boolean shouldDraw() {
        // Unlike isVisible, this also needs a radius, so empty hotspot bounds draw nothing while
        // still counting as visible.
        return opacity > 0 && targetRadius > 0;
    }

    public void getBounds(Rect out) {
        int r = (int) Math.ceil(targetRadius);
        // A square of side 2r around the origin; a radius of 111.8 gives -112 to 112.
        out.set(-r, -r, r, r);
    }

    public void draw(Canvas canvas, Paint paint) {
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * opacity + 0.5f));
        canvas.drawCircle(0, 0, targetRadius, paint);
        paint.setAlpha(alpha);
    }
}
