/*
 * Keeps the main screen's title in step with the pager. Whenever a page is selected, it looks up
 * that page's PageType and shows its title, mirroring the position under a right-to-left locale.
 * Scroll callbacks are ignored.
 */
package app.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.ui.MainActivity;

public final class MainPageListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public MainPageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // titleView must be set before the pager reports its first selection, or this throws.
        TextView mTvTitle = this.activity.titleView;
        if (mTvTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTvTitle");
        }
        // Pages run in reverse order for right-to-left layouts
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            PageTabs.PageType.values();
            // 3 is the PageType count, so positions mirror: 0
            // shows SETTING's title and 2 shows MAIN's.
            position = 3 - position - 1;
        }
        // typeAt indexes PageType.values() directly, so a position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        mTvTitle.setText(this.activity.getString(PageTabs.typeAt(position).titleRes));
    }
}
