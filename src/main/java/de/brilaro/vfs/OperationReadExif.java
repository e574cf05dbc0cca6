package de.brilaro.vfs;

import java.util.Map;

/**
 * Offered by images carrying EXIF data.
 */
public interface OperationReadExif {

    /**
     * EXIF tag names to their values.
     */
    Map<String, String> getExifAttributes();
}
