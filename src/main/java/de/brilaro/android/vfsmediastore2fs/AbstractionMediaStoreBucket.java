/*
 * Marks types that can hand out their media store bucket.
 */
package de.brilaro.android.vfsmediastore2fs;

public interface AbstractionMediaStoreBucket {
	public MediaStoreBucket getMediaStoreBucket();
}
