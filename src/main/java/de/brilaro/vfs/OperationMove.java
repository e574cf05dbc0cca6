package de.brilaro.vfs;

/**
 * Renames or moves an object. The object the call was made on may describe the old place afterwards: continue
 * with the returned one.
 */
public interface OperationMove {

    /**
     * Renames the object within its parent.
     */
    VirtualDataObject setId(String id) throws FileSystemException;

    /**
     * Moves the object, keeping its id, into the given container.
     */
    VirtualDataObject assignParent(VirtualDataObject parent) throws FileSystemException;
}
