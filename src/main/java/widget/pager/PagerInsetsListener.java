/*
 * Window-insets listener for a ViewPager that first applies the insets to the pager itself and
 * then offers the same system-window insets to each child page. It returns the insets cut down,
 * side by side, to the smallest amount any child reported back. Every child gets the original
 * insets, not what a sibling left, and the tempRect field holds the running minimum across the
 * loop.
 */
package widget.pager;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager viewPager;
    public final Rect tempRect;

    public PagerInsetsListener(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.tempRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        insets = ViewCompat.onApplyWindowInsets(view, insets);
        // When isConsumed() is true, the insets go back unchanged and no child sees them.
        if (insets.isConsumed()) {
            return insets;
        }
        // Starting from the pager's own insets means a child can only lower a side, never raise
        // it.
        tempRect.left = insets.getSystemWindowInsetLeft();
        tempRect.top = insets.getSystemWindowInsetTop();
        tempRect.right = insets.getSystemWindowInsetRight();
        tempRect.bottom = insets.getSystemWindowInsetBottom();

        int count = viewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = viewPager.getChildAt(i);
            final WindowInsetsCompat childInsets;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Let the child consume the insets and take over what it reports back
                WindowInsets platformInsets = insets.toWindowInsets();
                WindowInsets dispatched = child.dispatchApplyWindowInsets(platformInsets);
                // If the child changed nothing, the original object is reused; otherwise a copy of
                // the child's result is taken.
                if (!dispatched.equals(platformInsets)) {
                    platformInsets = new WindowInsets(dispatched);
                }
                childInsets = WindowInsetsCompat.toWindowInsetsCompat(platformInsets);
            } else {
                childInsets = insets;
            }
            // For example, a top of 72 from the pager and children returning 0 and 72 leave the
            // top at min(0, 72) = 0.
            tempRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), tempRect.left);
            tempRect.top = Math.min(childInsets.getSystemWindowInsetTop(), tempRect.top);
            tempRect.right = Math.min(childInsets.getSystemWindowInsetRight(), tempRect.right);
            tempRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), tempRect.bottom);
        }
        return insets.replaceSystemWindowInsets(tempRect.left,
                tempRect.top, tempRect.right, tempRect.bottom);
    }
}
