/*
 * Exercises the UtilVFS helpers on real folders src and dst in a temporary directory, wrapped by
 * the filesystem VFS. The tests cover recursive copy with merging and interruption, a zip and
 * unzip round trip, the refusal of zip entries that point outside the target, digests, flatten
 * with filters and exclusions, copy-on-write output, and moving children. tree() rebuilds the same
 * src before each test, so every size below is 5: the 3 bytes of a.txt plus the 2 of d/b.txt, with
 * the empty folder adding none.
 */
package de.brilaro.vfs;

import static de.brilaro.vfs.VFSTesting.*;
import static org.junit.Assert.*;

import de.brilaro.core.lang.InterruptedRuntimeException;
import de.brilaro.core.lang.ProgressCallback;
import de.brilaro.vfs.filesystem.VFS_Filesystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric only because core.app.Environment (used by AbsLocalFileSystem) loads android.os.Build
@RunWith(RobolectricTestRunner.class)
public class UtilVFSTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are set anew before each test; dst starts empty.
     */
    private VirtualDataObject src;
    private VirtualDataObject dst;

    /** src: a.txt "aaa", d/b.txt "bb", d/e/ (empty) */
    @Before
    public void tree() throws Exception {
        // asVDO wraps a java.io.File folder as a VirtualDataObject of the filesystem VFS.
        src = VFS_Filesystem.getInstance().asVDO(tmp.newFolder("src"));
        dst = VFS_Filesystem.getInstance().asVDO(tmp.newFolder("dst"));
        write(UtilVFS.ensurePath(src, "a.txt", false), "aaa");
        write(UtilVFS.ensurePath(src, "d/b.txt", false), "bb");
        // true makes e a container; being empty, it adds no blob and no bytes.
        UtilVFS.ensurePath(src, "d/e", true);
    }

    @Test
    public void copyRecursiveMergesAndOverwrites() throws Exception {
        // dst already holds a.txt "old" and keep.txt, so the copy must overwrite the first and
        // leave the second, giving the union of both trees.
        write(UtilVFS.ensurePath(dst, "a.txt", false), "old");
        write(UtilVFS.ensurePath(dst, "keep.txt", false), "k");

        UtilVFS.copyRecursive(src, dst);

        // ids sorts, so the order in which the file system lists children does not matter.
        assertEquals(java.util.List.of("a.txt", "d", "keep.txt"), ids(dst.getChildren()));
        assertEquals("aaa", read(dst.getChild("a.txt")));
        assertEquals("bb", read(dst.getChild("d").getChild("b.txt")));
        // Empty folders are copied too.
        assertTrue(dst.getChild("d").getChild("e").isContainer());
    }

    @Test
    public void copyRecursiveStopsWhenInterrupted() throws Exception {
        // A one-element array lets the anonymous callback store the last progress value.
        float[] last = new float[1];
        try {
            UtilVFS.copyRecursive(src, dst, new ProgressCallback<Float>() {
                public void notifyProgress(Float p) {
                    last[0] = p;
                }

                public boolean isInterrupted() {
                    // The callback reports an interruption from its first query, so copyRecursive
                    // throws InterruptedRuntimeException; the assertions below expect one blob and
                    // a progress strictly between 0 and 1.
                    return true;
                }
            });
            fail();
        } catch (InterruptedRuntimeException expected) {
        }
        // exactly one blob of the 5 bytes was copied before the stop
        assertEquals(1, UtilVFS.flatten(dst).size());
        assertTrue(last[0] > 0 && last[0] < 1);
    }

    @Test
    public void zipAndUnzipRoundTrip() throws Exception {
        File zip = new File(tmp.getRoot(), "t.zip");
        try (OutputStream out = new FileOutputStream(zip)) {
            UtilVFS.zipContainer(src, out, null);
        }
        VirtualDataObject zipVdo = VFS_Filesystem.getInstance().asVDO(zip);
        // The uncompressed total counts only the blob entries: 3 + 2 = 5.
        assertEquals(5, UtilVFS.getZipTotalUncompressedSize(zipVdo));

        UtilVFS.unzip(zipVdo, dst, 5, null);

        assertEquals("aaa", read(dst.getChild("a.txt")));
        assertEquals("bb", read(dst.getChild("d").getChild("b.txt")));
    }

    @Test
    public void unzipRejectsEntriesLeavingTheTarget() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            // The entry name resolves to one level above the target: d/../../evil.txt becomes
            // ../evil.txt, which from tmp/dst is tmp/evil.txt, a file the final assertion requires
            // not to exist.
            zos.putNextEntry(new ZipEntry("d/../../evil.txt"));
            zos.write(1);
        }
        // The ZipInputStream overload of unzip is called directly, since the archive exists only
        // in memory.
        try (java.util.zip.ZipInputStream zin = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(bos.toByteArray()))) {
            UtilVFS.unzip(zin, dst, 1, null);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    @Test
    public void hashesAndChecksum() throws Exception {
        VirtualDataObject a = src.getChild("a.txt");
        // The expected MD5, SHA-1 and CRC32 values are those of a.txt's content written in tree().
        assertEquals("47bce5c74f589f4867dbd57e9ca9f808", UtilVFS.getMD5(a));
        assertEquals("7e240de74fb1ed08fa08d38063f6a6a91462a815", UtilVFS.getSha1(a));
        assertEquals(0xf007732dL, UtilVFS.getCRC32(a));
    }

    @Test
    public void flattenFiltersAndExcludes() {
        // Without a filter, flatten returns only blobs at every depth; Containers returns only
        // folders; with Both, excluding d drops the folder and everything below it, leaving a.txt.
        assertEquals(java.util.List.of("a.txt", "b.txt"), ids(UtilVFS.flatten(src)));
        assertEquals(java.util.List.of("d", "e"), ids(UtilVFS.flatten(src, UtilVFS.ListFilter.Containers, null)));
        java.util.Set<VFSURI> excluded = new java.util.HashSet<>();
        excluded.add(src.getChild("d").getURI());
        assertEquals(java.util.List.of("a.txt"), ids(UtilVFS.flatten(src, UtilVFS.ListFilter.Both, excluded)));
        assertEquals(5, UtilVFS.getRecursiveSize(src));
    }

    @Test
    public void copyOnWriteReplacesOnlyOnClose() throws Exception {
        VirtualDataObject a = src.getChild("a.txt");
        // Bytes written to the copy-on-write stream stay invisible until close, and closing
        // replaces the old content.
        OutputStream out = UtilVFS.writeStreamCOW(a);
        out.write("new".getBytes());
        assertEquals("aaa", read(a));
        out.close();

        assertEquals("new", read(src.getChild("a.txt")));
        // Afterwards src holds only a.txt and d, so no extra file is left beside a.txt.
        assertEquals(java.util.List.of("a.txt", "d"), ids(src.getChildren()));
    }

    @Test
    public void moveChildrenSkipsTheTargetItself() {
        VirtualDataObject d = src.getChild("d");
        // The target d is itself a child of src, so it is skipped; src keeps only d, and d gains
        // a.txt next to its own b.txt and e.
        UtilVFS.moveChildren(src, d);
        assertEquals(java.util.List.of("d"), ids(src.getChildren()));
        assertEquals(java.util.List.of("a.txt", "b.txt", "e"), ids(src.getChild("d").getChildren()));
    }
}
