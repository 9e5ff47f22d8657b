/*
 * Describes one media item with its paths, timing, type, size and selection state, and lets it
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a pair that must handle the same eight values in the same order. Fields not written, such as
 * duration, fileSize and fileName, come back at their defaults.
 */
package org.evriria.secret.photo.album.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A media item (photo or video) with its paths and display state.
 */
public class ThumbnailBean implements Parcelable {
    public String originPath;

    public String thumbnailPath;

    public long timeMillis;
    public Uri uri;

    public int mediaType = 0;

    public long duration;

    public int selectCount = 0;

    public boolean enabled = false;
    public int rotation = 0;

    public boolean selected = false;

    public long fileSize;
    public int position;
    public String fileName;

    /*true if either the origin path or the thumbnail path is empty*/
    public boolean isIncomplete() {
        // TextUtils.isEmpty treats null and an empty string alike, so a bean missing either path
        // counts as incomplete.
        return TextUtils.isEmpty(originPath) ||
                TextUtils.isEmpty(thumbnailPath);
    }

    @Override
    public String toString() {
        return "ThumbnailBean{" +
                "originPath='" + originPath + '\'' +
                ", timeMillis=" + timeMillis +
                ", uri=" + uri +
                ", mediaType=" + mediaType+
                ", duration=" + duration+
                ", mSelectCount=" + selectCount +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /*field order must match the Parcel constructor*/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originPath);
        dest.writeString(thumbnailPath);
        dest.writeLong(timeMillis);
        // The Uri is stored as its string form and rebuilt with Uri.parse on the reading side.
        dest.writeString(uri.toString());
        dest.writeInt(mediaType);
        dest.writeInt(rotation);
        // Booleans are written as ints, 1 for true and 0 for false; the reader maps only 1 back to
        // true.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<ThumbnailBean> CREATOR = new Creator() {
        @Override
        public ThumbnailBean createFromParcel(Parcel parcel) {
            return new ThumbnailBean(parcel);
        }

        @Override
        public ThumbnailBean[] newArray(int size) {
            return new ThumbnailBean[size];
        }
    };
    /*restores the fields in the order written by writeToParcel*/
    public ThumbnailBean(Parcel parcel) {

        originPath = parcel.readString();
        thumbnailPath = parcel.readString();
        timeMillis = parcel.readLong();
        uri = Uri.parse(parcel.readString());
        mediaType = parcel.readInt();
        rotation = parcel.readInt();
        enabled = parcel.readInt() == 1;
        selected = parcel.readInt() == 1;
    }

    public ThumbnailBean() {
    }


}
