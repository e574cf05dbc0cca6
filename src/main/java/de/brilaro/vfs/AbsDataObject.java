package de.brilaro.vfs;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A data object of an {@link AbsDataFileSystem}: navigation goes through the file system's
 * {@link AbsDataFileSystem#getNavigationByVDO() navigation tree}, and the abstractions offered are the interfaces
 * the subclass implements.
 */
public abstract class AbsDataObject implements VirtualDataObject {
    private final AbsDataFileSystem ctx;
    private final VFSURI uri;
    private final String name;
    private final boolean container;
    private volatile boolean destroyed;

    protected AbsDataObject(AbsDataFileSystem ctx, VFSURI uri, String name, boolean container) {
        this.ctx = ctx;
        this.uri = uri;
        this.name = name;
        this.container = container;
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public VFSURI getURI() {
        return uri;
    }

    @Override
    public boolean isContainer() {
        return container;
    }

    @Override
    public AbsDataFileSystem getContext() {
        return ctx;
    }

    @Override
    public List<VirtualDataObject> getChildren() throws FileSystemException {
        assertNotDestroyed();
        if (!container) {
            return java.util.Collections.emptyList();
        }
        return navigate(() -> ctx.getNavigationByVDO().getChildren(this));
    }

    /**
     * A tree whose parent of the root is the root itself (e.g. {@link AbsJDBCFileSystem}) still reports no parent
     * for the root, so walking upwards ends.
     */
    @Override
    public VirtualDataObject getParent() throws FileSystemException {
        assertNotDestroyed();
        VirtualDataObject parent = navigate(() -> ctx.getNavigationByVDO().getParent(this));
        return parent == null || uri.equals(parent.getURI()) ? null : parent;
    }

    @Override
    public VirtualDataObject getChild(String id) throws FileSystemException {
        assertNotDestroyed();
        return navigate(() -> ctx.getNavigationByVDO().getChild(this, id));
    }

    @Override
    public boolean hasChild(String id) throws FileSystemException {
        assertNotDestroyed();
        return navigate(() -> ctx.getNavigationByVDO().hasChild(this, id));
    }

    /**
     * Runs a navigation call; a FileSystemException passes through, any other failure is wrapped in one.
     */
    private static <T> T navigate(Callable<T> call) {
        try {
            return call.call();
        } catch (FileSystemException e) {
            throw e;
        } catch (Exception e) {
            throw new FileSystemException(e);
        }
    }

    @Override
    public <E> boolean hasAbstraction(Class<E> abstraction) {
        assertNotDestroyed();
        return abstraction.isInstance(this);
    }

    @Override
    public <E> E getAbstraction(Class<E> abstraction) throws UnkownAbstractionException {
        if (!hasAbstraction(abstraction)) {
            throw new UnkownAbstractionException(this, abstraction);
        }
        return abstraction.cast(this);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * @throws IllegalStateException after {@link #destroy()}
     */
    protected void assertNotDestroyed() {
        if (destroyed) {
            throw new IllegalStateException("already destroyed: " + uri);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
