package de.brilaro.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UtilIO {
    private UtilIO() {
    }

    /**
     * Copies the input to its end into the output. Neither stream is closed.
     *
     * @return the number of bytes copied
     */
    public static long transfer(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[32 * 1024];
        long total = 0;
        int r;
        while ((r = in.read(buf)) != -1) {
            out.write(buf, 0, r);
            total += r;
        }
        return total;
    }
}
