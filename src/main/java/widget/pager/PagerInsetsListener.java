package widget.pager;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import g.g.i.j_2;
import g.g.i.m_2;
import g.g.i.v;

/**
 * Every child gets the pager's insets, and the result keeps, per side, the smallest value any
 * child reports. Example: incoming top 48, children reporting 48 and 0 give top 0.
 */
public class PagerInsetsListener implements j_2 {
    public final ViewPager viewPager;
    public final Rect tempRect;

    public PagerInsetsListener(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.tempRect = new Rect();
    }

    @Override
    public v a(View view, v insets) {
        insets = m_2.p(view, insets);
        // When e() is true, the insets go back unchanged and no child sees them.
        if (insets.e()) {
            return insets;
        }
        tempRect.left = insets.b();
        tempRect.top = insets.d();
        tempRect.right = insets.c();
        tempRect.bottom = insets.a();

        int count = viewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = viewPager.getChildAt(i);
            final v childInsets;
            // Below API 21 nothing is dispatched, and each child counts as the incoming values, so
            // the result matches the input.
            if (Build.VERSION.SDK_INT >= 21) {
                // Let the child consume the insets and take over what it reports back
                WindowInsets platformInsets = (WindowInsets) v.g(insets);
                WindowInsets dispatched = child.dispatchApplyWindowInsets(platformInsets);
                if (!dispatched.equals(platformInsets)) {
                    platformInsets = new WindowInsets(dispatched);
                }
                childInsets = v.h(platformInsets);
            } else {
                childInsets = insets;
            }
            tempRect.left = Math.min(childInsets.b(), tempRect.left);
            tempRect.top = Math.min(childInsets.d(), tempRect.top);
            tempRect.right = Math.min(childInsets.c(), tempRect.right);
            tempRect.bottom = Math.min(childInsets.a(), tempRect.bottom);
        }
        return insets.f(tempRect.left,
                tempRect.top, tempRect.right, tempRect.bottom);
    }
}
