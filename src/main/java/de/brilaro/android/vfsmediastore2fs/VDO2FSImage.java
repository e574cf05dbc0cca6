/*
 * Represents one media store image as a leaf object backed directly by its file on disk. Reads,
 * writes, size and timestamps go straight to that File, while deletion goes through the media
 * store and then invalidates the parent bucket so its child list is rebuilt. Pixel dimensions,
 * both as stored and with EXIF rotation applied, and the EXIF attributes are decoded from the file
 * on first request and cached until invalidate clears them. Its id and display name are the file
 * name, and its URI appends that name to the parent bucket's id.
 */
package de.brilaro.android.vfsmediastore2fs;

import de.brilaro.android.vfsmediastore2fs.MediaStore.EntityImage;
import de.brilaro.core.graphics.Dimension;
import de.brilaro.gplus.MetaTags;
import de.brilaro.vfs.AbstractionDisplayName;
import de.brilaro.vfs.AbstractionInvalidateable;
import de.brilaro.vfs.FileSystemException;
import de.brilaro.vfs.OperationDelete;
import de.brilaro.vfs.OperationImageSize;
import de.brilaro.vfs.OperationLocalFile;
import de.brilaro.vfs.OperationMeta;
import de.brilaro.vfs.OperationReadExif;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.OperationStreamWrite;
import de.brilaro.vfs.UnkownAbstractionException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.VirtualFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The image represents a media store image. This is a virtual representation of the underlying android database and
 * can be modified or deleted or be given to the background filesystem.
 * <p/>
 * This is a more direct approach, so this implementation supports the OperationLocalFile approach, which enables it to
 * be used with most other VFS.
 */
public class VDO2FSImage implements VirtualDataObject, OperationLocalFile, OperationStreamRead, OperationStreamWrite,
      OperationMeta, OperationDelete, OperationImageSize, OperationReadExif, AbstractionInvalidateable,
      AbstractionDisplayName, AbstractionMediaStoreImage
{
   /**
    * Database record; its id keys deletion and the media store detail lookup.
    */
   private final EntityImage mImage;

   private final VFSMediaStore mVFS;

   private final VDO2FSBucket mParent;

   private final VFSURI mURI;

   /**
    * File on disk; stream, size, timestamp and metadata calls all read this path.
    */
   private final File mFile;

   /**
    * Cached size without rotation; null until getImageSize succeeds or after invalidate.
    */
   private Dimension mResolutionOriginal;

   /**
    * Cached size with rotation applied, kept apart from mResolutionOriginal so each view is
    * decoded at most once.
    */
   private Dimension mResolutionRotated;

   /**
    * Cached read-only EXIF map; null until first requested.
    */
   private Map<String, String> mExif;

   private MediaStoreImage mMediaStoreImage;

   public VDO2FSImage(VFSMediaStore vfs, VDO2FSBucket parent, EntityImage image, File file)
   {
      mVFS = vfs;
      mImage = image;
      mParent = parent;
      mFile = file;
      // Three parts: UID, bucket id, file name; for a bucket id B and file IMG_1.jpg the path
      // segments are [B, IMG_1.jpg], which VFSMediaStore.wrap(VFSURI) resolves through its
      // two-segment branch.
      mURI = VFSURI.create(vfs.getUID(), parent.getId(), file.getName());
   }

   @Override
   public List<VirtualDataObject> getChildren() throws FileSystemException
   {
      // A leaf: child queries throw instead of returning an empty list.
      throw new FileSystemException("not a container");
   }

   @Override
   public String getId() {
      // VDO2FSBucket.getChild and VFSMediaStore.wrap(long) match images by this name and take the
      // first in list order that has it.
      return mFile.getName();
   }

   @Override
   public VFSURI getURI() throws FileSystemException
   {
      return mURI;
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
      return false;
   }

   @Override
   public VirtualDataObject getParent() throws FileSystemException
   {
      return mParent;
   }

   @Override
   public <E> boolean hasAbstraction(Class<E> clazz)
   {
      return clazz == OperationLocalFile.class ||
            clazz == OperationStreamRead.class ||
            clazz == OperationStreamWrite.class ||
            clazz == OperationMeta.class ||
            clazz == OperationDelete.class ||
            clazz == OperationImageSize.class ||
            clazz == OperationReadExif.class ||
            clazz == AbstractionInvalidateable.class ||
            clazz == AbstractionDisplayName.class ||
            clazz == AbstractionMediaStoreImage.class;
   }

   @Override
   public <E> E getAbstraction(Class<E> clazz) throws UnkownAbstractionException, FileSystemException
   {
      // Returns this object for any class; hasAbstraction lists the interfaces it implements.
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
      throw new FileSystemException("not a container");
   }

   @Override
   public boolean hasChild(String id) throws FileSystemException
   {
      throw new FileSystemException("not a container");
   }

   @Override
   public File getFile()
   {
      return mFile;
   }

   @Override
   public String getAbsolutePath()
   {
      return mFile.getAbsolutePath();
   }

   @Override
   public long getLastModified() {
      // File.lastModified returns 0 when the file does not exist.
      return mFile.lastModified();
   }

   /**
    * Images are not well supported with this. There is no further guarantee that the date added or date modified meets
    * the assumed creation date. So undefined behaviour.
    */
   @Override
   public long getCreatedAt()
   {
      return 0;
   }

   @Override
   public InputStream readStream() throws IOException
   {
      // Each call opens a new stream that the caller must close.
      return new FileInputStream(mFile);
   }

   @Override
   public OutputStream writeStream() throws IOException
   {
      // FileOutputStream truncates the existing file; cached dimensions and EXIF stay as they were
      // until invalidate is called.
      return new FileOutputStream(mFile);
   }

   @Override
   public long getBlobSize() throws FileSystemException
   {
      // File.length returns 0 for a missing file.
      return mFile.length();
   }

   @Override
   public void delete() throws FileSystemException
   {
      // The media store removes the record by its database id.
      mVFS.getMediaStore().deleteImageMediaFile(mImage.getId());
      // Clearing the parent's child cache makes the next listing reload from the media store, so
      // this image no longer appears there.
      mParent.invalidate();
   }

   /**
    * Returns the dimension of the unrotated(!) image
    */
   @Override
   public Dimension getImageSize() throws FileSystemException
   {
      // Returns the cached value; a decode happens at most once until invalidate.
      if (mResolutionOriginal != null)
      {
         return mResolutionOriginal;
      }

      try
      {
         // The false argument asks for the unrotated size; getImageSizeRotated passes true for the
         // rotated one.
         de.brilaro.gplus.Dimension d = de.brilaro.gplus.Dimension.decodeFromImage(mFile.getAbsolutePath(), false);

         // A failed decode throws and caches nothing, so the next call tries again.
         if (d == null)
         {
            throw new FileSystemException("image dimension not decodeable from " + mFile.getAbsolutePath());
         }
         // Copied into the core Dimension type that the interface returns.
         mResolutionOriginal = new Dimension(d.getWidth(), d.getHeight());
         return mResolutionOriginal;
      }
      catch (IOException e)
      {
         // I/O errors surface as FileSystemException, again without caching.
         throw new FileSystemException(e);
      }

   }

   /**
    * Returns the dimension of the image with applied rotation information from the exif tag
    */
   @Override
   public Dimension getImageSizeRotated() throws FileSystemException
   {
      if (mResolutionRotated != null)
      {
         return mResolutionRotated;
      }

      try
      {
         // True asks for rotation from the EXIF tag to be applied, as the method's contract
         // states.
         de.brilaro.gplus.Dimension d = de.brilaro.gplus.Dimension.decodeFromImage(mFile.getAbsolutePath(), true);

         if (d == null)
         {
            throw new FileSystemException("image dimension not decodeable from " + mFile.getAbsolutePath());
         }
         // Stored in its own field, so calls to getImageSize and this method never overwrite each
         // other's cache.
         mResolutionRotated = new Dimension(d.getWidth(), d.getHeight());
      }
      catch (IOException e)
      {
         throw new FileSystemException(e);
      }

      return mResolutionRotated;
   }

   @Override
   public Map<String, String> getExifAttributes()
   {
      if (mExif != null)
      {
         return mExif;
      }

      // The loaded entries are wrapped read-only, so every caller shares the one cached map.
      mExif = Collections.unmodifiableMap(MetaTags.loadFromFile(mFile.getAbsolutePath()).getEntries());
      return mExif;
   }

   @Override
   public void invalidate()
   {
      // Clears all three decoded caches so the next request reads the file again; mMediaStoreImage
      // is kept.
      mResolutionOriginal = null;
      mResolutionRotated = null;
      mExif = null;
   }

   @Override
   public String getDisplayName()
   {
      return mFile.getName();
   }

   @Override
   public MediaStoreImage getMediaStoreImage()
   {
      if (mMediaStoreImage == null)
      {
         // Fetched once by the image's database id and reused afterwards.
         mMediaStoreImage = mVFS.getMediaStore().getMediaStoreImage(mImage.getId());

      }

      // Stays null after a failed lookup, so each call retries before throwing.
      if (mMediaStoreImage == null)
      {
         throw new FileSystemException("failed to get information " + mImage.getId());
      }

      return mMediaStoreImage;
   }
}
