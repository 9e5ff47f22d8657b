/*
 * Orders Album objects by name in natural String order, through one shared INSTANCE that holds no
 * state.
 */
package app.album;

import app.model.Album;

import java.util.Comparator;

public final class NameComparator<T> implements Comparator {
    public static final NameComparator INSTANCE = new NameComparator<>();

    @Override
    public int compare(Object lhs, Object rhs) {
        Album album = (Album) lhs;
        Album album2 = (Album) rhs;
        String name = album.name;
        String name2 = album2.name;
        // The comparison is case-sensitive, so "Zoo" sorts before "apple". A null name or an
        // argument that is not an Album throws.
        return name.compareTo(name2);
    }
}
