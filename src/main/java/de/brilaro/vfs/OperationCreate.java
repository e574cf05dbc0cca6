package de.brilaro.vfs;

/**
 * Offered by containers which can create children.
 */
public interface OperationCreate {

    /**
     * Creates a new, empty child.
     *
     * @param container true for a container, false for a blob
     * @throws FileSystemException if the child exists already or cannot be created
     */
    VirtualDataObject createChild(String id, boolean container) throws FileSystemException;
}
