/*
 * Holds the media store columns for one image, filled field by field by MediaStore's
 * ImageCursorReader and read back through getters. Fields are package-private, so only code in
 * this package can set them.
 */
package de.brilaro.android.vfsmediastore2fs;

import android.os.Build;

/**
 * a container for imagedata from mediastore
 */
public class MediaStoreImage {

	long		id;
	String	data;
	long		dateAdded;
	long		dateModified;
	long		dateTaken;
	String	description;
	/**
	 * When the provider gives no display name, the reader sets the file name from data, e.g.
	 * "IMG_1.jpg" from "/sdcard/DCIM/IMG_1.jpg".
	 */
	String	displayName;
	int			isPrivate;
	double	latitude;
	double	longitude;
	String	mimeType;
	int			miniThumbMagic;
	int			orientation;
	String	picasaId;
	long		size;
	String	title;
	String	bucketDisplayName;
	String	bucketId;
	/**
	 * Both stay 0 unless the provider offered both the width and height columns.
	 */
	int			width, height;

	public long getId() {
		return id;
	}

	public String getData() {
		return data;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public long getDateModified() {
		return dateModified;
	}

	public long getDateTaken() {
		return dateTaken;
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getIsPrivate() {
		return isPrivate;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getMiniThumbMagic() {
		return miniThumbMagic;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getPicasaId() {
		return picasaId;
	}

	public long getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public String getBucketDisplayName() {
		return bucketDisplayName;
	}

	public String getBucketId() {
		return bucketId;
	}

	/**
	 * Below Jelly Bean this is always -1, whatever was stored; otherwise it is the stored width,
	 * which is 0 when the column was not read.
	 */
	public int getWidth() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return -1;
		} else {
			return this.width;
		}
	}

	/**
	 * Follows the same rule as getWidth.
	 */
	public int getHeight() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return -1;
		} else {
			return this.height;
		}
	}
	
	@Override
	public String toString() {
		// Prints the raw width and height fields, so the -1 from the getters never shows here.
		return "MediaStoreImage{" +
				"id=" + id +
				", data='" + data + '\'' +
				", dateAdded=" + dateAdded +
				", dateModified=" + dateModified +
				", dateTaken=" + dateTaken +
				", description='" + description + '\'' +
				", displayName='" + displayName + '\'' +
				", isPrivate=" + isPrivate +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", mimeType='" + mimeType + '\'' +
				", miniThumbMagic=" + miniThumbMagic +
				", orientation=" + orientation +
				", picasaId='" + picasaId + '\'' +
				", size=" + size +
				", title='" + title + '\'' +
				", bucketDisplayName='" + bucketDisplayName + '\'' +
				", bucketId='" + bucketId + '\'' +
				", width=" + width +
				", height=" + height +
				'}';
	}
}
