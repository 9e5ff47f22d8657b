package lib.shared.core.recommend;

/**
 * Stand-in for the maker's recommend channel setting (ad service): the distribution channel the
 * recommend screen is opened with.
 */
public final class RecommendChannels {
    public static final RecommendChannels INSTANCE = new RecommendChannels();
    public static String channel = "default";

    private RecommendChannels() {
    }
}
