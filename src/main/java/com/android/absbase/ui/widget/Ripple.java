/*
 * Each ripple keeps its touch point relative to the hotspot centre and a progress from 0 to 1, and
 * its centre and radius both derive from progress, so one animator drives the whole motion. enter
 * and exit share animate, which always runs progress from its current value up to 1, so an exit
 * begun mid-growth continues from there. Every change calls owner.notifyListener so the controller
 * redraws, and an exiting ripple ends by taking itself out of owner.ripples.
 */
package com.android.absbase.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ripple.RippleController;

/**
 * One touch ripple of a RippleController. On enter it grows from the touch point to a circle
 * covering the hotspot bounds, its centre gliding to theirs; on exit it finishes growing while it
 * fades out, then leaves the controller's exiting ripples. Coordinates are relative to the hotspot
 * centre, as the controller draws them.
 */
public class Ripple {
    /**
     * In milliseconds, like the enter durations.
     */
    public static final long EXIT_DURATION = 250;

    public final RippleController owner;
    public final Rect hotspotBounds;
    public float startX;
    public float startY;
    /**
     * -1 until setup; any negative value makes the radius cover the hotspot bounds.
     */
    public int maxRadius = -1;
    public float density = 1;
    public float targetRadius;
    /** Growth from 0 (a dot at the touch point) to 1 (the full circle at the centre). */
    public float progress;
    public float opacity = 1;
    /**
     * The running animation. It is cancelled whenever a new one starts, so two animations never
     * drive progress at once.
     */
    public ValueAnimator animator;

    public Ripple(RippleController owner, Rect hotspotBounds, float x, float y) {
        this.owner = owner;
        this.hotspotBounds = hotspotBounds;
        // Example: bounds 0,0 to 200,100 and a touch at 50,50 give startX -50 and startY 0.
        startX = x - hotspotBounds.exactCenterX();
        startY = y - hotspotBounds.exactCenterY();
    }

    /** maxRadius in pixels, or -1 to cover the hotspot bounds. */
    public void setup(int maxRadius, float density) {
        this.maxRadius = maxRadius;
        // A density of zero or less is taken as 1, so enter never divides by zero.
        this.density = density > 0 ? density : 1;
        onHotspotBoundsChanged();
    }

    public void onHotspotBoundsChanged() {
        // Half the diagonal reaches the corners from the centre; 200 by 100 bounds give about
        // 111.8.
        targetRadius = maxRadius >= 0 ? maxRadius
                : (float) Math.hypot(hotspotBounds.width(), hotspotBounds.height()) / 2f;
    }

    public void move(float x, float y) {
        startX = x - hotspotBounds.exactCenterX();
        startY = y - hotspotBounds.exactCenterY();
        owner.notifyListener();
    }

    public void enter() {
        // An enter after an exit restarts fully opaque.
        opacity = 1;
        // About a millisecond per dp of radius, kept between 150 and 400 ms.
        long duration = (long) Math.max(150, Math.min(400, targetRadius / density));
        // Example: a 111.8 px radius at density 2 is 55.9 dp, so the duration is raised to 150 ms.
        animate(duration, progress, false);
    }

    public void exit() {
        animate(EXIT_DURATION, progress, true);
    }

    public void animate(long duration, final float fromProgress, final boolean exiting) {
        if (animator != null) {
            animator.cancel();
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // Example: an exit begun at progress 0.4 moves it through 0.4, 0.7 and 1 as f goes
                // 0, 0.5 and 1, while opacity falls 1, 0.5, 0.
                progress = fromProgress + (1 - fromProgress) * f;
                if (exiting) {
                    opacity = 1 - f;
                }
                owner.notifyListener();
            }
        });
        if (exiting) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to 0 in case the last update stopped short of fraction 1.
                    opacity = 0;
                    remove();
                }
            });
        }
        animator = anim;
        anim.start();
    }

    /** Takes this ripple out of the controller's exiting ripples, keeping their order. */
    public void remove() {
        Ripple[] ripples = owner.ripples;
        int count = owner.rippleCount;
        for (int i = 0; i < count; i++) {
            if (ripples[i] == this) {
                // Example: ripples a, b, c with count 3; removing b copies c down to slot 1, count
                // becomes 2 and slot 2 is nulled, leaving a, c.
                System.arraycopy(ripples, i + 1, ripples, i, count - i - 1);
                ripples[--owner.rippleCount] = null;
                break;
            }
        }
        // The controller is told even when this ripple was not found.
        owner.notifyListener();
    }

    public float centerX() {
        // Progress 0 keeps the centre at the touch point, and progress 1 moves it to the hotspot
        // centre, the origin here.
        return startX * (1 - progress);
    }

    public float centerY() {
        return startY * (1 - progress);
    }

    public void getBounds(Rect out) {
        float r = targetRadius * progress;
        // floor and ceil round outward, so the integer rectangle fully holds the circle.
        out.set((int) Math.floor(centerX() - r), (int) Math.floor(centerY() - r),
                (int) Math.ceil(centerX() + r), (int) Math.ceil(centerY() + r));
    }

    public void draw(Canvas canvas, Paint paint) {
        float r = targetRadius * progress;
        if (r <= 0 || opacity <= 0) {
            return;
        }
        int alpha = paint.getAlpha();
        // Example: paint alpha 255 at opacity 0.5 draws at 128. The alpha is restored afterwards,
        // so the shared paint is unchanged for the next ripple.
        paint.setAlpha((int) (alpha * opacity + 0.5f));
        canvas.drawCircle(centerX(), centerY(), r, paint);
        paint.setAlpha(alpha);
    }
}
