/*
 * RelativeLayout that paints a touch ripple behind its children through a RippleController and can
 * clip everything to rounded corners. The constructor reads shape, color and corner radius into
 * fields and the controller, then registers the layout as listener so controller invalidations
 * redraw it. onSizeChanged sets both the hotspot area and the clip rectangle. Touches move the
 * hotspot, state refreshes forward the pressed state, and dispatchDraw clips, paints the ripple,
 * then draws children.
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
import android.widget.RelativeLayout;

import app.ripple.RippleController;
import app.util.AttrIds;

public class RippleRelativeLayout extends RelativeLayout implements RippleController.Listener {

    public RippleController effect;
    /**
     * Clip rectangle matching the full view size, replaced on each size change.
     */
    public RectF bounds;
    public boolean styleFlag;
    public int rippleColor;
    /**
     * Pixels from attribute index 4; -1 when absent, which leaves clipping off since only values
     * above zero clip.
     */
    public int cornerRadius;
    public boolean effectEnabled = true;

    public RippleRelativeLayout(Context context, AttributeSet attrs) {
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

        // A software layer makes clipPath and the controller's drawing run on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The clip covers both the ripple and the children drawn by super afterwards, e.g. radius
        // 16 rounds every corner of a 300x120 layout by 16 pixels.
        if (cornerRadius > 0) {
            Path clippingPath = new Path();
            clippingPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clippingPath);
        }
        if (null != effect && this.effectEnabled) {
            effect.draw(canvas);
        }
        // Children come after the ripple, so they are painted on top of it.
        super.dispatchDraw(canvas);
    }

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

    public RippleController getEffect() {
        return effect;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (effect != null) {
            effect.setHotspotBounds(0, 0, width, height);
        }
        // Bounds go to the clip only after the controller, each from the same width and height,
        // e.g. RectF(0, 0, 300, 120).
        bounds = new RectF(0, 0, width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super's result is returned unchanged; hotspot tracking only follows down and move.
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
        if (effect != null && this.effectEnabled) {
            effect.setState(getDrawableState());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // Uses getBackground so the controller gets what super kept; a null background keeps the
        // old controller drawable.
        if (getBackground() != null && effect != null) {
            effect.setDrawable(getBackground());
        }
    }

    public void setEffectEnabled(boolean enabled){
        // Takes effect at the next draw; nothing is invalidated here.
        this.effectEnabled = enabled;
    }

    public void setMask(int resId) {
        effect.setDrawable(getContext().getResources().getDrawable(resId));
    }
}
