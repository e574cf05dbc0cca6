/*
 * Checks the filesystem VFS singleton against real files in a temporary folder. The tests cover
 * creating, writing, reading and listing, renaming and moving, deleting a folder with content,
 * size and CRC following rewrites, containers without streams, and a data monitor that reports
 * outside changes and deletion. Each test works in dir(), a wrapper of the temporary root, and
 * checks the results on disk through java.io and java.nio.
 */
package de.brilaro.vfs.filesystem;

import static de.brilaro.vfs.VFSTesting.*;
import static org.junit.Assert.*;

import de.brilaro.vfs.EntityNotFoundException;
import de.brilaro.vfs.OperationCRC32;
import de.brilaro.vfs.OperationCreate;
import de.brilaro.vfs.OperationDataMonitor;
import de.brilaro.vfs.OperationDelete;
import de.brilaro.vfs.OperationMeta;
import de.brilaro.vfs.OperationMove;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.UnkownAbstractionException;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric only because core.app.Environment (used by AbsLocalFileSystem) loads android.os.Build
@RunWith(RobolectricTestRunner.class)
public class VFS_FilesystemTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * getInstance returns the shared singleton, so every test uses the same file system object.
     */
    private final VFS_Filesystem fs = VFS_Filesystem.getInstance();

    /**
     * Each call wraps the root anew, so a listing reflects the current state of the disk.
     */
    private VirtualDataObject dir() {
        return fs.asVDO(tmp.getRoot());
    }

    @Test
    public void createWriteReadAndList() throws Exception {
        OperationCreate create = dir().getAbstraction(OperationCreate.class);
        VirtualDataObject sub = create.createChild("sub", true);
        VirtualDataObject file = create.createChild("a.txt", false);
        write(file, "hello");

        assertTrue(sub.isContainer());
        assertEquals("hello", new String(Files.readAllBytes(new File(tmp.getRoot(), "a.txt").toPath()), "UTF-8"));
        // Wrapping the URI gives another object for the same path, which reads the same bytes.
        assertEquals("hello", read(fs.wrap(file.getURI())));
        // A URI here has the scheme "filesystem" and the absolute path; a parent's id is the real
        // folder name.
        assertEquals(VFSURI.create("filesystem", tmp.getRoot().getAbsolutePath() + "/a.txt"), file.getURI());
        assertEquals(List.of("a.txt", "sub"), ids(dir().getChildren()));
        assertEquals(tmp.getRoot().getName(), file.getParent().getId());
        // an existing id cannot be created twice
        try {
            // Creating an id that already exists throws FileSystemException.
            create.createChild("a.txt", false);
            fail();
        } catch (de.brilaro.vfs.FileSystemException expected) {
        }
    }

    @Test
    public void renameAndMove() throws Exception {
        VirtualDataObject file = dir().getAbstraction(OperationCreate.class).createChild("a.txt", false);
        write(file, "x");
        VirtualDataObject sub = dir().getAbstraction(OperationCreate.class).createChild("sub", true);

        // setId returns a new object and marks the old one destroyed, so callers must continue
        // with the returned one.
        VirtualDataObject renamed = file.getAbstraction(OperationMove.class).setId("b.txt");
        assertTrue(file.isDestroyed());
        // assignParent moves the blob into sub and keeps its id.
        VirtualDataObject moved = renamed.getAbstraction(OperationMove.class).assignParent(sub);

        assertEquals("b.txt", moved.getId());
        assertEquals("x", read(moved));
        assertEquals(List.of("sub"), ids(dir().getChildren()));
        assertTrue(new File(tmp.getRoot(), "sub/b.txt").isFile());
    }

    @Test
    public void deleteFolderWithContent() throws Exception {
        VirtualDataObject sub = dir().getAbstraction(OperationCreate.class).createChild("sub", true);
        sub.getAbstraction(OperationCreate.class).createChild("f", false);

        // delete removes the folder together with the blob inside it.
        sub.getAbstraction(OperationDelete.class).delete();

        assertFalse(new File(tmp.getRoot(), "sub").exists());
        assertTrue(sub.isDestroyed());
        try {
            // Once the path is gone, wrapping its URI throws EntityNotFoundException.
            fs.wrap(sub.getURI());
            fail();
        } catch (EntityNotFoundException expected) {
        }
    }

    @Test
    public void sizeAndChecksumFollowChanges() throws Exception {
        VirtualDataObject file = dir().getAbstraction(OperationCreate.class).createChild("a.bin", false);
        write(file, "abc");
        // Size and CRC are queried after each write and must match the new content: 3 bytes for
        // "abc", then 6 for "abcdef".
        assertEquals(3, file.getAbstraction(OperationMeta.class).getBlobSize());
        assertEquals(crc("abc"), file.getAbstraction(OperationCRC32.class).getCRC32());

        write(file, "abcdef");
        assertEquals(6, file.getAbstraction(OperationMeta.class).getBlobSize());
        assertEquals(crc("abcdef"), file.getAbstraction(OperationCRC32.class).getCRC32());
    }

    @Test
    public void containersOfferNoStreams() {
        VirtualDataObject d = dir();
        // A folder neither offers nor hands out a read stream; asking for one throws
        // UnkownAbstractionException.
        assertFalse(d.hasAbstraction(OperationStreamRead.class));
        try {
            d.getAbstraction(OperationStreamRead.class);
            fail();
        } catch (UnkownAbstractionException expected) {
        }
    }

    @Test
    public void dataMonitorReportsChangeAndDeletion() throws Exception {
        VirtualDataObject file = dir().getAbstraction(OperationCreate.class).createChild("a.txt", false);
        LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
        // The callback receives the object on a change and null on deletion; null is mapped to
        // "deleted" because LinkedBlockingQueue refuses null elements.
        file.getAbstraction(OperationDataMonitor.class).registerDataMonitorCallback(v -> events.add(v == null ? "deleted" : v));

        // The file is changed on disk without the VFS, and the change must be reported within 12
        // seconds.
        Files.write(new File(tmp.getRoot(), "a.txt").toPath(), "changed outside".getBytes(StandardCharsets.UTF_8));
        assertSame(file, events.poll(12, TimeUnit.SECONDS));

        file.getAbstraction(OperationDelete.class).delete();
        // A deletion made through the VFS must be reported within one second.
        assertEquals("deleted", events.poll(1, TimeUnit.SECONDS));
    }

    /**
     * The expected CRC32 of the UTF-8 bytes, computed with the JDK for comparison.
     */
    private static long crc(String s) {
        CRC32 c = new CRC32();
        c.update(s.getBytes(StandardCharsets.UTF_8));
        return c.getValue();
    }
}
