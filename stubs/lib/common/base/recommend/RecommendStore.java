package lib.common.base.recommend;

import com.allever.lib.recommend.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's recommend feed (ad service, no server here): empty by default, so Back
 * in the main screen behaves as without a feed. setItems is how a caller (a test) puts items in.
 */
public final class RecommendStore {
    public static final List<Recommend> items = new ArrayList<>();

    private RecommendStore() {
    }

    public static void setItems(List<Recommend> list) {
        items.clear();
        items.addAll(list);
    }
}
