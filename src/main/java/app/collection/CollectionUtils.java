/*
 * Gives a size hint without iterating: a List of 5 gives 5, while a plain Iterable gives
 * defaultSize.
 */
package app.collection;

import java.util.Collection;

public final class CollectionUtils {

    /**
     * The size of a collection, or the default for any other iterable.
     */
    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
