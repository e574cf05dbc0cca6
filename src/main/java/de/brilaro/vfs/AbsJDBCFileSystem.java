/*
 * Builds a flat, JDBC-backed file system: a root "/" container whose children are one URI per id
 * returned by queryAllIds. All queries share a single Connection that is opened lazily, with the
 * onOpen hook, and used only while holding lock. destroy runs onClose, closes the connection, then
 * calls internalDestroy. Subclasses supply the SQL work and the objects built for ids.
 */
package de.brilaro.vfs;

import de.brilaro.core.collections.CloseableList;
import de.brilaro.core.collections.LazyImmutableAdapterList;
import de.brilaro.core.collections.ListAdapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.LoggerFactory;

public abstract class AbsJDBCFileSystem extends AbsDataFileSystem {
    private final Object lock = new Object();
    private volatile Connection connection;
    /**
     * Set at the start of destroy. The separate closed flag, read and written under lock, ensures
     * the connection is shut at most once.
     */
    private boolean isDestroyed;
    private boolean closed;
    private final String id;
    private final VFSURI rootURI;

    public AbsJDBCFileSystem(String id) {
        this.id = id;
        // getUID returns id, so id must be assigned before this line or the root URI would carry a
        // null UID.
        rootURI = VFSURI.create(getUID(), "/");
    }

    @Override
    public void destroy() throws Exception {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;

        synchronized (lock) {
            if (closed) {
                return;
            }

            closed = true;
            if (connection != null) {
                try {
                    // onClose always runs before close, and the connection is closed even if
                    // onClose throws. An SQLException from either is rethrown wrapped, which skips
                    // internalDestroy.
                    try {
                        onClose(connection);
                    } finally {
                        connection.close();
                    }
                } catch (SQLException e) {
                    throw new FileSystemException(e);
                }
            }
        }

        // Failures of internalDestroy are only logged, so destroy still completes.
        try {
            internalDestroy();
        } catch (Exception e) {
            logger.warn("failed to destroy", e);

        }
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public final String getUID() {
        return id;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // closed becomes true only inside destroy, so an instance that was never destroyed is
            // destroyed during finalization.
            if (!closed) {
                LoggerFactory.getLogger(getClass()).warn("you have not closed me, this may lead to unexpected behavior");
                destroy();
            }
        }
    }

    final protected CloseableList<VFSURI> wrapAsURIs(final List<String> ids) {
        return new LazyImmutableAdapterList<>(new ListAdapter<VFSURI>() {
            @Override
            public int getCount() {
                return ids.size();
            }

            @Override
            public VFSURI get(int i) {
                // Each id becomes the path of a URI carrying this system's UID, created when the
                // element is read.
                return VFSURI.create(getUID(), ids.get(i));
            }

            @Override
            public void close() {

            }
        });
    }

    @Override
    protected NavigationTree<VFSURI> createNavigationURI() {
        return new NavigationTree<VFSURI>() {
            @Override
            public VFSURI getRoot() throws Exception, FileSystemException {
                return VFSURI.create(getUID(), "/");
            }

            @Override
            public List<VFSURI> getChildren(VFSURI vfsuri) throws Exception, FileSystemException {
                // The argument is ignored, so every URI reports the full set of ids as children.
                return wrapAsURIs(getAllIds());
            }

            @Override
            public VFSURI getParent(VFSURI vfsuri) throws Exception, FileSystemException {
                return getRoot();
            }

            @Override
            public boolean isContainer(VFSURI vfsuri) throws Exception, FileSystemException {
                // Only a URI with no path segments, meaning the root, is a container.
                return vfsuri.getPathSegment(0) == null;
            }

            @Override
            public boolean hasChild(VFSURI vfsuri, String id) throws Exception, FileSystemException {
                // Asks the database whether the id exists, ignoring which node was asked.
                synchronized (lock) {
                    return entityExists(getConnection(), id);
                }
            }

            @Override
            public VFSURI getChild(VFSURI vfsuri, String id) throws Exception, FileSystemException {
                // Builds the URI without checking that the entity exists. Existence is decided
                // later, when it is wrapped.
                return VFSURI.create(getUID(), id);
            }
        };
    }


    @Override
    public VirtualDataObject wrap(VFSURI vfsuri) throws FileSystemException {
        if (vfsuri == null) {
            return null;
        }
        // wrap throws for a missing entity, while wrapOrReturnNull reports it as null.
        VirtualDataObject vdo = wrapOrReturnNull(vfsuri);
        if (vdo == null) {
            throw new FileSystemException("entity not found " + vfsuri);
        } else {
            return vdo;
        }
    }

    protected VirtualDataObject wrapOrReturnNull(VFSURI vfsuri) {
        if (vfsuri == null) {
            return null;
        }

        // The first path segment is the entity id. With no segment, the root object is returned
        // without a database call.
        String child = vfsuri.getPathSegment(0);
        if (child == null) {
            return createRootVDO();
        }

        // The shared Connection is used only under lock, so queries from different threads do not
        // interleave on it.
        synchronized (lock) {

            Connection c = getConnection();

            try {
                return populateVDO(c, child);
            } catch (SQLException e) {
                // FileSystemException is thrown here from a method with no throws clause, so it
                // must be unchecked.
                throw new FileSystemException(e);
            }
        }
    }

    private Connection getConnection() {
        if (connection == null) {
            synchronized (lock) {
                if (connection == null) {
                    try {
                        // A failed onOpen closes the new connection and leaves the field null, so
                        // the next call tries again. A null connection is rejected outright.
                        Connection c = createConnection();
                        if (c == null) {
                            throw new RuntimeException("you are not alled to create null connections");
                        }
                        try {
                            onOpen(c);
                        } catch (SQLException e) {
                            c.close();
                            throw e;
                        }
                        connection = c;
                    } catch (SQLException e) {
                        throw new FileSystemException(e);
                    }
                }
            }
        }

        return connection;
    }

    private List<String> getAllIds() {
        synchronized (lock) {
            Connection c = getConnection();
            try {
                return queryAllIds(c);
            } catch (SQLException e) {
                throw new FileSystemException(e);
            }
        }
    }

    protected abstract List<String> queryAllIds(Connection c) throws SQLException;

    protected abstract void internalDestroy() throws Exception;

    /**
     * @param entityId an id which shall be populated as a virtual data object
     * @return the empty or populated VDO with a correct URI linkage to this VFS
     */
    protected abstract VirtualDataObject populateVDO(Connection connection, String entityId) throws SQLException;

    protected abstract boolean entityExists(Connection connection, String entityId) throws SQLException;

    protected abstract Connection createConnection();

    protected abstract void onOpen(Connection connection) throws SQLException;

    protected abstract void onClose(Connection connection) throws SQLException;


    protected abstract VDOJDBCRoot createRootVDO();


    /**
     * Root object with rootURI, id "/" and the container flag. Its getChild goes through
     * wrapOrReturnNull, so an unknown id yields null instead of an exception.
     */
    protected abstract class VDOJDBCRoot extends AbsDataObject {
        protected VDOJDBCRoot(AbsDataFileSystem ctx) {
            super(ctx, rootURI, "/", true);
        }


        @Override
        public VirtualDataObject getChild(String s) throws FileSystemException {
            return wrapOrReturnNull(VFSURI.create(getContext().getUID(), "/", s));
        }
    }
}
