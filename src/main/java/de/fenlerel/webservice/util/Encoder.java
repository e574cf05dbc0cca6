package de.fenlerel.webservice.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Class for encoding of String and string based general purpose object
 * serialization. Xor based String encoding with subsequent base64
 * translation is used.
 **/
public final class Encoder
{
    /**
     * Does the xor encoding.
     * @param message string to be encoded
     * @param key encryption key
     * @return null if message or key is null
     */
    private static String xorMessage(String message, String key)
    {
        if (message == null || key == null)
            return null;

        char[] keys = key.toCharArray();
        char[] mesg = message.toCharArray();

        int ml = mesg.length;
        int kl = keys.length;

        char[] newmsg = new char[ml];
        
        for (int i = 0; i < ml; i++)
        {
            // Key characters repeat cyclically: a 5-char message with a 3-char key uses key
            // indices 0, 1, 2, 0, 1. An empty key with a non-empty message throws
            // ArithmeticException from i % 0.
            newmsg[i] = (char) (mesg[i] ^ keys[i % kl]);
        }

        return new String(newmsg);       
    }

    /**
     * Encodes string according to the base64 conventions.
     * @param str string to be encoded
     * @return the base64 encoded string.
     * @throws UnsupportedEncodingException if there is no US-ASCII encoding.
     */
    private static String encodeTo64(String str) throws UnsupportedEncodingException
    {
	    byte[] by = str.getBytes("US-ASCII");
	    // Base64.DEFAULT wraps the output into lines of at most 76 characters and ends it with a
	    // newline.
	    String encoded = Base64.encodeToString(by, Base64.DEFAULT);
	    return encoded;
    }

    /**
     * Encodes string in two sequential steps, using xorMessage() and subsequent encodeTo64().
     * @param message string to be encoded
     * @param key encryption key.
     * @return the encoded string.
     * @throws UnsupportedEncodingException if there is no US-ASCII encoding.
     */
    public static String encode(String message, String key) throws UnsupportedEncodingException
    {
        // The null that xorMessage returns for a null argument is passed on unchecked, so both
        // arguments must be non-null.
        return encodeTo64(xorMessage(message, key));
    }
}
