package de.brilaro.vfs;

import static de.brilaro.vfs.VFSTesting.*;
import static org.junit.Assert.*;

import de.brilaro.core.collections.LazyImmutableAdapterList;
import de.brilaro.core.collections.ListAdapter;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A local file system rooted at a base folder, shared by URI, paged and re-rooted. */
// Robolectric only because core.app.Environment (used by AbsLocalFileSystem) loads android.os.Build
@RunWith(RobolectricTestRunner.class)
public class LocalFileSystemTest {
    /**
     * JUnit gives each test a new, empty temporary folder and deletes it afterwards, so the base
     * only ever holds what setUp and the test itself create.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AbsLocalFileSystem fs;

    static AbsLocalFileSystem localFS(String uid, File base) {
        return new AbsLocalFileSystem(base) {
            @Override
            public String getUID() {
                return uid;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        fs = localFS("home", tmp.getRoot());
        // With false as the last argument, ensurePath creates the missing folder docs and a blob
        // a.txt, into which write then stores "A".
        write(UtilVFS.ensurePath(fs.getRoot(), "docs/a.txt", false), "A");
    }

    @Test
    public void urisAreRelativeToTheBase() throws Exception {
        VirtualDataObject a = fs.wrap(new VFSURI("vfs://home/docs/a.txt"));
        assertEquals("A", read(a));
        // The base folder is the root, so its id is "/" rather than the folder's real name, and it
        // has no parent.
        assertEquals("/", fs.getRoot().getId());
        assertNull(fs.getRoot().getParent());
        assertEquals(new VFSURI("vfs://home/docs"), a.getParent().getURI());
    }

    @Test
    public void pathsCannotLeaveTheBase() {
        OperationCreate create = fs.getRoot().getAbstraction(OperationCreate.class);
        try {
            // "../escaped" would land beside the base folder, so createChild must throw, and the
            // last assertion checks that nothing appeared there.
            create.createChild("../escaped", false);
            fail();
        } catch (FileSystemException expected) {
        }
        try {
            // A URI whose path climbs with ".." is refused by wrap in the same way.
            fs.wrap(new VFSURI("vfs://home/../"));
            fail();
        } catch (FileSystemException expected) {
        }
        assertFalse(new File(tmp.getRoot().getParentFile(), "escaped").exists());
    }

    @Test
    public void poolResolvesByUID() {
        AbsLocalFileSystem other = localFS("other", tmp.getRoot());
        // Pools nest: the outer pool built from the inner pool of fs plus other resolves both
        // "home" and "other".
        VFSPool pool = VFSPool.createPool(VFSPool.createPool(fs), other);

        assertEquals("a.txt", pool.resolve("vfs://home/docs/a.txt").getId());
        assertSame(other, pool.getVirtualFileSystem("other"));
        // canResolve answers false for an unknown UID, where resolve throws UnkownVFSException
        // instead.
        assertFalse(pool.canResolve("vfs://nobody/x"));
        try {
            pool.resolve("vfs://nobody/x");
            fail();
        } catch (VFSPool.UnkownVFSException expected) {
        }
        try {
            // Two file systems with the same UID "x" in one pool are refused with
            // IllegalArgumentException.
            VFSPool.createPool(pool, localFS("x", tmp.getRoot()), localFS("x", tmp.getRoot()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pagerPagesAFolder() throws Exception {
        VirtualDataObject docs = fs.getRoot().getChild("docs");
        // After these four, docs holds five children: a.txt plus b, c, d and e.
        for (String id : new String[] {"b", "c", "d", "e"}) {
            UtilVFS.ensureChild(docs, id);
        }
        final List<VFSURI> uris = UtilVFS.getURIs(docs.getChildren());
        // The pager reads its URIs through a lazy immutable list over this adapter; the adapter's
        // close does nothing, and the pager is closed at the end of the test.
        Pager pager = new Pager(fs, new LazyImmutableAdapterList<>(new ListAdapter<VFSURI>() {
            public int getCount() {
                return uris.size();
            }

            public VFSURI get(int i) {
                return uris.get(i);
            }

            public void close() {
            }
        }));

        assertEquals(5, pager.getSize());
        // Pages count from zero with size 2: page 1 covers indexes 2 and 3 (subList(2, 4)), page 2
        // holds only index 4, and page 3 would start at index 6, past the five items, so it is
        // empty.
        assertEquals(uris.subList(2, 4), UtilVFS.getURIs(pager.getPage(1, 2).getContent()));
        assertEquals(1, pager.getPage(2, 2).getContent().size());
        assertTrue(pager.getPage(3, 2).getContent().isEmpty());
        pager.close();
    }

    @Test
    public void virtualizerReRootsASubtree() throws Exception {
        // The docs folder becomes the root of a file system with UID "sub", so its URIs leave out
        // the docs segment.
        VirtualFileSystemVirtualizer sub = VirtualFileSystemVirtualizer.createVirtual("sub", fs.getRoot().getChild("docs"));

        VirtualDataObject root = sub.getRoot();
        assertEquals(new VFSURI("vfs://sub/"), root.getURI());
        assertNull(root.getParent());
        VirtualDataObject a = sub.wrap(new VFSURI("vfs://sub/a.txt"));
        assertEquals(new VFSURI("vfs://sub/a.txt"), a.getURI());
        assertEquals("A", read(a));
        // Objects reached through the virtualizer report it, not fs, as their context.
        assertSame(sub, a.getContext());

        VirtualDataObject f = UtilVFS.ensurePath(root, "x/y.txt", false);
        assertEquals(new VFSURI("vfs://sub/x/y.txt"), f.getURI());
        // Creating under the virtual root writes into the real docs folder of the base.
        assertTrue(new File(tmp.getRoot(), "docs/x/y.txt").isFile());
        VirtualDataObject renamed = f.getAbstraction(OperationMove.class).setId("z.txt");
        assertEquals(new VFSURI("vfs://sub/x/z.txt"), renamed.getURI());
    }
}
