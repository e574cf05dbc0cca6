package de.brilaro.vfs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the content of a blob. The caller closes the stream.
 */
public interface OperationStreamRead {

    InputStream readStream() throws IOException;
}
