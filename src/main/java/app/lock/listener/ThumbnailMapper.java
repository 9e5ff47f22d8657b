/*
 * Builds a ThumbnailBean from a stored ThumbnailItem so the album screens can show a vault item.
 * The single Companion instance holds the mapping, so Java callers reach it as
 * ThumbnailMapper.Companion.fromItem. The bean's thumbnailPath names the same tempDir/md5 copy
 * that MediaItem.isPrivate uses as tempPath, so the decoded file is found either way.
 */
package app.lock.listener;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import album.thumbnail.Md5Utils;
import app.model.ThumbnailItem;
import org.evriria.secret.photo.album.bean.ThumbnailBean;

/**
 * Turns a vault item's stored record into the bean the album screens show.
 */
public final class ThumbnailMapper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * A bean for a vault item: rotation 1 marks it as held in the vault, so it is shown from
         * thumbnailPath, the decoded copy tempDir/md5(originPath).
         */
        public ThumbnailBean fromItem(ThumbnailItem item) {
            ThumbnailBean bean = new ThumbnailBean();
            bean.originPath = item.originPath;
            // An empty or null stored uri falls back to a file uri built from originPath; any
            // other value is parsed as it stands.
            bean.uri = TextUtils.isEmpty(item.uri) ? Uri.fromFile(new File(String.valueOf(item.originPath))) : Uri.parse(item.uri);
            bean.timeMillis = item.timeMillis;
            bean.mediaType = item.mediaType;
            bean.duration = item.duration;
            bean.selected = item.checked;
            bean.selectCount = item.selectCount;
            bean.fileName = item.displayName;
            bean.rotation = 1;
            // Without an origin path there is no md5 key, so thumbnailPath stays unset.
            if (item.originPath != null) {
                bean.thumbnailPath = new File(AppPaths.tempDir, Md5Utils.md5(item.originPath)).getPath();
            }
            return bean;
        }
    }
}
