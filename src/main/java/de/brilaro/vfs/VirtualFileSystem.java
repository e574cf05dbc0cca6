package de.brilaro.vfs;

/**
 * A tree of {@link VirtualDataObject}s, addressed by {@link VFSURI}s whose authority is {@link #getUID()}.
 */
public interface VirtualFileSystem {

    VirtualDataObject getRoot() throws FileSystemException;

    /**
     * The id which routes a {@link VFSURI} to this file system, see {@link VFSPool}.
     */
    String getUID();

    /**
     * Resolves the URI to its data object.
     *
     * @return null for a null uri
     */
    VirtualDataObject wrap(VFSURI uri) throws FileSystemException, EntityNotFoundException;

    void destroy() throws Exception;

    boolean isDestroyed();
}
