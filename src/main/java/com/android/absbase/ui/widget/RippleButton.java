/*
 * Button that paints a touch ripple through a RippleController and can clip its content to rounded
 * corners. The constructor copies style attributes into the controller and registers the button as
 * its listener. Size changes feed both the controller's hotspot area and the clip rectangle.
 * Touches move the hotspot, state refreshes forward the pressed state, and dispatchDraw paints the
 * ripple on each frame while effectEnabled is true.
 */
package com.android.absbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import app.ripple.RippleController;
import app.util.AttrIds;

public class RippleButton extends Button implements RippleController.Listener {

    /**
     * Clip rectangle for dispatchDraw, rebuilt in onSizeChanged, for example RectF(0, 0, 200, 80)
     * for a 200x80 button.
     */
    public RectF bounds;
    public RippleController effect;
    public boolean styleFlag;
    public int rippleColor;
    /**
     * Pixel radius from attribute index 4; the default -1, like 0, turns clipping off because
     * dispatchDraw only clips above zero.
     */
    public int cornerRadius;
    public boolean effectEnabled = true;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.RIPPLE_ATTRS);
        styleFlag = ta.getBoolean(0, false);
        rippleColor = ta.getColor(3, 641618017);
        cornerRadius = ta.getDimensionPixelSize(4, -1);
        ta.recycle();

        effect = new RippleController(getContext());
        effect.setListener(this);
        effect.circular = styleFlag;
        effect.color = rippleColor;

        // A software layer makes the clipPath below and the controller's drawing run on a software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With radius 12 on a 200x80 view, all later drawing is cut to a rounded rect with
        // 12-pixel corners.
        if (cornerRadius > 0) {
            Path clippingPath = new Path();
            clippingPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clippingPath);
        }
        if (effect != null && effectEnabled) {
            effect.draw(canvas);
        }
        // View.draw calls onDraw before dispatchDraw, so the ripple lands on top of the button's
        // text.
        super.dispatchDraw(canvas);
    }

    public void setColor(int color) {
        effect.color = color;
    }

    public void setMask(int resId) {
        effect.setDrawable(getContext().getResources().getDrawable(resId));
    }

    /**
     * Sets the mask field directly instead of going through setDrawable, and clears maskBuilt only
     * when the controller already has bounds.
     */
    public void setMask(Drawable mask) {
        RippleController effect = this.effect;
        effect.drawable = mask;
        Rect maskBounds = effect.bounds;
        // Without effect bounds, the mask is left unsized and maskBuilt untouched.
        if (maskBounds != null) {
            effect.maskBuilt = false;
            mask.setBounds(maskBounds);
        }
    }

    @Override
    public void onInvalidated(RippleController e) {
        invalidate();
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
        bounds = new RectF(0, 0, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles clicks and decides the return value; up and cancel leave
        // the hotspot where it was.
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
        // Forwards what super stored, not the argument, so a null background keeps the
        // controller's previous drawable.
        if (getBackground() != null && effect != null) {
            effect.setDrawable(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled){
        // No invalidate here, so the change shows at the next draw.
        this.effectEnabled = enabled;
    }
}
