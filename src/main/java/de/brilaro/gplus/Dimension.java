package de.brilaro.gplus;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Width and height of an image file, read from its header without decoding the pixels.
 */
public class Dimension
{
   private final int mWidth;

   private final int mHeight;

   public Dimension(int width, int height)
   {
      mWidth = width;
      mHeight = height;
   }

   public int getWidth()
   {
      return mWidth;
   }

   public int getHeight()
   {
      return mHeight;
   }

   /**
    * @param applyExifRotation if true, width and height are swapped when the EXIF orientation turns
    *           the image by 90 or 270 degrees, so the result is the size as displayed
    * @return null if the file is not a decodable image
    * @throws IOException if the file cannot be read
    */
   public static Dimension decodeFromImage(String path, boolean applyExifRotation) throws IOException
   {
      if (!new File(path).canRead())
      {
         throw new FileNotFoundException(path);
      }
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, opts);
      if (opts.outWidth <= 0 || opts.outHeight <= 0)
      {
         return null;
      }
      if (applyExifRotation)
      {
         switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
         {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
               return new Dimension(opts.outHeight, opts.outWidth);
            default:
               break;
         }
      }
      return new Dimension(opts.outWidth, opts.outHeight);
   }
}
