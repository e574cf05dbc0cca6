package de.brilaro.vfs;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Replaces the content of a blob. The caller closes the stream.
 */
public interface OperationStreamWrite {

    OutputStream writeStream() throws IOException;
}
