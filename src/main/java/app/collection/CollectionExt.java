/*
 * A guard around Collections.sort that skips lists of zero or one element; larger lists are sorted
 * in place, stably, by the comparator.
 */
package app.collection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CollectionExt {

    /**
     * Sorts the list in place; a list of fewer than two items is left alone.
     */
    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
