package app.album;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.util.LogUtils;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * Pager adapter over a list of ThumbnailBean. Each position gets a MediaPageFragment whose
 * thumbnail is the item at that index.
 */
public final class MediaPagerAdapter extends g.k.a.p  {

    public List<ThumbnailBean> thumbnails;


    public ViewGroup container;

    public MediaPagerAdapter(g.k.a.i_2 fm, List<ThumbnailBean> data) {
        super(fm);
        i.l.b.d.e(fm, "fragmentManager");
        i.l.b.d.e(data, "data");
        thumbnails = data;
    }

    @Override
    public int c() {
        // A null list counts as empty.
        return thumbnails != null?thumbnails.size() : 0;
    }

    @Override
    public Object f(ViewGroup container, int position) {
        i.l.b.d.e(container, "container");
        this.container = container;

        Fragment currentFragment;
        // Reuse the fragment already stored at this position. Otherwise a new page is built, any
        // saved state kept for this position is restored, the list is padded with nulls up to the
        // index, and the page is added.
        if (super.f.size() <= position || (currentFragment = super.f.get(position)) == null) {
            if (super.d_3 == null) {
                super.d_3 = super.b_3.a();
            }

            currentFragment = new MediaPageFragment();
            if (super.e.size() > position) {
                Fragment.SavedState fss = super.e.get(position);
                if (fss != null) {
                    if (currentFragment.w != null) {
                        throw new IllegalStateException("Fragment already added");
                    } else {
                        Bundle state = fss.e;
                        currentFragment.g_4 = state != null ? state : null;
                    }
                }
            }
            while (super.f.size() <= position) {
                super.f.add(null);
            }
            currentFragment.h0(false);
            if (super.c == 0) {
                currentFragment.k0(false);
            }
            super.f.set(position, currentFragment);

            super.d_3.e(container.getId(), currentFragment, null, 1);

            if (super.c == 1) {
                super.d_3.g(currentFragment, g.m.d.b.STARTED);
            }

        }

        i.l.b.d.d(currentFragment, "super.instantiateItem(container, position)");
        if (currentFragment instanceof MediaPageFragment) {
            MediaPageFragment mediaPageFragment = (MediaPageFragment) currentFragment;

            List<ThumbnailBean> list = thumbnails;
            if (list != null) {
                int size = list.size();
                // The thumbnail is assigned on every call, for reused fragments too. Positions
                // outside the list keep whatever thumbnail the fragment already had.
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
