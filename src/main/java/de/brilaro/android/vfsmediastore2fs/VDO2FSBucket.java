/*
 * Exposes one media store image bucket as a read-only container in the virtual file system. Its id
 * comes from the root's encoding of the bucket path, and its URI pairs the file system UID with
 * that id. Child images are loaded from the media store on the first getChildren or getChild call
 * and cached until invalidate clears the list, which VDO2FSImage.delete triggers. When existence
 * checking is on, records whose file is absent are left out. Media store bucket details are
 * fetched on first request and then cached.
 */
package de.brilaro.android.vfsmediastore2fs;

import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityBucket;
import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityImage;
import de.brilaro.vfs.AbstractionDisplayName;
import de.brilaro.vfs.FileSystemException;
import de.brilaro.vfs.UnkownAbstractionException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.VirtualFileSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bucket represents a folder with images. This is a virtual representation of the underlying android database and
 * cannot be modified or deleted or be given to the background filesystem.
 */
public class VDO2FSBucket implements VirtualDataObject, AbstractionDisplayName, AbstractionMediaStoreBucket
{
   /**
    * Media store record for this bucket; its id selects the images to load and its path is the
    * source of mId.
    */
   private final EntityBucket mBucket;

   private final VFSMediaStore mVFS;

   private final VDO2FSRoot mParent;

   private final VFSURI mUri;

   private final String mId;

   /**
    * Cached children; null means not loaded yet or invalidated, so the next access queries the
    * media store again.
    */
   private List<VDO2FSImage> mImages;

   /**
    * Stays null if the lookup returned nothing, so each later call retries the query.
    */
   private MediaStoreBucket mMediaStoreBucket;

   public VDO2FSBucket(VFSMediaStore vfs, VDO2FSRoot parent, EntityBucket bucket)
   {
      mBucket = bucket;
      mVFS = vfs;
      mParent = parent;
      // The root turns the bucket path into a single URI segment, so the id holds no "/" even
      // though the path does.
      mId = parent.getBucketURIId(bucket);
      mUri = VFSURI.create(vfs.getUID(), mId);

   }

   public EntityBucket getBucket()
   {
      return mBucket;
   }

   private void ensureChildren()
   {
      if (mImages == null)
      {
         // Records are fetched by the numeric bucket id; each accepted one becomes a VDO2FSImage
         // with this bucket as parent.
         List<EntityImage> list = mVFS.getMediaStore().getImages(mBucket.getId());
         int size = list.size();
         List<VDO2FSImage> temp = new ArrayList<VDO2FSImage>(size);
         for (int i = 0; i < size; i++)
         {
            File file = new File(list.get(i).getFilename());
            // when checking is enabled, only images present on disk are listed
            if (!mVFS.isCheckFile() || file.exists())
            {
               temp.add(new VDO2FSImage(mVFS, this, list.get(i), file));
            }
         }

         // Read-only wrapper so callers of getChildren cannot change the cached list.
         mImages = Collections.unmodifiableList(temp);
      }
   }
   
   EntityBucket getBucketInternal()
   {
      return mBucket;
   }

   @Override
   public List<VirtualDataObject> getChildren() throws FileSystemException
   {
      ensureChildren();
      // Casting through List<?> lets the image list be returned as the interface type; each
      // element is a VDO2FSImage, which implements VirtualDataObject.
      return (List<VirtualDataObject>) (List<?>) mImages;
   }

   @Override
   public String getId() {
      return mId;
   }

   @Override
   public VFSURI getURI() throws FileSystemException
   {
      return mUri;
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

   @Override
   public boolean isContainer() throws FileSystemException
   {
      return true;
   }

   @Override
   public VirtualDataObject getParent() throws FileSystemException
   {
      return mParent;
   }

   @Override
   public <E> boolean hasAbstraction(Class<E> clazz)
   {
      return clazz == AbstractionDisplayName.class || clazz == AbstractionMediaStoreBucket.class;
   }

   @Override
   public <E> E getAbstraction(Class<E> clazz) throws UnkownAbstractionException, FileSystemException
   {
      // Returns this object whatever class is asked for; hasAbstraction names the types this class
      // implements.
      return (E) this;
   }

   @Override
   public VirtualFileSystem getContext()
   {
      return mVFS;
   }

   @Override
   public VirtualDataObject getChild(String id) throws FileSystemException
   {
      // Loads children if needed, then scans linearly for an image whose id (its file name) equals
      // the given id; null if none matches.
      ensureChildren();
      int length = mImages.size();
      for (int i = 0; i < length; i++)
      {
         if (mImages.get(i).getId().equals(id))
         {
            return mImages.get(i);
         }
      }

      return null;
   }

   @Override
   public boolean hasChild(String id) throws FileSystemException
   {
      return getChild(id) != null;
   }

   /**
    * Invalidates the cache state
    */
   public void invalidate()
   {
      // Dropping the list makes the next getChildren or getChild rebuild it from the media store;
      // VDO2FSImage objects handed out earlier are not touched.
      mImages = null;
   }

   @Override
   public String getDisplayName()
   {
      return mBucket.getName();
   }

   @Override
   public MediaStoreBucket getMediaStoreBucket()
   {
      if (mMediaStoreBucket == null)
      {
         // Fetched once by the bucket's numeric id and kept for later calls.
         mMediaStoreBucket = mVFS.getMediaStore().getMediaStoreBucket(mBucket.getId());
      }

      // A failed lookup is reported as an exception rather than returned as null.
      if (mMediaStoreBucket == null)
      {
         throw new FileSystemException("failed to get information " + mBucket.getId());
      }

      return mMediaStoreBucket;
   }
}
