package de.brilaro.core.io;

/**
 * The java.io stream that also gives access to its buffer, so the written bytes can be read
 * without a copy.
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

    /**
     * The buffer itself, not a copy. Only the first {@link #size()} bytes are written ones; the
     * array is replaced whenever the stream grows.
     */
    public byte[] getBackingBuffer() {
        return buf;
    }
}
