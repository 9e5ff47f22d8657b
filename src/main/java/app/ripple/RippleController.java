/*
 * Turns a view's press and focus state into ripple and background effects drawn onto a canvas.
 * setState creates, enters and exits Ripple objects and one RippleBackground: it keeps the pressed
 * ripple in ripple and moves released ones into a fixed array. setHotspot and setHotspotBounds
 * position these effects. draw clips to the area they cover, builds an optional alpha mask from
 * the drawable once per setDrawable, and paints around the hotspot center. A weakly held Listener
 * is told when the bounds change.
 */
package app.ripple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import com.android.absbase.ui.widget.Ripple;
import com.android.absbase.ui.widget.RippleBackground;

import app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class RippleController {
  /**
   * Scratch rect that draw reuses for each effect's bounds, so no rect is allocated per frame.
   */
  public final Rect tempBounds = new Rect();

  public final Rect hotspotBounds = new Rect();

  public WeakReference<Listener> listener;

  public boolean maskBuilt;

  public boolean circular = false;

  public float pendingX;

  public float pendingY;

  public boolean hasPending;

  /**
   * Union of effect bounds from the latest draw; previousBounds keeps the prior frame's value so
   * both can be clipped together.
   */
  public final Rect currentBounds = new Rect();

  public final Rect previousBounds = new Rect();

  /**
   * Passed unchanged to setup of every ripple and of the background.
   */
  public int maxRadius = -1;

  public boolean active;

  public boolean hovered;

  public RippleBackground background;

  public Ripple ripple;

  /**
   * Holds up to 10 released ripples and is created on the first release; only the first
   * rippleCount slots are filled.
   */
  public Ripple[] ripples;

  public int rippleCount = 0;

  public Drawable drawable;

  public BitmapShader shader;

  public Bitmap maskBitmap;

  public Canvas maskCanvas;

  public PorterDuffColorFilter colorFilter;

  public Matrix matrix;

  public Paint paint;

  public Rect bounds;

  /**
   * ARGB tint; draw paints with half of its alpha, so the default alpha 0x26 becomes 0x13.
   */
  public int color = 0x263E5061;

  public float density;

  /**
   * Starts as the wildcard set, so the first real state array normally counts as a change.
   */
  public int[] state = StateSet.WILD_CARD;

  public RippleController(final Context context) {
    density = DisplayUtil.getDisplayMetrics(context).density;
  }

  public void notifyListener() {
    final Listener listener = this.listener != null ? this.listener.get() : null;
    if (listener != null) {
      listener.onInvalidated(this);
    }
  }

  /**
   * Returns false and does nothing when the new array has the same contents as the stored one;
   * otherwise it returns true, even if no effect changes.
   */
  public boolean setState(final int[] state) {
    if (!Arrays.equals(this.state, state)) {
      this.state = state;
    } else {
      return false;
    }
    boolean enabled = false;
    boolean focused = false;
    boolean pressed = false;
    for (int s : state) {
      if (s == android.R.attr.state_enabled) {
        enabled = true;
      }
      if (s == android.R.attr.state_focused) {
        focused = true;
      }
      if (s == android.R.attr.state_pressed) {
        pressed = true;
      }
    }
    // start new ripple
    final boolean active = enabled && pressed;
    // Only a change of the enabled-and-pressed flag acts, so repeated states with the same flag
    // start nothing.
    if (this.active != active) {
      this.active = active;
      if (active) { // new ripple
        if (rippleCount < 10) { // no more than 10 ripples at same time
          if (ripple == null) {
            float pendingX;
            float pendingY;
            // A hotspot given by setHotspot before the press is used once; otherwise the ripple
            // starts at the hotspot center.
            if (hasPending) {
              hasPending = false;
              pendingX = this.pendingX;
              pendingY = this.pendingY;
            } else {
              pendingX = hotspotBounds.exactCenterX();
              pendingY = hotspotBounds.exactCenterY();
            }
            ripple = new Ripple(this, hotspotBounds, pendingX, pendingY);
          }
          ripple.setup(maxRadius, density);
          ripple.enter();
        }
      } else if (ripple != null) {
        if (ripples == null) {
          ripples = new Ripple[10];
        }
        // ripple is only non-null after it was created while rippleCount was below 10, so this
        // index never exceeds 9.
        ripples[rippleCount++] = ripple;
        ripple.exit();
        ripple = null;
      }
    }
    // && binds tighter than ||, so focus alone or an enabled press shows the background; focused
    // is passed to enter.
    final boolean hovered = focused || enabled && pressed;
    if (this.hovered != hovered) {
      this.hovered = hovered;
      if (hovered) {
        if (background == null) {
          background = new RippleBackground(this, hotspotBounds);
        }
        background.setup(maxRadius, density);
        background.enter(focused);
      } else if (background != null) {
        background.exit();
      }
    }

    return true;
  }

  public void setListener(final Listener listener) {
    // Held weakly, so the controller does not keep the listener reachable.
    this.listener = new WeakReference<>(listener);
  }

  public void setHotspot(final float x, final float y) {
    // The point is kept for the next ripple whenever either effect is missing; an existing ripple
    // also follows it.
    if (ripple == null || background == null) {
      pendingX = x;
      pendingY = y;
      hasPending = true;
    }
    if (ripple != null) {
      ripple.move(x, y);
    }
  }

  public void draw(final Canvas canvas) {
    final Rect bounds = this.currentBounds;

    final Rect previousBounds = this.previousBounds;
    // The old area is saved before currentBounds is recomputed, then unioned with the new one, so
    // the clip also covers space an effect has just left.
    previousBounds.set(bounds);
    bounds.setEmpty();

    int x = (int) hotspotBounds.exactCenterX();
    int y = (int) hotspotBounds.exactCenterY();
    Rect tempBounds = this.tempBounds;

    Ripple[] runningRipples = ripples;
    for (int i = 0, rippleCount = this.rippleCount; i < rippleCount; i++) {
      final Ripple ripple = runningRipples[i];
      ripple.getBounds(tempBounds);
      // Effect bounds are relative to the hotspot center, so they are shifted by its truncated
      // coordinates: hotspot 0,0,101,51 gives an offset of 50,25. Only released ripples and the
      // background are measured.
      tempBounds.offset(x, y);
      bounds.union(tempBounds);
    }

    final RippleBackground background = this.background;
    if (background != null) {
      background.getBounds(tempBounds);
      tempBounds.offset(x, y);
      bounds.union(tempBounds);
    }
    previousBounds.union(bounds);

    final int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);

    canvas.clipRect(previousBounds);

    if (circular) {
      // Clips to the circle inscribed in the clip rect: for a 100 by 60 rect the radius is 30,
      // centered on the rect.
      int h = previousBounds.bottom - previousBounds.top;
      canvas.clipPath(new Path() {{
        addCircle(previousBounds.centerX(), previousBounds.centerY(), Math.min(previousBounds.right - previousBounds.left, h) / 2, Path.Direction.CW);
      }});
    }
    final Ripple ripple = this.ripple;
    // Nothing is painted and the mask is left alone unless some effect exists.
    if (ripple != null || rippleCount > 0 || background != null && background.shouldDraw()) {
      final float cx = hotspotBounds.exactCenterX();
      final float cy = hotspotBounds.exactCenterY();
      // Effects draw in coordinates centered on the hotspot; the translate is undone after
      // drawing.
      canvas.translate(cx, cy);

      // The mask is rebuilt only while maskBuilt is false. It then stays true until setDrawable
      // resets it.
      if (!maskBuilt) {
        // -1: nothing to mask, 0: no mask bitmap, 2: mask drawn from the drawable
        int maskType = -1;
        if (this.ripple != null || rippleCount > 0 || this.background != null && this.background.isVisible()) {
          // The alpha of a drawable that is not opaque is used as a mask; an opaque or absent
          // drawable needs none.
          if (drawable != null && drawable.getOpacity() != PixelFormat.OPAQUE) {
            maskType = 2;
          } else {
            maskType = 0;
          }
        }
        if (maskType != -1) {
          maskBuilt = true;
          final Rect drawingBounds;
          if (this.bounds == null) {
            this.bounds = new Rect();
          }
          drawingBounds = this.bounds;
          // Empty bounds also skip the mask, and that path frees any existing bitmap.
          final boolean needsMask = maskType != 0 && !drawingBounds.isEmpty();
          if (needsMask) {
            boolean needsNewBitmap;
            final int boundsWidth = drawingBounds.width();
            final int boundsHeight = drawingBounds.height();
            // A bitmap whose size already matches the bounds is reused and cleared instead of
            // reallocated.
            if (maskBitmap == null || maskBitmap.getWidth() != boundsWidth || maskBitmap.getHeight() != boundsHeight) {
              needsNewBitmap = true;
            } else {
              needsNewBitmap = false;
            }

            if (needsNewBitmap) {
              if (maskBitmap != null) {
                maskBitmap.recycle();
              }
              // ALPHA_8 keeps only coverage; the shader samples it, and CLAMP extends the edge
              // pixels beyond it.
              maskBitmap = Bitmap.createBitmap(boundsWidth, boundsHeight, Bitmap.Config.ALPHA_8);
              shader = new BitmapShader(maskBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
              maskCanvas = new Canvas(maskBitmap);
            } else {
              maskBitmap.eraseColor(Color.TRANSPARENT);
            }
            if (matrix == null) {
              matrix = new Matrix();
            } else {
              matrix.reset();
            }
            // SRC_IN with the color forced opaque replaces the paint's RGB with the tint, while
            // alpha comes from the paint and the shader.
            colorFilter = new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.SRC_IN);
            final int l = drawingBounds.left;
            final int t = drawingBounds.top;
            // Moves the drawable's bounds origin to the bitmap's top-left, then undoes the shift
            // so the shared canvas keeps its original transform.
            maskCanvas.translate(-l, -t);
            if (maskType == 2) {
              final Canvas maskCanvas = this.maskCanvas;
              if (drawable != null) {
                drawable.draw(maskCanvas);
              }
            }
            maskCanvas.translate(l, t);
          } else {
            if (maskBitmap != null) {
              maskBitmap.recycle();
              shader = null;
              maskBitmap = null;
              maskCanvas = null;
            }
            matrix = null;
            colorFilter = null;
          }
        }
      }

      if (shader != null) {
        // Offsets the shader by the same center translation that was applied to the canvas, so the
        // mask does not move with the hotspot.
        matrix.setTranslate(-cx, -cy);
        shader.setLocalMatrix(matrix);
      }
      // Half of the tint's alpha in the top byte: the default alpha 0x26 (38) becomes 19, giving
      // 0x13000000.
      final int alpha = (Color.alpha(color) >> 1) << 24;

      if (paint == null) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
      }
      final Paint p = paint;
      // With a mask, the paint carries only alpha and the filter supplies the color; without one,
      // the default color is drawn as 0x133E5061.
      if (colorFilter != null) {
        p.setColor(alpha);
        p.setColorFilter(colorFilter);
        p.setShader(shader);
      } else {
        p.setColor((alpha | (color & 0x00FFFFFF)));
        p.setColorFilter(null);
        p.setShader(null);
      }
      // Draw background.
      if (background != null && background.shouldDraw()) {
        // The call order sets layering: the background at the bottom, then released ripples, then
        // the pressed ripple on top.
        background.draw(canvas, p);
      }

      // Draw ripples.
      if (rippleCount > 0) {
        final Ripple[] ripples = this.ripples;
        for (int i = 0; i < rippleCount; i++) {
          ripples[i].draw(canvas, p);
        }
      }
      // Draw ripple.
      if (ripple != null) {
        ripple.draw(canvas, p);
      }

      canvas.translate(-cx, -cy);
    }
    // Restores the clip saved above, which also removes the circular clip.
    canvas.restoreToCount(saveCount);
  }

  /**
   * Does nothing when the rect is unchanged. Otherwise it notifies before the change, if the old
   * rect was non-empty, and again after it, so listeners hear of both the old and the new area.
   */
  public void setHotspotBounds(final int l, final int t, final int r, final int b) {
    final Rect bounds;
    if (this.bounds == null) {
      bounds = this.bounds = new Rect();
    } else {
      bounds = this.bounds;
    }
    if (bounds.left != l || bounds.top != t || bounds.right != r || bounds.bottom != b) {

      if (!bounds.isEmpty()) {
        notifyListener();
      }

      bounds.set(l, t, r, b);
      // maskBuilt is left as is, so the mask is not rebuilt for the new size here.
      if (drawable != null) {
        drawable.setBounds(l, t, r, b);
      }

      // Ripples and the background were built with hotspotBounds, so each is told to update after
      // the rect changes.
      hotspotBounds.set(bounds);
      final Ripple[] ripples = this.ripples;
      for (int i = 0, rippleCount = this.rippleCount; i < rippleCount; i++) {
        ripples[i].onHotspotBoundsChanged();
      }
      if (ripple != null) {
        ripple.onHotspotBoundsChanged();
      }
      if (background != null) {
        background.onHotspotBoundsChanged();
      }
      notifyListener();
    }
  }

  /**
   * Clearing maskBuilt forces the mask to be rebuilt. Once bounds exist, drawable must not be null.
   */
  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    final Rect bounds = this.bounds;
    if (bounds != null) {
      this.maskBuilt = false;
      drawable.setBounds(bounds);
    }
  }

  public interface Listener {
    /**
     * Called from setHotspotBounds whenever the bounds change.
     */
    void onInvalidated(RippleController controller);
  }
}
