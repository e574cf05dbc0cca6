/*
 * Top-level container of the media store file system, holding one VDO2FSBucket per bucket the
 * media store reported when this root was built. The bucket list is fixed at construction, so
 * VFSMediaStore discards the whole root to pick up changes. Bucket ids are the bucket path as
 * UTF-8 bytes encoded with Base64, which turns a path containing "/" into a single URI segment.
 * Lookups by id decode it back to a path and compare it with each bucket's path, and buckets can
 * also be found by their numeric media store id.
 */
package de.brilaro.android.vfsmediastore2fs;

import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityBucket;
import de.brilaro.core.codec.binary.Base64;
import de.brilaro.vfs.FileSystemException;
import de.brilaro.vfs.UnkownAbstractionException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.VirtualFileSystem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VDO2FSRoot implements VirtualDataObject
{
   /**
    * Snapshot built in the constructor; read-only and never refreshed.
    */
   private final List<VDO2FSBucket> mBuckets;

   private final VFSMediaStore mParent;

   // Base64 flags for the bucket ids
   private static final int FLAGS = 11;

   @Override
   public List<VirtualDataObject> getChildren() throws FileSystemException
   {
      //hideous casting
      return (List<VirtualDataObject>) (List<?>) mBuckets;
   }

   List<VDO2FSBucket> getChildrenInternal() throws FileSystemException
   {
      return mBuckets;
   }

   /**
    * Use with care.
    */
   public VDO2FSBucket getBucketByMediastoreId(long id)
   {
      // Linear scan comparing numeric media store ids; first match or null.
      int len = mBuckets.size();
      for (int i = 0; i < len; i++)
      {
         if (mBuckets.get(i).getBucket().getId() == id)
         {
            return mBuckets.get(i);
         }
      }

      return null;
   }

   @Override
   public VFSURI getURI() throws FileSystemException
   {
      // The root's URI path is "/", which VFSMediaStore.wrap(VFSURI) maps back to this root.
      return VFSURI.create(mParent.getUID(), "/");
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
      // No parent: this is the top of the tree.
      return null;
   }

   @Override
   public <E> boolean hasAbstraction(Class<E> clazz)
   {
      // No abstractions are offered, and getAbstraction returns null instead of throwing.
      return false;
   }

   @Override
   public <E> E getAbstraction(Class<E> clazz) throws UnkownAbstractionException, FileSystemException
   {
      return null;
   }

   public VDO2FSRoot(VFSMediaStore parent)
   {
      mParent = parent;
      List<EntityBucket> buckets = parent.getMediaStore().getBuckets();
      int size = buckets.size();
      List<VDO2FSBucket> temp = new ArrayList<VDO2FSBucket>(size);
      for (int i = 0; i < size; i++)
      {
         // The bucket constructor calls getBucketURIId on this root while mBuckets is still unset;
         // that works because the method uses only the static FLAGS.
         temp.add(new VDO2FSBucket(parent, this, buckets.get(i)));
      }

      mBuckets = Collections.unmodifiableList(temp);
   }

   @Override
   public VirtualFileSystem getContext()
   {
      return mParent;
   }

   @Override
   public VirtualDataObject getChild(String id) throws FileSystemException
   {
      return getBucketByURIId(id);
   }

   @Override
   public boolean hasChild(String id) throws FileSystemException
   {
      return getBucketByURIId(id) != null;
   }

   /**
    * Returns a name safe representation (no "/" nor other characters that file systems reject in names)
    */
   public String getBucketURIId(EntityBucket bucket)
   {
      try
      {
         // Path to UTF-8 bytes, then Base64 with FLAGS; decode must use the same FLAGS to get the
         // path back.
         return Base64.encodeToString(bucket.getPath().getBytes("UTF-8"), FLAGS);
      }
      catch (UnsupportedEncodingException e)
      {
         throw new RuntimeException("utf-8 is always supported", e);
      }
   }

   public static String decode(String id)
   {
      try
      {
         // Reverses getBucketURIId: Base64 to bytes, then bytes to a UTF-8 string.
         return new String(Base64.decode(id, FLAGS), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         throw new RuntimeException("utf-8 is always supported", e);
      }
   }

   public VDO2FSBucket getBucketByURIId(String id)
   {
      // Decodes the id once and compares paths, rather than encoding every bucket's path.
      String needle = decode(id);
      int len = mBuckets.size();
      for (int i = 0; i < len; i++)
      {
         // Paths are compared exactly, so case differences do not match.
         if (mBuckets.get(i).getBucket().getPath().equals(needle))
         {
            return mBuckets.get(i);
         }
      }

      return null;
   }

   @Override
   public String getId() {
      // Same "/" as the path in getURI.
      return "/";
   }
}
