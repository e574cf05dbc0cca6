package de.brilaro.core.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes every call to the wrapped stream {@link #in}. Subclasses override what they need.
 */
public class DelegatedInputStream extends InputStream {
    protected final InputStream in;

    public DelegatedInputStream(InputStream in) {
        this.in = in;
    }

    /**
     * Returns a view of the given stream whose close() does nothing, so a consumer which closes its input (e.g. a
     * parser) leaves the stream open for its owner.
     */
    public static InputStream uncloseableStream(InputStream in) {
        return new DelegatedInputStream(in) {
            @Override
            public void close() {
            }
        };
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
