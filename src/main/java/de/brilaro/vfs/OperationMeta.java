package de.brilaro.vfs;

/**
 * Meta data of an object. Times are milliseconds since the epoch, 0 if unknown.
 */
public interface OperationMeta {

    long getLastModified() throws FileSystemException;

    long getCreatedAt() throws FileSystemException;

    /**
     * The size of a blob's content in bytes.
     */
    long getBlobSize() throws FileSystemException;
}
