package app.base;

import app.model.Album;

import java.util.ArrayList;
import java.util.List;

public final class AlbumHolder {

	/**
	 * One list shared across the app; AlbumFragment empties it in onDestroy.
	 */
	public static List<Album> albums = new ArrayList<>();
	public static final AlbumHolder INSTANCE = null;
}
