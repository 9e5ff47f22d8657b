/*
 * Serializable holder for one media item: its uri, origin path, display name, time, media type,
 * duration and selection state.
 */
package app.model;

import java.io.Serializable;

public class ThumbnailItem implements Serializable {

	public String uri;
	public long timeMillis;
	public int mediaType = 0;
	public long duration;
	// 是否选中
	public boolean checked = false;
	// 原始地址
	public String originPath;
	public String displayName;
	// 选中个数
	public int selectCount = 0;

	@Override
	public String toString() {
		// The text starts with a ThumbnailBean label and lists every field except displayName.
		return new StringBuilder("ThumbnailBean{originPath='").append(this.originPath).append('\'')
				.append(", timeMillis=").append(this.timeMillis)
				.append(", isChecked=").append(this.checked)
				.append(", uri=").append(this.uri)
				.append(", mediaType=").append(this.mediaType)
				.append(", duration=").append(this.duration)
				.append(", mSelectCount=").append(this.selectCount)
				.append('}').toString();
	}

}
