/*
 * Static state for the main screen's three pages. Each PageType ties a fragment class to an icon
 * and a title resource, and the class keeps the current page, a visibility flag per page and two
 * listener lists. MainPageListener reads titleRes through typeAt. No code in this class fires the
 * listeners or changes currentType.
 */
package app.album;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.evriria.secret.photo.album.R;

public final class PageTabs {
    public static final PageTabs INSTANCE = null;
    public static final ArrayList<PageChangeListener> changeListeners = new ArrayList<>();
    public static final ArrayList<PageListener> selectionListeners = new ArrayList<>();
    public static final boolean[] visibility;
    public static PageType currentType;

    public interface PageChangeListener {
        void onPageChanged(PageType oldType, PageType newType);
    }

    public interface PageListener {
        void onStateChanged(PageType pageType, boolean enabled);
    }

    static {
        PageType.values();
        // One flag per page, indexed by ordinal. The size 3 matches the enum and the page count
        // that MainPageListener assumes when it mirrors positions.
        visibility = new boolean[3];
        currentType = PageType.MAIN;
        Arrays.fill(visibility, true);
    }

    /**
     * Positions follow declaration order: 0 is MAIN, 1 is GUIDE and 2 is SETTING. MainPageListener
     * mirrors the index for right-to-left locales before calling this.
     */
    public static final PageType typeAt(int i) {
        return PageType.values()[i];
    }

    public enum PageType {
        MAIN(AlbumFragment.class, R.drawable.ic_main_vault, R.string.tab_main, null, 8),
        GUIDE(BannerFragment.class, R.drawable.ic_main_guide, R.string.tab_guide, null, 8),
        SETTING(SettingsFragment.class, R.drawable.ic_main_setting, R.string.setting, null, 8);

        public final int iconRes;
        public final int titleRes;

        /**
         * Only the icon and title resources are stored as fields.
         */
        PageType(Class<?> cls, int iconRes, int titleRes, Bundle bundle, int defaults) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            cls.getName();
        }
    }
}
