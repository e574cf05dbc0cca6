package de.brilaro.gplus;

import android.media.ExifInterface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The meta entries of an image file: its EXIF attributes by tag name, e.g. "Orientation" -> "6".
 */
public class MetaTags
{
   private final Map<String, String> mEntries;

   private MetaTags(Map<String, String> entries)
   {
      mEntries = entries;
   }

   /**
    * Reads every EXIF tag ExifInterface knows (its TAG_ constants) that the file carries. A file
    * without EXIF data, or one that cannot be read, gives no entries.
    */
   public static MetaTags loadFromFile(String path)
   {
      Map<String, String> entries = new HashMap<String, String>();
      ExifInterface exif;
      try
      {
         exif = new ExifInterface(path);
      }
      catch (IOException e)
      {
         return new MetaTags(entries);
      }
      for (Field f : ExifInterface.class.getFields())
      {
         if (f.getName().startsWith("TAG_") && f.getType() == String.class && Modifier.isStatic(f.getModifiers()))
         {
            try
            {
               String tag = (String) f.get(null);
               String value = exif.getAttribute(tag);
               if (value != null)
               {
                  entries.put(tag, value);
               }
            }
            catch (IllegalAccessException e)
            {
               // public constants are always readable
            }
         }
      }
      return new MetaTags(entries);
   }

   /**
    * @return the entries by tag name, modifiable
    */
   public Map<String, String> getEntries()
   {
      return mEntries;
   }
}
