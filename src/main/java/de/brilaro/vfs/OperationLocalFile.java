package de.brilaro.vfs;

import java.io.File;

/**
 * Offered by objects which are a file of the local file system.
 */
public interface OperationLocalFile {

    File getFile();

    String getAbsolutePath();
}
