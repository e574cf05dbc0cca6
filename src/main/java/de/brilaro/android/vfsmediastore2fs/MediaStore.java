package de.brilaro.android.vfsmediastore2fs;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This class is a wrapper-like access to the Android media content provider.
 */
public class MediaStore {

	/**
	 * Initialize Query Columns for initial binding
	 */
	
	private static final List<String>	mWantedImageProjection	= initWantedProjection();
	/**
	 * Holds the wanted columns that the provider actually offers. Every constructor call refills
	 * it, all instances share it, and image queries use it.
	 */
	public static String[]				MSIMGprojection;

	/**
	 * Lists the wanted image columns. Only those the provider also reports end up in
	 * MSIMGprojection.
	 */
	private static List<String> initWantedProjection() {
		List<String> projection = new ArrayList<String>();
		projection.add(Media._ID);
		projection.add(Media.DATA);
		projection.add(Media.DATE_ADDED);
		projection.add(Media.DATE_MODIFIED);
		projection.add(Media.DATE_TAKEN);
		projection.add(Media.DESCRIPTION);
		projection.add(Media.DISPLAY_NAME);
		projection.add(Media.IS_PRIVATE);
		projection.add(Media.LATITUDE);
		projection.add(Media.LONGITUDE);
		projection.add(Media.MIME_TYPE);
		projection.add(Media.MINI_THUMB_MAGIC);
		projection.add(Media.ORIENTATION);
		projection.add(Media.PICASA_ID);
		projection.add(Media.SIZE);
		projection.add(Media.TITLE);
		projection.add(Media.BUCKET_DISPLAY_NAME);
		projection.add(Media.BUCKET_ID);

		projection.add(Media.WIDTH);
		projection.add(Media.HEIGHT);

		return projection;
	}

	/**
	 * Builds MSIMGprojection and sets mHasHeightAndWidth, which ImageCursorReader checks. It
	 * therefore has to run before any image is read.
	 */
	private String[] initColumnNames() {
		List<String> clms = new ArrayList<String>();

		Cursor probe = null;
		try {
			// No row has _ID -1, so this query only serves to learn which columns the provider
			// offers.
			probe = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, Media._ID + "=-1", null, null);

			List<String> providerColumns = Arrays.asList(probe.getColumnNames());

			// Keeps the provider's column order, not the order of the wanted list.
			for (String col : providerColumns) {
				if (mWantedImageProjection.contains(col)) {
					clms.add(col);
				}
			}
		} finally {
			if (probe != null)
				probe.close();
		}

		/**
		 * Width and height are only read if the provider offers both columns
		 */
		if (clms.contains(Media.HEIGHT) && clms.contains(Media.WIDTH))
			mHasHeightAndWidth = true;
		else
			mHasHeightAndWidth = false;

		return clms.toArray(new String[] {});
	}

	/**
	 * Static, so the most recently constructed MediaStore decides it for all readers.
	 */
	private static boolean mHasHeightAndWidth = false;

	public static final Uri	IMG_URI			= Media.EXTERNAL_CONTENT_URI;

	/* Absolute path of the camera bucket */
	private static final String CAMERA_BUCKET_NAME = Environment.getExternalStorageDirectory().toString()+"/DCIM/Camera";
	private static final String DOWNLOAD_BUCKET_NAME				= Environment.getExternalStorageDirectory().toString()+"/download";
	/* Display name of the camera bucket */
	private static final String CAMERA_STRING				= "Camera";
	private static final String DOWNLOAD_STRING				= "download";

	/**
	 * Media store bucket ids are the hash of the lower-cased folder path, as computed by
	 * getBucketId.
	 */
	public static final int	DOWNLOAD_BUCKET_ID	= getBucketId(DOWNLOAD_BUCKET_NAME);
	public static final int CAMERA_BUCKET_ID = getBucketId(CAMERA_BUCKET_NAME);

	private static final String[] PRJ_FILENAME = { Media.DATA };
	/**
	 * getImageById and getImages read these columns by position (0 id, 1 data, 3 bucket id), so
	 * reordering this array breaks them.
	 */
	private static final String[] PRJ_IMG = { Media._ID, Media.DATA, Media.DATE_TAKEN, Media.BUCKET_ID };
	private static final String WHR_ID = Media._ID + "=?";
	private static final String WHR_BUCKET_ID = Media.BUCKET_ID + " = ? ";

	
	private ImageCursorReader imageCursorReader;
	
	private BucketCursorReader bucketCursorReader;
	
	/**
	 * read complete cursor into a MediaStoreImage object
	 */
	private static class ImageCursorReader {
		int c_ID;
		int cDATA;
		int cDATE_ADDED;
		int cDATE_MODIFIED;
		int cDATE_TAKEN;
		int cDESCRIPTION;
		int cDISPLAY_NAME;
		int cIS_PRIVATE;
		int cLATITUDE;
		int cLONGITUDE;
		int cMIME_TYPE;
		int cMINI_THUMB_MAGIC;
		int cORIENTATION;
		int cPICASA_ID;
		int cSIZE;
		int cTITLE;
		int cBUCKET_DISPLAY_NAME;
		int cBUCKET_ID;
		int cWIDTH;
		int cHEIGHT;

		private boolean	initDone;

		/**
		 * Column indices are looked up from the first cursor only. Later cursors must carry the
		 * same projection (MSIMGprojection), or values land in the wrong fields.
		 * getColumnIndexOrThrow throws if a column is absent.
		 */
		private void init(Cursor cursor) {
			// resolves the column indices once
			c_ID = cursor.getColumnIndexOrThrow(Media._ID);
			cDATA = cursor.getColumnIndexOrThrow(Media.DATA);
			cDATE_ADDED = cursor.getColumnIndexOrThrow(Media.DATE_ADDED);
			cDATE_MODIFIED = cursor.getColumnIndexOrThrow(Media.DATE_MODIFIED);
			cDATE_TAKEN = cursor.getColumnIndexOrThrow(Media.DATE_TAKEN);
			cDESCRIPTION = cursor.getColumnIndexOrThrow(Media.DESCRIPTION);
			cDISPLAY_NAME = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);
			cIS_PRIVATE = cursor.getColumnIndexOrThrow(Media.IS_PRIVATE);
			cLATITUDE = cursor.getColumnIndexOrThrow(Media.LATITUDE);
			cLONGITUDE = cursor.getColumnIndexOrThrow(Media.LONGITUDE);
			cMIME_TYPE = cursor.getColumnIndexOrThrow(Media.MIME_TYPE);
			cMINI_THUMB_MAGIC = cursor.getColumnIndexOrThrow(Media.MINI_THUMB_MAGIC);
			cORIENTATION = cursor.getColumnIndexOrThrow(Media.ORIENTATION);
			cPICASA_ID = cursor.getColumnIndexOrThrow(Media.PICASA_ID);
			cSIZE = cursor.getColumnIndexOrThrow(Media.SIZE);
			cTITLE = cursor.getColumnIndexOrThrow(Media.TITLE);
			cBUCKET_DISPLAY_NAME = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			cBUCKET_ID = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
			// Without both columns, cWIDTH and cHEIGHT stay 0 and are never read.
			if (mHasHeightAndWidth) {
				cWIDTH = cursor.getColumnIndexOrThrow(Media.WIDTH);
				cHEIGHT = cursor.getColumnIndexOrThrow(Media.HEIGHT);
			}
		}

		/**
		 * read attributes from Cursor
		 */
		public MediaStoreImage read(Cursor cursor) {
			if (!initDone) {
				init(cursor);
				initDone = true;
			}
			MediaStoreImage image = new MediaStoreImage();
			image.id = cursor.getLong(c_ID);
			image.data = cursor.getString(cDATA);
			image.dateAdded = cursor.getLong(cDATE_ADDED);
			image.dateModified = cursor.getLong(cDATE_MODIFIED);
			image.dateTaken = cursor.getLong(cDATE_TAKEN);
			image.description = cursor.getString(cDESCRIPTION);
			image.displayName = cursor.getString(cDISPLAY_NAME);
			image.isPrivate = cursor.getInt(cIS_PRIVATE);
			image.latitude = cursor.getDouble(cLATITUDE);
			image.longitude = cursor.getDouble(cLONGITUDE);
			image.mimeType = cursor.getString(cMIME_TYPE);
			image.miniThumbMagic = cursor.getInt(cMINI_THUMB_MAGIC);
			image.orientation = cursor.getInt(cORIENTATION);
			image.size = cursor.getLong(cSIZE);
			image.title = cursor.getString(cTITLE);
			image.bucketDisplayName = cursor.getString(cBUCKET_DISPLAY_NAME);
			// Keeps the bucket id as text, unlike EntityImage, which holds it as a long.
			image.bucketId = cursor.getString(cBUCKET_ID);
			image.picasaId = cursor.getString(cPICASA_ID);

			// When the columns are missing, width and height remain 0.
			if (mHasHeightAndWidth) {
				image.width = cursor.getInt(cWIDTH);
				image.height = cursor.getInt(cHEIGHT);
			}

			// fall back to the file name if no display name is set
			if (image.displayName == null && image.data != null) {
				image.displayName = new File(image.data).getName();
			}
			return image;
		}
	}

	/**
	 * Reads one row of the grouped query in getMediaStoreBucket. Like ImageCursorReader, it caches
	 * the column indices from the first cursor.
	 */
	private static class BucketCursorReader {

		int		cID;
		int		cData_lastPhoto;
		int		cDate_lastPhoto;
		int		cName;
		int		cPhotoCount;
		private boolean	initDone;

		private void init(Cursor cursor) {
			cID = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
			// Holds the _ID column index, which is read into lastImageId.
			cData_lastPhoto = cursor.getColumnIndexOrThrow(Media._ID);
			cDate_lastPhoto = cursor.getColumnIndexOrThrow(Media.DATE_TAKEN);
			cName = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			// This count column comes only from the "COUNT(_id) AS anzahl" expression in
			// getMediaStoreBucket.
			cPhotoCount = cursor.getColumnIndexOrThrow("anzahl");
		}

		public MediaStoreBucket read(Cursor cursor) {
			if (!initDone) {
				init(cursor);
				initDone = true;
			}
			MediaStoreBucket retVal = new MediaStoreBucket();
			retVal.displayName = cursor.getString(cName);
			retVal.entries = cursor.getInt(cPhotoCount);
			retVal.id = cursor.getString(cID);
			// DATE_TAKEN is in milliseconds, which is what java.util.Date expects.
			retVal.lastImageDate = new Date(cursor.getLong(cDate_lastPhoto));
			retVal.lastImageId = cursor.getLong(cData_lastPhoto);
			return retVal;
		}
	}

	private Context								mContext;
	private static final String[]	PRJ_BUCKET	= { Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA };

	private String						mDefaultOrder;

	public MediaStore(Context surrondingContext) {
		mContext = surrondingContext;
		// Descending is the default until setSortOrder is called.
		setSortOrder(Order.DESC);
		MSIMGprojection = initColumnNames();
		bucketCursorReader = new BucketCursorReader();
		imageCursorReader = new ImageCursorReader();
	}

	/**
	 * <h1>Method 'setSortOrder'</h1>
	 * <p/>
	 * <p/>
	 * This Method sets the Sort Order of this Object. The set order influences the sort direction of
	 * getBuckets and getImages.
	 * <p/>
	 */
	public void setSortOrder(final Order order) {
		// The leading space matters because the value is appended straight after a column name,
		// e.g. "datetaken" + " DESC". A null order throws NullPointerException from the switch.
		switch (order) {
		case ASC:
			this.mDefaultOrder = " ASC";
			break;
		case DESC:
			this.mDefaultOrder = " DESC";
			break;
		}
	}

	/**
	 * <h1>Method 'getMediaStoreBucket'</h1>
	 * <p/>
	 * <p/>
	 * Get the bucket with a given ID out of the mediastore's contents. If this method cannot find the requested
	 * bucket it will return null.
	 * <p/>
	 * 
	 * @param bucketId
	 *            the bucket-id you want to query for
	 * @return a MediaStoreBucket Objekt with the requested data, or null if the requested Data cannot be found.
	 */
	public MediaStoreBucket getMediaStoreBucket(final long bucketId) {
		// COUNT makes this an aggregate query, so it yields one row even when no image matches;
		// that row then has a count of 0.
		String[] clms = { Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATE_TAKEN, Media._ID, "COUNT(" + Media._ID + ") AS anzahl" };
		// Despite the name, this is the WHERE selection, e.g. "bucket_id=123".
		String grouping = Media.BUCKET_ID + "=" + bucketId;
		Cursor cursor = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, clms, grouping, null, null);
		try {
			if (cursor.moveToFirst()) {
				MediaStoreBucket retVal = bucketCursorReader.read(cursor);
				// Zero entries means the bucket id matched no image.
				if (retVal.getEntries() == 0) {
					return null;
				}
				return retVal;
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * <h1>Method 'getMediaStoreImage'</h1>
	 * <p/>
	 * <p/>
	 * Gets a MediaStoreImage by the Media-Store's unique id of a certain image.
	 * <p/>
	 * 
	 * @param imgId
	 *            The ID of the image for which the data should be returned.
	 */
	public MediaStoreImage getMediaStoreImage(final long imgId) {
		// Uses MSIMGprojection so the indices cached in imageCursorReader fit this cursor.
		Cursor cursor = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, MSIMGprojection, WHR_ID, new String[] { Long.toString(imgId) }, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return imageCursorReader.read(cursor);
			}
		} finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * <h1>Method 'getFileByImageId'</h1>
	 * <p/>
	 * <p/>
	 * Tries to return a file by the Media ID. It will attempt to return the path of the image if the file can be
	 * found.
	 * <p/>
	 * 
	 * @param imgId
	 *            to query for
	 * @return the file to the id, if the media store knows about this one and the file is accessible. Otherwise
	 *         null is returned.
	 */
	public File getFileByImageId(final long imgId) {
		Cursor crs = mContext.getContentResolver().query(IMG_URI, PRJ_FILENAME, WHR_ID, new String[] { Long.toString(imgId) }, null);
		try {
			// The first row whose file exists on disk wins. If no listed file exists, the result
			// is null.
			if (crs.moveToFirst()) {
				do {
					File retVal = new File(crs.getString(0));
					if (retVal.exists()) {
						return retVal;
					}
				} while (crs.moveToNext());
			}
		} finally {
			crs.close();
		}
		return null;
	}

	/**
	 * Requests a base media entity by means of the framework data base for the given id. If no such image can be
	 * found, null is returned.
	 * 
	 * @param imageId
	 *            to query for
	 * @return potentially null
	 */
	public EntityImage getImageById(final long imageId) {
		Cursor data = mContext.getContentResolver().query(IMG_URI, PRJ_IMG, WHR_ID, new String[] { Long.toString(imageId) }, null);
		if (data == null) {
			return null;
		}
		try {
			if (data.moveToFirst()) {
				// Positions follow PRJ_IMG: 1 is DATA and 3 is BUCKET_ID.
				String filename = data.getString(1);
				long bucketId = data.getLong(3);
				return new EntityImage(imageId, filename, bucketId);
			}
		} finally {
			data.close();
		}
		return null;
	}

	/**
	 * <h1>Method 'deleteImageMediaFile'</h1>
	 * <p/>
	 * <p/>
	 * Deletes a media file based on a given media id. Files that are not present, or do not have this exact ID
	 * will not be removed.
	 * <p/>
	 * 
	 * @param imageId
	 *            the id of the image to be deleleted.
	 * @return true if at least one entry was deleted
	 */
	public boolean deleteImageMediaFile(final long imageId) {
		// Targets exactly one entry through its content URI, so no selection is needed.
		Uri imgUri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, imageId);
		return mContext.getContentResolver().delete(imgUri, null, null) > 0;
	}

	/**
	 * Returns a list of ids for all images within the media store. Note, that the list may be empty.
	 * 
	 * @return List of ids
	 */
	public List<Long> getAllImageIds() {
		// No sort order is given, so ids come in whatever order the provider returns.
		Cursor data = mContext.getContentResolver().query(IMG_URI, new String[] { Media._ID }, null, null, null);
		List<Long> retval = new ArrayList<Long>();
		try {
			if (data.moveToFirst()) {
				do {
					retval.add(data.getLong(0));
				} while (data.moveToNext());
			}
		} finally {
			data.close();
		}
		return retval;
	}

	/**
	 * Writes every column of every image row, separated by ";" with a trailing ";", one line per
	 * row. The header is written only when a row exists, so an empty store yields "". Null values
	 * appear as "null".
	 */
	public String dumpDatabase() {
		StringBuilder builder = new StringBuilder();
		Cursor data = mContext.getContentResolver().query(IMG_URI, null, null, null, null);
		try {
			if (data.moveToFirst()) {
				for (int i = 0; i < data.getColumnCount(); i++) {
					builder.append(data.getColumnName(i));
					builder.append(";");
				}
				builder.append("\n");
				do {
					for (int i = 0; i < data.getColumnCount(); i++) {
						builder.append(data.getString(i));
						builder.append(";");
					}
					builder.append("\n");
				} while (data.moveToNext());
			}
		} finally {
			data.close();
		}
		return builder.toString();
	}

	/**
	 * <h1>Method 'getCameraBucket'</h1>
	 * <p/>
	 * <p/>
	 * Returns the bucket that contains the camera photos. If such a bucket cannot be found, null is returned.
	 * <p/>
	 */
	public EntityBucket getCameraBucket() {
		// An exact id match returns at once. Otherwise the last bucket named "Camera" is returned,
		// or null if there is none.
		EntityBucket innerBucket = null;
		for (EntityBucket bucket : getBuckets()) {
		    if(bucket.getName().equals(CAMERA_STRING))
			    innerBucket = bucket;
			// Ids from getBucketId are int hashes, so the long is narrowed before comparing.
			if ((int)bucket.getId() == CAMERA_BUCKET_ID) {
				return bucket;
			}
		}
	    return innerBucket;
	}

	/**
	 * <h1>Method 'getBuckets'</h1>
	 * <p/>
	 * <p/>
	 * Returns a list of image buckets based on the current sort order of this media store object. Note, that the
	 * list may be empty
	 * <p/>
	 * 
	 * @return {@link List} of buckets (will never be null), might be empty as well.
	 */
	public List<EntityBucket> getBuckets() {

		List<EntityBucket> buckets = new ArrayList<MediaStore.EntityBucket>();
		// Sorts case-insensitively by display name, e.g. "bucket_display_name COLLATE NOCASE
		// DESC".
		final String order = Media.BUCKET_DISPLAY_NAME + " COLLATE NOCASE" + mDefaultOrder;

		// The provider wraps the selection in parentheses, giving "(1) GROUP BY (bucket_id )", so
		// one row comes back per bucket.
		Cursor data = mContext.getContentResolver().query(IMG_URI, PRJ_BUCKET, "1) GROUP BY (" + Media.BUCKET_ID + " ", null, order);
		try {

			if (data.moveToFirst()) {
				do {
					long id = data.getLong(0);
					// skip entries without a bucket id
					if (id == 0) {
						continue;
					}
					String name = data.getString(1);
					String path = data.getString(2);
					// skip entries without a path
					if (path == null || path.length() == 0) {
						continue;
					}
					File tmp = new File(path);
					// DATA holds an image file path. Unless its file name equals the bucket name,
					// the parent folder is used instead, e.g. "/sdcard/DCIM/Camera/a.jpg" with
					// name "Camera" gives "/sdcard/DCIM/Camera".
					if (!tmp.getName().equals(name)) {
						path = tmp.getParent();
					}
					EntityBucket bucket = new EntityBucket(id, name, path);
					buckets.add(bucket);
				} while (data.moveToNext());
			}

		} finally {
			data.close();
		}

		return buckets;
	}

	/**
	 * Returns all image references by means of the media store, which belong to the same bucket id.
	 * 
	 * @param bucketId
	 *            to query for
	 * @return List that might be empty, or null if the query was not possible
	 */
	public List<EntityImage> getImages(final long bucketId) {
		List<EntityImage> images = new ArrayList<MediaStore.EntityImage>();

		// query all
		final String order = Media.DATE_TAKEN + mDefaultOrder;
		Cursor data = mContext.getContentResolver().query(IMG_URI, PRJ_IMG, WHR_BUCKET_ID, new String[] { Long.toString(bucketId) }, order);
		// Returning null tells callers the query could not run, which differs from an empty list.
		if (data == null) {
			return null;
		}
		try {
			if (data.moveToFirst()) {
				do {
					long imageId = data.getLong(0);
					String filename = data.getString(1);
					if (filename == null || filename.length() == 0) {
						continue;
					}

					// Drops rows without a positive id. The entity takes the requested bucketId,
					// not the column value.
					if (imageId > 0) {
						EntityImage image = new EntityImage(imageId, filename, bucketId);
						images.add(image);
					}
				} while (data.moveToNext());
			}
		} finally {
			data.close();
		}
		return images;
	}

	/**
	 * Lower-cases the whole path before hashing, so "/x/DCIM/Camera" and "/x/dcim/camera" give the
	 * same id. The result may be negative.
	 */
	public static int getBucketId(String name) {
	    String tmp = name.toLowerCase();
	    return tmp.hashCode();
	}

	/**
	 * Immutable image reference holding the media store id, file path and bucket id.
	 */
	public static final class EntityImage {
		private final long		id;
		private final String	filename;
		private final long		bucketId;

		EntityImage(long id, String filename, long bucketId) {
			super();
			this.id = id;
			this.filename = filename;
			this.bucketId = bucketId;
		}

		public long getId() {
			return id;
		}

		public String getFilename() {
			return filename;
		}

		public long getBucketId() {
			return bucketId;
		}

		@Override
		public String toString() {
			return "EntityImage{" +
					"id=" + id +
					", filename='" + filename + '\'' +
					", bucketId=" + bucketId +
					'}';
		}
	}

	/**
	 * Immutable bucket reference whose path is the folder derived in getBuckets.
	 */
	public static final class EntityBucket {
		private final long		id;
		private final String	name;
		private final String	path;

		EntityBucket(long id, String name, String path) {
			super();
			this.id = id;
			this.name = name;
			this.path = path;
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		@Override
		public String toString() {
			return "EntityBucket{" +
					"id=" + id +
					", name='" + name + '\'' +
					", path='" + path + '\'' +
					'}';
		}
	}
	
	/**
	 * Decimal text form of CAMERA_BUCKET_ID, for comparison with text bucket ids such as
	 * MediaStoreImage.getBucketId().
	 */
	public static final String CAMERA_BUCKET_ID_STR = CAMERA_BUCKET_ID+"";

}
