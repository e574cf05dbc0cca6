/*
 * Holds a bucket summary that MediaStore's BucketCursorReader fills from one query row; only code
 * in this package can set it.
 */
package de.brilaro.android.vfsmediastore2fs;

import java.util.Date;

public class MediaStoreBucket {

	String	id;
	String	displayName;
	/**
	 * Taken from the COUNT column named anzahl; getMediaStoreBucket returns null when it is 0.
	 */
	int			entries;
	Date		lastImageDate;
	long		lastImageId;

	MediaStoreBucket() {
	}

	public String getId() {
		return this.id;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public int getEntries() {
		return this.entries;
	}

	public String toString() {
		return "Bucket [id=" + id + ", displayName=" + displayName + ", entries=" + entries + "]";
	}

	public long getLastImageId() {
		return lastImageId;
	}

	public Date getLastImageDate() {
		return lastImageDate;
	}
}
