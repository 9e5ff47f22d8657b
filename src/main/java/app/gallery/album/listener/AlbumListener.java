/*
 * Callbacks a view implements to hear of album list changes: loaded folders, additions, removals
 * by index, renames and full refreshes.
 */
package app.gallery.album.listener;

import app.model.Album;

import java.util.List;

public interface AlbumListener {
    void onAlbumChanged(int position, String name, String dirPath);
    void onRefresh();
    void onItemRemoved(int index);
    /**
     * 当获取到{@link Album}后调用此方法
     */
    void onFoldersLoaded(List<Album> folderList);

    /**
     * 选中时触发事件
     *
     * @param folder selected {@link Album}
     */
    void onAlbumAdded(Album folder);

}
