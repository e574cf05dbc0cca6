package de.brilaro.vfs;

import java.util.List;

/**
 * A node of a {@link VirtualFileSystem}: a container (folder) or a blob (file). Everything beyond navigation is
 * offered through abstractions (the Operation* and Abstraction* interfaces), asked for with
 * {@link #hasAbstraction(Class)} and {@link #getAbstraction(Class)}.
 */
public interface VirtualDataObject {

    /**
     * The children of a container, an empty list for a blob.
     */
    List<VirtualDataObject> getChildren() throws FileSystemException;

    /**
     * The name within the parent; the root's id is "/".
     */
    String getId();

    VFSURI getURI() throws FileSystemException;

    boolean isContainer() throws FileSystemException;

    /**
     * @return the parent, or null for the root
     */
    VirtualDataObject getParent() throws FileSystemException;

    /**
     * @throws UnkownAbstractionException if {@link #hasAbstraction(Class)} is false for the type
     */
    <E> E getAbstraction(Class<E> abstraction) throws UnkownAbstractionException, FileSystemException;

    <E> boolean hasAbstraction(Class<E> abstraction);

    VirtualFileSystem getContext();

    /**
     * @return the child with the given id, or null if there is none
     */
    VirtualDataObject getChild(String id) throws FileSystemException;

    boolean hasChild(String id) throws FileSystemException;

    /**
     * Releases this handle (not the data behind it). Most calls fail afterwards.
     */
    void destroy() throws Exception;

    boolean isDestroyed();
}
