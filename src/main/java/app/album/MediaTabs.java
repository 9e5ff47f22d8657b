/*
 * Static state for the media filter tabs: the three MediaType entries with their labels, the
 * currently chosen type, a visibility flag per type and two listener lists. All members are
 * static, and INSTANCE stays null. No code in this class calls the listeners or changes
 * currentType.
 */
package app.album;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.evriria.secret.photo.album.R;

public final class MediaTabs {
    public static final MediaTabs INSTANCE = null;
    /**
     * Listener lists are static and shared by the whole process, so a listener that is added stays
     * referenced until it is removed.
     */
    public static final ArrayList<MediaTypeChangeListener> changeListeners = new ArrayList<>();
    public static final ArrayList<MediaTypeListener> selectionListeners = new ArrayList<>();
    public static final boolean[] visibility;
    public static MediaType currentType;

    public interface MediaTypeChangeListener {
        void onTypeChanged(MediaType oldType, MediaType mediaType);
    }

    public interface MediaTypeListener {
        void onStateChanged(MediaType mediaType, boolean enabled);
    }

    static {
        MediaType.values();
        // One flag per MediaType, indexed by ordinal; the size 3 matches the three enum constants,
        // and all flags start true.
        visibility = new boolean[3];
        currentType = MediaType.ALL;
        Arrays.fill(visibility, true);
    }

    /**
     * Maps a tab position to a type by ordinal in declaration order: 0 is ALL, 1 is VIDEO and 2 is
     * PICTURE. Any other position throws.
     */
    public static final MediaType typeAt(int i) {
        return MediaType.values()[i];
    }

    public enum MediaType {
        ALL(PickFragment.class, R.drawable.ic_filter, R.string.tab_all, R.drawable.ic_pick_all, null, 16),
        VIDEO(PickFragment.class, R.drawable.ic_filter, R.string.tab_video, R.drawable.ic_pick_video, null, 16),
        PICTURE(PickFragment.class, R.drawable.ic_filter, R.string.tab_picture, R.drawable.ic_pick_picture, null, 16);

        public final int labelRes;

        /**
         * Of the constructor arguments, only labelRes is kept as a field.
         */
        MediaType(Class<?> cls, int iconRes, int labelRes, int selectedIconRes, Bundle bundle, int defaults) {
            this.labelRes = labelRes;
            cls.getName();
        }
    }
}
