package de.brilaro.core.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream which can force its bytes onto the storage device when it is closed.
 */
public class SyncableOutputStream extends DelegatedOutputStream {

    private SyncableOutputStream(OutputStream out) {
        super(out);
    }

    public static SyncableOutputStream wrap(OutputStream out) {
        if (out instanceof SyncableOutputStream) {
            return (SyncableOutputStream) out;
        }
        return new SyncableOutputStream(out);
    }

    /**
     * Closes the stream. With sync, the bytes are flushed and, for a file stream, written through to the device
     * (fsync) before the close.
     */
    public void close(boolean sync) throws IOException {
        try {
            if (sync) {
                out.flush();
                if (out instanceof FileOutputStream) {
                    ((FileOutputStream) out).getFD().sync();
                }
            }
        } finally {
            out.close();
        }
    }

    @Override
    public void close() throws IOException {
        close(false);
    }
}
