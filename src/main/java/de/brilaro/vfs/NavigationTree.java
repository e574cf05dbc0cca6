package de.brilaro.vfs;

import java.util.List;

/**
 * Navigation over a tree whose nodes are of type E (e.g. {@link VFSURI}s or {@link VirtualDataObject}s).
 */
public interface NavigationTree<E> {

    E getRoot() throws Exception;

    List<E> getChildren(E pivot) throws Exception;

    /**
     * @return the parent, null if there is none
     */
    E getParent(E pivot) throws Exception;

    boolean isContainer(E pivot) throws Exception;

    boolean hasChild(E pivot, String id) throws Exception;

    /**
     * @return the child, null if there is none
     */
    E getChild(E pivot, String id) throws Exception;
}
