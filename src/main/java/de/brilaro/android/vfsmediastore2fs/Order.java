package de.brilaro.android.vfsmediastore2fs;

/**
 * Defines the sort order of the resulting data
 * 
 */
public enum Order {
	/**
	 * MediaStore.setSortOrder turns these into " ASC" or " DESC" for ORDER BY clauses.
	 */
	ASC,
	DESC
}
