/*
 * Event value for gallery removals or additions; subscribers read added to tell which, then the
 * positions list.
 */
package app.model.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted on the EventBus when items leave (added = false) or join an album's gallery; positions
 * are the items' indexes in the gallery's list.
 */
public class GalleryChangeEvent {
    public boolean added;
    public List<Integer> positions = new ArrayList<>();
}
