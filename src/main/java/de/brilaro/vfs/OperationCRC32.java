package de.brilaro.vfs;

/**
 * Offered by objects which know (or cache) the CRC-32 checksum of their content.
 */
public interface OperationCRC32 {

    long getCRC32() throws FileSystemException;
}
