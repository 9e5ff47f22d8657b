/*
 * Deletes an album folder off the UI thread: for each photo it removes the cached thumbnail named
 * by the MD5 of the photo's path, then deletes the folder tree. Back on the UI thread it shows a
 * toast for success or failure and, on success, drops the folder at the host's position from its
 * list and tells the view to remove that row. The host's position must still point at this folder
 * when the task finishes, since it is read only then.
 */
package app.gallery.album.task;

import app.base2.BaseApplication;
import app.lock.listener.AppPaths;
import app.model.Album;
import app.gallery.album.listener.AlbumListener;
import app.message.ToastMessage;
import album.thumbnail.FileUtil;
import album.thumbnail.Md5Utils;
import common.toast.ToastHelper;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.evriria.secret.photo.album.R;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

public final class DeleteFolderTask extends AsyncTask<Album, Void, Boolean> {
    public final AlbumHost presenter;

    public DeleteFolderTask(AlbumHost presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean doInBackground(Album... imageFolders) {
        Intrinsics.checkNotNullParameter(imageFolders, "imageFolders");
        Boolean deleted = null;
        boolean isEmpty = (imageFolders.length == 0);
        if (!isEmpty) {
            Album folderToDelete = imageFolders[0];
            ArrayList<ThumbnailBean> thumbs = folderToDelete.thumbnails;
            // A null thumbnail list deletes nothing and reports false; an empty list skips
            // straight to the directory.
            if (thumbs != null) {
                Boolean result;
                Iterator<ThumbnailBean> iterator;
                if (thumbs.size() > 0) {
                    iterator = thumbs.iterator();

                    while (iterator.hasNext()) {
                        ThumbnailBean bean = iterator.next();
                        String path = bean.originPath;
                        Intrinsics.checkNotNullExpressionValue(path, "bean.path");
                        String md5 = Md5Utils.md5(path);
                        StringBuilder builder = new StringBuilder();
                        // Thumbnail path is thumbnailDir, a separator, then the MD5 of the photo's
                        // origin path.
                        FileUtil.deleteFile(builder.append(AppPaths.thumbnailDir).append(File.separator).append(md5).toString());
                    }
                }
                // FileUtil swallows deletion failures, so the result is true even if files remain.
                FileUtil.deleteDirectory(folderToDelete.dirPath);
                result = true;
                deleted = result;
            } else {
                deleted = false;
            }
        }
        return deleted;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // checkNotNull throws on the null result an empty call returns.
        Intrinsics.checkNotNull(success);
        String msg = BaseApplication.getAppContext().getString(
                success ? R.string.album_folder_removed : R.string.album_folder_remove_error);
        ToastHelper.toastInvoke(BaseApplication.getAppContext(),
                new ToastMessage(msg));
        if (success) {
            // The list entry is removed before the view is told, so the view sees the updated
            // list.
            this.presenter.folders.remove(this.presenter.position);
            // get may return null, so every use of the view is checked first.
            AlbumListener view = presenter.viewRef.get();
            if (view != null) {
                view.onItemRemoved(presenter.position);
            }
        }
        // Refresh runs after both success and failure.
        AlbumListener listener = presenter.viewRef.get();
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
