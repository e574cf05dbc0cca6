package de.brilaro.vfs;

import java.io.File;

/**
 * Offered by objects which mirror a file of the local file system.
 */
public interface AbstractionMirroredLocalFilesystem {

    /**
     * The local file, also after the object was destroyed.
     */
    File getRealFile();
}
