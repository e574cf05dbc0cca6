/*
 * Bases a file system on a NavigationTree of VFSURIs supplied by the subclass through
 * createNavigationURI. It derives a second tree over VirtualDataObjects that asks the URI tree
 * about each node's URI and turns the resulting URIs into objects through wrap. Each tree is built
 * once, on first request, under double-checked locking on this instance. getRoot also goes through
 * the URI tree's root.
 */
package de.brilaro.vfs;

import de.brilaro.core.collections.LazyImmutableAdapterList;
import de.brilaro.core.collections.ListAdapter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers a navigation based implementation for the virtual data object
 */
public abstract class AbsDataFileSystem implements VirtualFileSystem {
    /**
     * Volatile so that a tree published inside the synchronized block is seen fully built by
     * threads that skip the lock.
     */
    private volatile NavigationTree<VFSURI> navURI;
    private volatile NavigationTree<VirtualDataObject> navVDO;
    protected Logger logger;

    {
        // Instance initializer, so every subclass gets a logger named after its runtime class
        // without a constructor call.
        logger = LoggerFactory.getLogger(getClass());
    }

    /**
     * Returns the root uri as abstract virtual data object
     */
    @Override
    public VirtualDataObject getRoot() throws FileSystemException {
        try {
            return wrap(getNavigationByURI().getRoot());
        } catch (FileSystemException e) {
            throw e;
        } catch (Exception e) {
            throw new FileSystemException(e);
        }
    }

    protected Logger getLogger() {
        return logger;
    }

    public NavigationTree<VFSURI> getNavigationByURI() {
        if (navURI == null) {
            synchronized (this) {
                if (navURI == null) {
                    navURI = createNavigationURI();
                }
            }
        }

        return navURI;
    }

    public NavigationTree<VirtualDataObject> getNavigationByVDO() {
        if (navVDO == null) {
            synchronized (this) {
                if (navVDO == null) {
                    navVDO = createNavigationVDO();
                }
            }
        }
        return navVDO;
    }

    protected NavigationTree<VirtualDataObject> createNavigationVDO() {
        return new NavigationTree<VirtualDataObject>() {
            @Override
            public VirtualDataObject getRoot() throws Exception {
                // A null root from the URI tree is reported as an error rather than passed to
                // wrap.
                VFSURI uri = getNavigationByURI().getRoot();
                if (uri == null) {
                    throw new FileSystemException("navigationByUri.getRoot is not allowed to return null");
                }

                return wrap(uri);
            }

            @Override
            public List<VirtualDataObject> getChildren(final VirtualDataObject n) throws Exception {
                final List<VFSURI> uris = getNavigationByURI().getChildren(n.getURI());
                if (uris == null) {
                    throw new FileSystemException("navigationByUri.getChildren is not allowed to return null");
                }

                // Each URI is wrapped only when its element is requested, so wrap failures surface
                // while the list is being read, not here.
                return new LazyImmutableAdapterList<>(new ListAdapter<VirtualDataObject>() {
                    @Override
                    public int getCount() {
                        return uris.size();
                    }

                    @Override
                    public VirtualDataObject get(int i) {
                        return wrap(uris.get(i));
                    }

                    @Override
                    public void close() {

                    }
                });
            }

            @Override
            public VirtualDataObject getParent(VirtualDataObject n) throws Exception {
                // When the URI tree returns null for a parent, that null is handed to wrap, and
                // wrap decides the result.
                VFSURI vfsuri = getNavigationByURI().getParent(n.getURI());
                return wrap(vfsuri);
            }

            @Override
            public boolean isContainer(VirtualDataObject n) throws Exception {
                return getNavigationByURI().isContainer(n.getURI());
            }

            @Override
            public boolean hasChild(VirtualDataObject n, String id) throws Exception {
                return getNavigationByURI().hasChild(n.getURI(), id);
            }

            @Override
            public VirtualDataObject getChild(VirtualDataObject n, String id) throws Exception, FileSystemException {
                VFSURI childURI = getNavigationByURI().getChild(n.getURI(), id);
                if (childURI == null) {
                    return null;
                }

                // An EntityNotFoundException from wrap makes the child count as absent, so
                // getChild returns null instead of failing.
                try {
                    return wrap(childURI);
                } catch (EntityNotFoundException e) {
                    return null;
                }
            }
        };
    }


    @Override
    public abstract void destroy() throws Exception;

    @Override
    public abstract String getUID();

    /**
     * Should return the proper navigation implementation, acting with VFS URIs
     */
    protected abstract NavigationTree<VFSURI> createNavigationURI();

    @Override
    public abstract VirtualDataObject wrap(VFSURI vfsuri) throws FileSystemException, EntityNotFoundException;
}
