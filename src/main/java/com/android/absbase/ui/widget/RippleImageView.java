/*
 * ImageView that paints a touch ripple through a RippleController, with no corner clipping. The
 * constructor copies style attributes into the controller and registers the view as its listener,
 * so each onInvalidated callback redraws the view. The full view size becomes the hotspot area.
 * Touch down and move set the hotspot, drawable-state refreshes forward the current state, and
 * dispatchDraw paints the ripple while effectEnabled is true.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.ripple.RippleController;
import app.util.AttrIds;

public class RippleImageView extends ImageView implements RippleController.Listener {

    public RippleController effect;
    public boolean styleFlag;
    public int rippleColor;
    public boolean effectEnabled = true;

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.RIPPLE_ATTRS);
        styleFlag = ta.getBoolean(0, false);
        // Attribute index 3, falling back to the fixed default when the attribute is absent;
        // copied into the controller's color.
        rippleColor = ta.getColor(3, 641618017);
        ta.recycle();

        effect = new RippleController(getContext());
        effect.setListener(this);
        effect.circular = styleFlag;
        effect.color = rippleColor;

        // Draws through a software layer, so the controller paints on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMask(int resId) {
        // setDrawable fills the same mask field as the Drawable overload.
        effect.setDrawable(getContext().getResources().getDrawable(resId));
    }

    /**
     * Only when the controller already has bounds is the mask sized to them and maskBuilt cleared;
     * otherwise both wait for the controller.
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
        // dispatchDraw follows onDraw, so the ripple is painted over the image.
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
        // The return value comes from the superclass alone; only down and move touch the hotspot.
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
        // A null background leaves the controller's current drawable in place.
        if (getBackground() != null && effect != null) {
            effect.setDrawable(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled){
        // Gates drawing, hotspot and state updates, but does not redraw by itself.
        this.effectEnabled = enabled;
    }
}
