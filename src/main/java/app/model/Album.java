package app.model;

import i.l.b.d;
import i.o.g_2;

import java.util.ArrayList;

import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class Album {

	public String dirPath;

	public String name;

	public String coverPath;

	public int count;

	public boolean checked;

	public int index;

	public ThumbnailBean cover;

	public ArrayList<ThumbnailBean> allThumbnails;
	public ArrayList<ThumbnailBean> thumbnails;

	public int selectedCount = 0;
	public ArrayList<ThumbnailBean> checkedThumbnails;


	/**
	 * dir must not be null. The name is cut from dirPath at the index found for "/".
	 */
	public final void setDir(String dir) {
		d.e(dir, "dir");
		dirPath = dir;
		d.c(dir);
		// 名称取最后一个 "/" 起的部分
		int index = g_2.g(dir, "/", 0, false, 6);
		String substring = dirPath;
		d.c(substring);
		substring = substring.substring(index);
		d.d(substring, "(this as java.lang.String).substring(startIndex)");
		name = substring;
	}
}
