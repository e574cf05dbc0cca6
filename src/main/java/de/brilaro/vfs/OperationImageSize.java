package de.brilaro.vfs;

import de.brilaro.core.graphics.Dimension;

/**
 * Offered by images.
 */
public interface OperationImageSize {

    /**
     * The size as stored.
     */
    Dimension getImageSize() throws FileSystemException;

    /**
     * The size as shown, i.e. with the orientation the image declares applied.
     */
    Dimension getImageSizeRotated() throws FileSystemException;
}
