/*
 * Virtual file system over the Android image media store, normally shared as one process-wide
 * instance from getInstance. It builds its VDO2FSRoot lazily and drops it whenever a content
 * observer on the image URI reports a change, so the next getRoot rebuilds the buckets from the
 * database. URIs with path "/", one segment or two segments resolve to the root, a bucket or an
 * image, and a numeric image id is mapped to its image object through its bucket. It also picks a
 * camera bucket, with a name and location heuristic as fallback.
 */
package de.brilaro.android.vfsmediastore2fs;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityBucket;
import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityImage;
import de.brilaro.vfs.EntityNotFoundException;
import de.brilaro.vfs.FileSystemException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.VirtualFileSystem;

import java.io.File;
import java.util.List;

public class VFSMediaStore implements VirtualFileSystem
{
   /**
    * Lazily built root; getRoot and invalidate both hold this object's lock when touching it.
    */
   private VDO2FSRoot mRoot;

   private MediaStore mMediaStore;

   /**
    * UID placed in every URI this file system creates; wrap(VFSURI) rejects any other UID.
    */
   private String mId = "mediastore";

   /**
    * Volatile so the double-checked locking in getInstance publishes a fully built instance.
    */
   private static volatile VFSMediaStore sInstance;

   /**
    * Read by VDO2FSBucket when it loads children, so a change affects only buckets that load their
    * list afterwards.
    */
   private boolean mCheckForExistence = false;

   public VFSMediaStore(Context ctx)
   {
      mMediaStore = new MediaStore(ctx);
      // Tied to the main looper, so onChange runs on the main thread.
      Handler handler = new Handler(Looper.getMainLooper());
      // Passing true also reports changes to URIs below the image URI.
      ctx.getContentResolver().registerContentObserver(MediaStore.IMG_URI, true, new ContentObserver(handler)
      {
         @Override
         public void onChange(boolean selfChange)
         {
            super.onChange(selfChange);
            // Calls the outer invalidate, which drops the root; buckets and images handed out
            // earlier keep their own caches.
            invalidate();
         }
      });

   }

   public static VFSMediaStore getInstance(Context ctx)
   {
      if (sInstance == null)
      {
         synchronized (VFSMediaStore.class)
         {
            if (sInstance == null)
            {
               // The application context is kept, and any context passed to later calls is
               // ignored.
               sInstance = new VFSMediaStore(ctx.getApplicationContext());
            }
         }
      }

      return sInstance;
   }

   public boolean isCheckFile()
   {
      return mCheckForExistence;
   }

   /**
    * Performance opt-in but can kill stuff. If the media is not found
    * on the disk, the virtual data object will not claim its
    * existence. Also the original parent may have no child anymore.
    */
   public void setCheckFile(boolean checkForExistence)
   {
      mCheckForExistence = checkForExistence;
   }

   public MediaStore getMediaStore()
   {
      return mMediaStore;
   }

   
   /**
    * Internal use only, wraps the media store image with the given id.
    */
   public VirtualDataObject wrap(long imageId) throws FileSystemException
   {
      // The record supplies both the bucket id and the file name needed below.
      EntityImage img= mMediaStore.getImageById(imageId);
      if(img == null)
         throw new EntityNotFoundException("imageId not known " +imageId);
      
      // Looks up the bucket in the current root by numeric id; the root may be rebuilt first if it
      // was invalidated.
      VDO2FSBucket bucket= getRoot().getBucketByMediastoreId(img.getBucketId());
      if(bucket == null)
         throw new EntityNotFoundException("bucket id is unkown " +img.getBucketId());
      
      final int len = bucket.getChildren().size();
      for (int i = 0; i < len; i++)
      {
         VirtualDataObject vdo = bucket.getChildren().get(i);
         // Images are identified by file name, so the record's file name is compared with each
         // child's id.
         File file = new File(img.getFilename());
         if(vdo.getId().equals(file.getName()))
         {
            return vdo;
         }
      }
      
      // Reached when no child has that name, such as when existence checking left the image out of
      // the list.
      throw new EntityNotFoundException("probably internal error: "+imageId+" from "+img.getBucketId());
   }
   
   @Override
   public VirtualDataObject wrap(VFSURI uri) throws FileSystemException
   {
      // A null URI yields null rather than an exception.
      if (uri == null)
      {
         return null;
      }
      else if (!uri.getUID().equals(getUID()))
      {
         throw new FileSystemException("cannot wrap " + uri.getUID());
      }
      else if (uri.getPath().equals("/"))
      {
         // Path "/" is the root, matching VDO2FSRoot.getURI.
         return getRoot();
      }
      else
      {
         List<String> segments = uri.getPathSegments();
         // One segment is an encoded bucket path, as produced by VDO2FSRoot.getBucketURIId.
         if (segments.size() == 1)
         {// its a bucket
            VDO2FSBucket bucket = getRoot().getBucketByURIId(segments.get(0));
            if (bucket == null)
            {
               throw new EntityNotFoundException("declared bucket not found: " + uri + " which is resolved as " + VDO2FSRoot.decode(segments.get(0)));
            }
            return bucket;
         }
         else if (segments.size() == 2)
         {// its an image in a bucket
            VDO2FSBucket bucket = getRoot().getBucketByURIId(segments.get(0));
            if (bucket == null)
            {
               throw new EntityNotFoundException("declared bucket not found: " + uri + " which is resolved as " + VDO2FSRoot.decode(segments.get(0)));
            }

            // The second segment is the file name that VDO2FSImage uses as its id.
            VirtualDataObject obj= bucket.getChild((segments.get(1)));
            if (obj == null)
            {
               throw new EntityNotFoundException("image not available in bucket. Image-id: " + segments.get(1) + " in " + VDO2FSRoot.decode(segments.get(0)));
            }
            return obj;
         }
         else
         {
            throw new FileSystemException("your URI is broken. Can only have 2 segments: " + uri);
         }
      }

   }

   @Override
   public synchronized VDO2FSRoot getRoot() throws FileSystemException
   {
      // lazy
      if (mRoot == null)
      {
         mRoot = new VDO2FSRoot(this);
      }

      return mRoot;
   }

   /**
    * Returns the camera bucket/directory if available. If not
    * then the biggest dir with picture content is returned. If
    * no such dir is found, null is returned.
    */
   public VDO2FSBucket getCameraBucket() throws FileSystemException
   {
      // The media store's own camera bucket is preferred; the heuristic runs only when it reports
      // none.
      EntityBucket bucket = mMediaStore.getCameraBucket();
      if (bucket == null)
      {
         return getFallbackCameraFolder();
      }
      else
      {
         // Returns null if the current root holds no bucket with that id.
         return getRoot().getBucketByMediastoreId(bucket.getId());
      }

   }

   private VDO2FSBucket getFallbackCameraFolder()
   {
      // create a heuristic for a fallback
      final String dcimLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();
      final String cameraLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath().toLowerCase();
      VDO2FSBucket candidate = null;
      for (VDO2FSBucket ch : getRoot().getChildrenInternal())
      {
         // find a folder below DCIM or pictures, or with camera or kamera in its name
         String name = ch.getDisplayName().toLowerCase();
         String b= ch.getBucketInternal().getPath().toLowerCase();
         // A bucket qualifies by "camera" or "kamera" in its name, or by a path starting with the
         // DCIM or Pictures directory.
         if (name.contains("camera") || name.contains("kamera") ||
               b.startsWith(dcimLocation) ||
               b.startsWith(cameraLocation))
         {
            // Among qualifying buckets the one with most children wins, ties keeping the earlier
            // one; with 10 and 25 images, the 25 one is chosen. Counting loads each compared
            // bucket's children.
            if (candidate == null || ch.getChildren().size() > candidate.getChildren().size())
            {
               candidate = ch;
            }
         }
      }

      return candidate;
   }

   @Override
   public String getUID()
   {
      return mId;
   }

   public synchronized void invalidate()
   {
      // Dropping the root makes the next getRoot rebuild every bucket from the media store.
      mRoot = null;
   }

   @Override
   public void destroy() throws Exception
   {
   }

   @Override
   public boolean isDestroyed()
   {
      return false;
   }
}
