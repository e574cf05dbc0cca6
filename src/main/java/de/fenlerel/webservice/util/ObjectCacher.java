package de.fenlerel.webservice.util;

import android.content.Context;
import android.util.Log;

import com.jakewharton.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * A class which encapsulates store and retrieve of Objects from/to the DiskLruCache. 
 *
 */
public class ObjectCacher {

	private static final String TAG = "ObjectCacher";
	
	/** Lock used to prevent multiple threads from accessing mDiskCache */
	protected final Object mDiskCacheLock = new Object();

	/** The DiskLruCache that is used to save data. */
	protected DiskLruCache mDiskCache;

	/** Context that the ObjectCacher is created in. */
	protected Context mContext;

	/** File object for the internal storage. */
	protected File mInternalStorage;

	/** File object for the external storage. */
	protected File mExternalStorage;

	/** Unique instance of the ObjectCacher. */
	private static ObjectCacher INSTANCE = null;

	/** Configuration container for the ObjectCacher object */
	private Config mConfig;
	
	/**
	 * Interface to be used to define a configuration object for the object cacher.
	 */
	public interface Config {
		public boolean useInternalStorage();

		public boolean useExternalStorage();

		public int getDiskCacheSize();
	}

	/**
	 * Constructor from a configuration object and a context object.
	 * 
	 * @param config the configuration object.
	 * @param context the context.
	 */
	protected ObjectCacher(Config config, Context context)
	{
		this.mConfig = config;
		this.mContext = context;

		// getCacheDir and getExternalCacheDir are resolved once here; later calls reuse these File
		// objects.
		this.mInternalStorage = this.mContext.getCacheDir(); // data/data/<package>/cache
		// getExternalCacheDir returns null when external storage is unavailable, hence the null
		// check before logging it.
		this.mExternalStorage = this.mContext.getExternalCacheDir(); // sdcard/Android/data/<package>/cache

		// Connect to the DiskLruCache
		synchronized (this.mDiskCacheLock)
		{
			try {
				// Version 1 and one value per entry: every entry holds a single stream, always
				// read and written at index 0. The size limit is in bytes.
				this.mDiskCache = DiskLruCache.open((this.mConfig.useExternalStorage() ? this.mExternalStorage : this.mInternalStorage), 1, 1, this.mConfig.getDiskCacheSize());
			} catch (IOException e) {
				// If opening fails, mDiskCache stays null; get() then returns null and writes fail
				// inside their own catch block.
				Log.d(TAG, "Constructor -> Error Initialization DiskCache", e);
				e.printStackTrace();
			}

			// Notify other threads
			this.mDiskCacheLock.notifyAll();
		}

		Log.d(TAG, "Constructor -> mInternalStorage=" + this.mInternalStorage.getAbsolutePath());
		if (this.mExternalStorage != null) {
			Log.d(TAG, "Constructor -> mExternalStorage=" + this.mExternalStorage.getAbsolutePath());
		}
	}


	/**
	 * Static method to retrieve the one existing instance of this class.
	 * 
	 * @param config the configuration object, used on first creation.
	 * @param context the context, used on first creation.
	 * @return the single instance.
	 */
	public static ObjectCacher getInstance(Config config, Context context)
	{
		// Only the first call's config and context are used; arguments of later calls are ignored.
		if (INSTANCE == null) {
			Log.d(TAG, "getInstance -> Create new Instance");
			INSTANCE = new ObjectCacher(config, context);
		}

		return INSTANCE;
	}

	/**
	 * Retrieve an Object from the cache by a given key. Can be used generically. 
	 * Check for existence must be made at the client side.
	 * 
	 * @param key to retrieve object.
	 * @return the object.
	 */
	public Object get(String key)
	{
		Object object = null;

		// Read DiskCache
		synchronized(this.mDiskCacheLock)
		{
			// A null cache means opening failed; the result is then null, the same as for a
			// missing key.
			if (this.mDiskCache != null)
			{
				try {
					DiskLruCache.Snapshot snapshot = this.mDiskCache.get(key);

					if (snapshot != null)
					{									
						System.out.println(snapshot);
						System.out.println(mDiskCache.size());
						
						InputStream diskCacheStream = snapshot.getInputStream(0);
						try {
							ObjectInputStream ois = new ObjectInputStream(diskCacheStream);
							// Objects are read back with Java serialization, so their classes must
							// still match what was written.
							object = ois.readObject();
							ois.close();
						} finally {
							snapshot.close();
						}
						Log.d(TAG, "get -> Read Object from DiskCache. Object:" + object);
					} else {
						Log.d(TAG, "get -> Object not cached in DiskCache.");
					}
				} catch (Exception e) {
					Log.d(TAG, "get -> Error reading DiskCache", e);
					e.printStackTrace();
				}
			}
		}

		return object;
	}

	/**
	 * Stores an object in the cache. May be used generically.
	 * 
	 * @param object to be stored.
	 * @param key by which the object can be retrieved.
	 */
	public void set(Object object, String key)
	{
		this.writeDiskCache(object, key);
	}

	/**
	 * Persistently store an object in the cachefile.
	 * 
	 * @param object to be stored.
	 * @param key by which the object can be retrieved.
	 */
	private void writeDiskCache(Object object, String key)
	{
		DiskLruCache.Editor editor = null;

		OutputStream diskCacheStream = null;
		try {
			editor = this.mDiskCache.edit(key);
			diskCacheStream = editor.newOutputStream(0);
			// The object must be Serializable; otherwise writeObject throws and the edit is
			// aborted below.
			ObjectOutputStream oos = new ObjectOutputStream(diskCacheStream); 
			oos.writeObject(object);
			// Closing before commit pushes all buffered bytes into the entry file before the entry
			// is published.
			oos.close();

			this.mDiskCache.flush();
			editor.commit();

			Log.d(TAG, "writeDiskCache -> Write Object to DiskCache(" + this.mDiskCache.getDirectory().getAbsolutePath() + "): " + object);
		} catch (Exception e) {
			Log.d(TAG, "writeDiskCache -> Could not write object to DiskCache.", e);

			if (diskCacheStream != null) {
				try {
					diskCacheStream.close();
				} catch (IOException ioException) {
					Log.d(TAG, "writeDiskCache -> Could not close DiskCache stream.", ioException);
				}
			}

			if (editor != null) {
				try {
					editor.abort();
				} catch (IOException ioException) {
					Log.d(TAG, "writeDiskCache -> Could not abort DiskCacheEditor.", e);
				}
			}
		}
	}
	
	/**
	 * Deletes both cache directories outright, including the DiskLruCache files, whichever one is
	 * configured.
	 */
	protected void forceDeleteCache()
	{
		Log.e("ImageCacher", "## forceDeleteCache called");
		try
		{
			// Any exception, including one from deleteDir, is logged and swallowed, so the cache
			// may be only partly removed.
			if(this.mInternalStorage.exists())
				this.deleteDir(this.mInternalStorage);

			if(this.mExternalStorage.exists())
				this.deleteDir(this.mExternalStorage);
		}
		catch(Exception e)
		{
			Log.e("ImageCacher", "## forceDeleteCache failed: " + e.getMessage());
		}
	}

	protected boolean deleteDir(File dir) throws Exception {
		// Children are deleted first because File.delete fails on a non-empty directory; the first
		// failed child stops the walk with false.
		if (dir!= null && dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i=0; i<children.length; i++)
			{
				boolean success = this.deleteDir(new File(dir, children[i]));

				if (!success)
					return false;
			}
		}


		if(dir.canWrite())
			return dir.delete();

		String dirName = dir.getParent();
		String fileName = dir.getName();

		Log.e("imagecacher", "################ Can not delete folder:" + dirName + " file:" + fileName);

		// Fall back to the shell; paths are passed as positional arguments, not inside the script
		String[] cmds = new String[] {
				"sh",
				"-c",
				"cd \"$1\" && rm -r \"$2\"",
				"--",
				dirName,
				fileName
		};

		// With sh -c the argument "--" fills $0, so dirName and fileName become $1 and $2. exec
		// does not wait for the shell, so true here does not mean the entry is gone.
		Runtime.getRuntime().exec(cmds);

		return true;
	}


}
