/*
 * Both public methods share one loop that reads the stream in 32 KiB chunks to its end, digests it
 * and writes each digest byte as two hex digits.
 */
package de.brilaro.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of streams as lower case hex strings. The streams are read to their end but not closed.
 */
public final class UtilHash {
    private UtilHash() {
    }

    public static String getMD5(InputStream in) throws IOException {
        return digest("MD5", in);
    }

    public static String getSHA1(InputStream in) throws IOException {
        return digest("SHA-1", in);
    }

    private static String digest(String algorithm, InputStream in) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-1 must be offered by every Java platform, so their absence is treated as
            // a broken runtime and not as a checked error.
            throw new IllegalStateException(e);
        }
        byte[] buf = new byte[32 * 1024];
        int r;
        while ((r = in.read(buf)) != -1) {
            md.update(buf, 0, r);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            // The mask removes the sign the shift keeps. Byte -1 shifted gives -1, masked 15, so
            // it prints "ff". forDigit gives lower-case letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
