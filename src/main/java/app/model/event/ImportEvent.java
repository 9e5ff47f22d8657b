/*
 * Carries the beans of a finished import; GalleryActivity.onImport keeps those whose link file is
 * in its album directory.
 */
package app.model.event;

import java.util.ArrayList;

import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * Posted on the EventBus when an import into an album has finished: the beans of the items now
 * in the vault.
 */
public class ImportEvent {
    public final ArrayList<ThumbnailBean> beans = new ArrayList<>();
}
