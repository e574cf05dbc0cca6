/*
 * Marks types that can hand out their media store image.
 */
package de.brilaro.android.vfsmediastore2fs;

public interface AbstractionMediaStoreImage {
	public MediaStoreImage getMediaStoreImage();
}
