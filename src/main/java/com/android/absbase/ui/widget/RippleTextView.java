/*
 * TextView that paints a touch ripple through a RippleController, without clipping and without
 * reading a ripple color, so the controller keeps its own color. The constructor sets only the
 * circular flag and registers the view as listener, so controller invalidations redraw it. The
 * full view size is the hotspot area. Touch down and move place the hotspot, state refreshes pass
 * the pressed state on, and dispatchDraw paints the ripple while effectEnabled is true.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ripple.RippleController;
import app.util.AttrIds;

public class RippleTextView extends TextView implements RippleController.Listener {

    public RippleController effect;
    public boolean styleFlag;
    public boolean effectEnabled = true;

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.RIPPLE_ATTRS);
        // Attribute index 0 is the only one read here; it becomes the controller's circular flag.
        styleFlag = ta.getBoolean(0, false);
        ta.recycle();

        effect = new RippleController(getContext());
        effect.setListener(this);
        effect.circular = styleFlag;

        // Draws through a software layer so the controller paints on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Clears maskBuilt and sizes the mask only if the controller already has bounds.
     */
    public void setMask(Drawable mask) {
        RippleController effect = this.effect;
        effect.drawable = mask;
        Rect maskBounds = effect.bounds;
        if (maskBounds != null) {
            effect.maskBuilt = false;
            mask.setBounds(maskBounds);
        }
    }

    @Override
    public void onInvalidated(RippleController e) {
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Painted after onDraw, so the ripple covers the text.
        if (effect != null && effectEnabled) {
            effect.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public RippleController getEffect() {
        return effect;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (effect != null) {
            effect.setHotspotBounds(0, 0, width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clicks stay with the superclass; up and cancel leave the hotspot unchanged.
        boolean res = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (effect != null && effectEnabled) {
                    effect.setHotspot(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (effect != null && effectEnabled) {
                    effect.setHotspot(event.getX(), event.getY());
                }
                break;
        }
        return res;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if (effect != null && effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // A null background keeps the controller's previous drawable.
        if (getBackground() != null && effect != null) {
            effect.setDrawable(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled){
        // Takes effect at the next draw, since nothing is invalidated here.
        this.effectEnabled = enabled;
    }

    public void setMask(int resId) {
        effect.setDrawable(getContext().getResources().getDrawable(resId));
    }
}
