package de.brilaro.vfs;

/**
 * Removes the object (a container with all its content) from its file system.
 */
public interface OperationDelete {

    void delete() throws FileSystemException;
}
