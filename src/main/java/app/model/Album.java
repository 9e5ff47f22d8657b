/*
 * Mutable record for one album folder, holding its path, display name, cover, counts and several
 * thumbnail lists; only setDir has behavior, setting dirPath and deriving name from it.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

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

	public String bucketId;
	public ArrayList<ThumbnailBean> images;
	public ArrayList<ThumbnailBean> videos;
	public int imageCount;
	public int videoCount;


	public final void setDir(String dir) {
		Intrinsics.checkNotNullParameter(dir, "dir");
		dirPath = dir;
		Intrinsics.checkNotNull(dir);
		// 名称取最后一个 "/" 起的部分
		int index = dir.lastIndexOf("/");
		String substring = dirPath;
		Intrinsics.checkNotNull(substring);
		// Example: "/a/b" gives index 2 and name "/b", with the slash kept; a dir with no "/"
		// gives -1 and substring throws.
		substring = substring.substring(index);
		Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
		name = substring;
	}
}
