/*
 * Tests VFSAttachments over folders under a temporary root handed to Server; each VFSAttachments
 * is built for one numbered folder and shows it under the authority given as its last argument.
 * The tests list, read and write files, nest folders and resolve URIs with wrap. The tree is
 * cached: files put on disk directly appear only after invalidate, while a file written through
 * the VFS reaches disk when its stream is closed.
 */
package de.brilaro.supportiety.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.brilaro.vfs.OperationCreate;
import de.brilaro.vfs.OperationMeta;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.OperationStreamWrite;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VFSAttachmentsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsWritesAndReadsTicketFiles() throws Exception {
        // The folder name 7 matches the number passed to VFSAttachments below.
        File ticket = tmp.newFolder("7");
        Files.write(new File(ticket, "log.txt").toPath(), "boot failed".getBytes(StandardCharsets.UTF_8));
        Server server = new Server(tmp.getRoot());
        VFSAttachments vfs = new VFSAttachments(new Supportiety(), server, "s1", 7, "ticket7");

        VirtualDataObject root = vfs.getRoot();
        assertEquals(1, root.getChildren().size());
        VirtualDataObject log = root.getChild("log.txt");
        assertEquals("vfs://ticket7/log.txt", log.getURI().toString());
        // 11 is the UTF-8 byte length of "boot failed".
        assertEquals(11, log.getAbstraction(OperationMeta.class).getBlobSize());
        try (InputStream in = log.getAbstraction(OperationStreamRead.class).readStream()) {
            assertEquals("boot failed", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // a new file reaches the ticket when its stream is closed
        VirtualDataObject shot = root.getAbstraction(OperationCreate.class).createChild("shot.png", false);
        try (OutputStream out = shot.getAbstraction(OperationStreamWrite.class).writeStream()) {
            out.write(new byte[] {1, 2, 3});
        }
        // After close, both the VFS entry and the file on disk report 3 bytes.
        assertEquals(3, shot.getAbstraction(OperationMeta.class).getBlobSize());
        assertEquals(3, new File(ticket, "shot.png").length());

        // the cached tree knows nothing of files attached elsewhere until invalidated
        Files.write(new File(ticket, "z.txt").toPath(), new byte[] {9});
        // z.txt was written straight to disk, so the cached tree does not have it yet.
        assertNull(vfs.getRoot().getChild("z.txt"));
        vfs.invalidate();
        // After invalidate the root lists log.txt, shot.png and z.txt.
        assertEquals(3, vfs.getRoot().getChildren().size());
        try (InputStream in = vfs.getRoot().getChild("shot.png").getAbstraction(OperationStreamRead.class).readStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }

    @Test
    public void keepsSubFoldersApart() throws Exception {
        // Folder 8 holds readme.txt and a docs subfolder holding invoice.txt.
        File docs = new File(tmp.newFolder("8"), "docs");
        docs.mkdirs();
        Files.write(new File(docs, "invoice.txt").toPath(), new byte[] {1});
        Files.write(new File(docs.getParentFile(), "readme.txt").toPath(), new byte[] {2});
        VFSAttachments vfs = new VFSAttachments(new Supportiety(), new Server(tmp.getRoot()), "s1", 8, "ticket8");

        VirtualDataObject root = vfs.getRoot();
        // readme.txt and docs.
        assertEquals(2, root.getChildren().size());
        VirtualDataObject folder = root.getChild("docs");
        assertTrue(folder.isContainer());
        assertEquals(1, folder.getChildren().size());
        // Nested names appear as path segments of the URI.
        assertEquals("vfs://ticket8/docs/invoice.txt", folder.getChild("invoice.txt").getURI().toString());

        // a folder made through the VFS stays once a file in it is written
        VirtualDataObject photos = root.getAbstraction(OperationCreate.class).createChild("photos", true);
        VirtualDataObject leaf = photos.getAbstraction(OperationCreate.class).createChild("leaf.png", false);
        try (OutputStream out = leaf.getAbstraction(OperationStreamWrite.class).writeStream()) {
            out.write(new byte[] {3});
        }
        // Dropping the cache makes the next lookup read from disk, where the written file has kept
        // photos.
        vfs.invalidate();
        assertEquals(1, vfs.getRoot().getChild("photos").getChild("leaf.png").getAbstraction(OperationMeta.class).getBlobSize());
    }

    @Test
    public void wrapsTheTicketsFilesAndFolders() throws Exception {
        Files.write(new File(tmp.newFolder("9", "docs"), "a.txt").toPath(), new byte[0]);
        VFSAttachments vfs = new VFSAttachments(new Supportiety(), new Server(tmp.getRoot()), "s1", 9, "ticket9");

        // wrap returns the same object as navigation from the root.
        assertSame(vfs.getRoot().getChild("docs"), vfs.wrap(VFSURI.create("ticket9", "/docs")));
        assertEquals("a.txt", vfs.wrap(VFSURI.create("ticket9", "/docs/a.txt")).getId());
        assertSame(vfs.getRoot(), vfs.wrap(VFSURI.create("ticket9", "/")));
        // A name that does not exist gives null.
        assertNull(vfs.wrap(VFSURI.create("ticket9", "/docs/b.txt")));
        // A path continuing below a file also gives null.
        assertNull(vfs.wrap(VFSURI.create("ticket9", "/docs/a.txt/c")));
    }
}
