/*
 * Feeds the album list to a ViewPager as MediaPageFragment pages, one per list element. getItem
 * returns an empty fragment, and instantiateItem fills in its thumbnail by position, so each page
 * gets its item before its view is created.
 */
package app.album;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.util.LogUtils;
import kotlin.jvm.internal.Intrinsics;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class MediaPagerAdapter extends FragmentStatePagerAdapter  {

    public List<ThumbnailBean> thumbnails;


    public ViewGroup container;

    public MediaPagerAdapter(FragmentManager fm, List<ThumbnailBean> data) {
        super(fm);
        Intrinsics.checkNotNullParameter(fm, "fragmentManager");
        Intrinsics.checkNotNullParameter(data, "data");
        thumbnails = data;
    }

    @Override
    public int getCount() {
        return thumbnails != null?thumbnails.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // No data is attached here; instantiateItem sets the thumbnail on both new and restored
        // fragments.
        return new MediaPageFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        this.container = container;

        Fragment currentFragment;
        // The fragment is only added by the pending transaction that finishUpdate commits, so the
        // thumbnail set below is in place before onCreateView.
        currentFragment = (Fragment) super.instantiateItem(container, position);

        Intrinsics.checkNotNullExpressionValue(currentFragment, "super.instantiateItem(container, position)");
        if (currentFragment instanceof MediaPageFragment) {
            MediaPageFragment mediaPageFragment = (MediaPageFragment) currentFragment;

            List<ThumbnailBean> list = thumbnails;
            if (list != null) {
                int size = list.size();
                // A position outside the list leaves thumbnail untouched, so a new page stays
                // blank.
                if (position >= 0 && size > position) {
                    ThumbnailBean thumbnailBean = list.get(position);
                    mediaPageFragment.thumbnail = thumbnailBean;
                }
            }

        }

        LogUtils.log("currentFragment position = " + position);
        return currentFragment;
    }

}
