package de.brilaro.core.codec.binary;

/**
 * Base64 with the flags of android.util.Base64, usable off Android too. Flags may be or-ed, e.g.
 * NO_PADDING | NO_WRAP | URL_SAFE (11) gives name safe ids.
 */
public final class Base64
{
   /** Padded, wrapped at 76 characters with "\n" (also after the last line), standard alphabet. */
   public static final int DEFAULT = 0;

   /** Leaves out the trailing '=' characters. */
   public static final int NO_PADDING = 1;

   /** Writes one line without any line terminator. */
   public static final int NO_WRAP = 2;

   /** Ends wrapped lines with "\r\n" instead of "\n". */
   public static final int CRLF = 4;

   /** Uses '-' and '_' instead of '+' and '/'. */
   public static final int URL_SAFE = 8;

   private Base64()
   {
   }

   public static String encodeToString(byte[] input, int flags)
   {
      java.util.Base64.Encoder enc = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
      if ((flags & NO_PADDING) != 0)
      {
         enc = enc.withoutPadding();
      }
      String s = enc.encodeToString(input);
      if ((flags & NO_WRAP) != 0 || s.length() == 0)
      {
         return s;
      }
      String eol = (flags & CRLF) != 0 ? "\r\n" : "\n";
      StringBuilder sb = new StringBuilder(s.length() + s.length() / 38 + 2);
      for (int i = 0; i < s.length(); i += 76)
      {
         sb.append(s, i, Math.min(s.length(), i + 76)).append(eol);
      }
      return sb.toString();
   }

   /**
    * Line breaks and other white space are skipped, padding is optional. With URL_SAFE the input
    * is read in the '-' '_' alphabet.
    *
    * @throws IllegalArgumentException if the input is not Base64
    */
   public static byte[] decode(String str, int flags)
   {
      StringBuilder sb = new StringBuilder(str.length());
      for (int i = 0; i < str.length(); i++)
      {
         char c = str.charAt(i);
         if (!Character.isWhitespace(c))
         {
            sb.append(c);
         }
      }
      java.util.Base64.Decoder dec = (flags & URL_SAFE) != 0 ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder();
      return dec.decode(sb.toString());
   }
}
