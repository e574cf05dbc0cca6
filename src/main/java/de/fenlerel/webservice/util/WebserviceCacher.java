package de.fenlerel.webservice.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.jakewharton.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * WebserviceCacher extends a regular ObjectCacher, but offering some special
 * serialization and deserialization for SoapObjects
 *
 */
public class WebserviceCacher extends ObjectCacher {

	private static final String TAG = "WebserviceCacher";
	
	/** Unique instance of the WebserviceCacher. */
	private static WebserviceCacher INSTANCE = null;

	/**
	 * Static method to retrieve the one existing instance of this class.
	 * 
	 * @param config the configuration object, used on first creation.
	 * @param context the context, used on first creation.
	 * @return the single instance.
	 */
	public static WebserviceCacher getInstance(Config config, Context context)
	{
		// This INSTANCE is separate from ObjectCacher's, so each class keeps its own singleton.
		if (INSTANCE == null) {
			Log.d(TAG, "getInstance -> Create new Instance");
			INSTANCE = new WebserviceCacher(config, context);
		}

		return INSTANCE;
	}
	
	/**
	 * Constructor from a configuration object and a context object.
	 * 
	 * @param config the configuration object.
	 * @param context the context.
	 */
	protected WebserviceCacher(Config config, Context context) {
		super(config, context);
	}

	/**
	 * Retrieve an Object from the cache by a given key. Can be used generically. 
	 * Check for existence must be made at the client side.
	 * 
	 * @param key to retrieve object.
	 * @return the object.
	 */
	@Override
	public Object get(String key)
	{
		SoapObject object = null;

		// Read DiskCache
		synchronized(this.mDiskCacheLock)
		{
			if (this.mDiskCache != null)
			{
				try {
					DiskLruCache.Snapshot snapshot = this.mDiskCache.get(key);

					if (snapshot != null)
					{									
						InputStream diskCacheStream = snapshot.getInputStream(0);
						// Entries are SOAP 1.1 envelope XML in UTF-8, the same version and
						// encoding writeDiskCache uses.
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						try {
							XmlPullParser xmlPullParser = Xml.newPullParser();
							xmlPullParser.setInput(diskCacheStream, "UTF-8");
							envelope.parse(xmlPullParser);
							// A body that is not a SoapObject throws ClassCastException, caught
							// below, and null is returned.
							object = (SoapObject) envelope.bodyIn;
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							snapshot.close();
						}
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
	 * Checks for the existence of an item for the given key.
	 * 
	 * @param key to retrieve object.
	 * @return true if an item for the given key exists, otherwise false
	 */
	public boolean has(String key) {
		
		// Read DiskCache
		synchronized(this.mDiskCacheLock)
		{
			if (this.mDiskCache != null)
			{
				try {
					DiskLruCache.Snapshot snapshot = this.mDiskCache.get(key);

					// The snapshot only tests presence; its stream is never read.
					if (snapshot != null) snapshot.close();
					return snapshot != null;
				} catch (Exception e) {
					Log.d(TAG, "get -> Error reading DiskCache", e);
					e.printStackTrace();
				}
			}
		}
		
		// False also when the cache failed to open or the lookup threw.
		return false;
	}
	
	/**
	 * Stores a SoapObject in the cache.
	 * 
	 * @param object to be stored.
	 * @param key by which the object can be retrieved.
	 */
	@Override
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
		try
		{
			// Unlike ObjectCacher.writeDiskCache, the edit runs under mDiskCacheLock, so it cannot
			// interleave with get() or has().
			synchronized(this.mDiskCacheLock)
			{
				// A null mDiskCache throws here and ends in the catch block below.
				editor = this.mDiskCache.edit(key);
				OutputStream diskCacheStream = editor.newOutputStream(0);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				envelope.setOutputSoapObject(object);
			
				XmlSerializer xmlSerializer = Xml.newSerializer();
				xmlSerializer.setOutput(diskCacheStream, "UTF-8");
				envelope.write(xmlSerializer);
				// Flushing the serializer pushes the buffered XML into the entry stream before
				// commit publishes it.
				xmlSerializer.flush();
				diskCacheStream.close();

				this.mDiskCache.flush();
				editor.commit();
				
				Log.d(TAG, "writeDiskCache -> Write Object to DiskCache(" + this.mDiskCache.getDirectory().getAbsolutePath() + "): " + object);
			}
		} catch (Exception e) {
			Log.d(TAG, "writeDiskCache -> Could not write object to DiskCache.", e);
			
			// An error message containing "delete" wipes both cache directories before the editor
			// is aborted.
			if(e.getMessage() != null && e.getMessage().contains("delete"))
				forceDeleteCache();
		
			
			if (editor != null) {
				try {
					editor.abort();
				} catch (IOException ioException) {
					Log.d(TAG, "writeDiskCache -> Could not abort DiskCacheEditor.", e);
				}
			}
						
		} 
	}
}
