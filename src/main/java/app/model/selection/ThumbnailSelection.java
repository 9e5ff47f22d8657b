/*
 * Holds a list of ThumbnailBean items that starts empty.
 */
package app.model.selection;

import java.util.ArrayList;
import java.util.List;

import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class ThumbnailSelection {

	public List<ThumbnailBean> items = new ArrayList<ThumbnailBean>();
}
