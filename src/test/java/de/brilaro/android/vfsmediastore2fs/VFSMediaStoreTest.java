/*
 * Runs VFSMediaStore against FakeMediaProvider. Each test writes real image files into a temporary
 * folder, registers them as the media scanner would, then walks the tree of buckets and images
 * that VFSMediaStore builds. The tests check grouping and order of buckets, lookup by URI, image
 * size with and without EXIF rotation, streaming of file bytes, and that deleted or vanished files
 * drop out of a bucket. setUp installs the provider before any VFSMediaStore is built, so its
 * queries reach the fake table.
 */
package de.brilaro.android.vfsmediastore2fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.media.ExifInterface;


import de.brilaro.core.graphics.Dimension;
import de.brilaro.vfs.AbstractionDisplayName;
import de.brilaro.vfs.OperationDelete;
import de.brilaro.vfs.OperationImageSize;
import de.brilaro.vfs.OperationReadExif;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.VirtualDataObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VFSMediaStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric application whose content resolver reaches the installed fake provider.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FakeMediaProvider.install();
    }

    /** Writes a w x h image in the given format ("png" or "jpg") into folder. */
    static File image(File folder, String name, String format, int w, int h) throws Exception {
        // Lets several images share one folder; when the folder already exists, mkdirs returns
        // false and that is ignored.
        folder.mkdirs();
        File f = new File(folder, name);
        // A blank RGB image is enough, since only its dimensions and bytes are checked; ImageIO
        // chooses the encoder from the format name.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, f);
        return f;
    }

    @Test
    public void mediaStoreImagesShowAsBucketsAndFiles() throws Exception {
        File a = image(new File(tmp.getRoot(), "Alpha"), "a.png", "png", 30, 20);
        image(new File(tmp.getRoot(), "Alpha"), "b.png", "png", 5, 7);
        image(new File(tmp.getRoot(), "Beta"), "c.png", "png", 8, 9);
        // All three files are registered; b.png and c.png are rebuilt from their folders because
        // image's return values for them were not kept.
        for (File f : new File[] {a, new File(a.getParentFile(), "b.png"), new File(tmp.getRoot(), "Beta/c.png")}) {
            FakeMediaProvider.addImage(app, f);
        }

        VFSMediaStore vfs = new VFSMediaStore(app);
        List<VirtualDataObject> buckets = vfs.getRoot().getChildren();
        // The two folders, Alpha and Beta, give two buckets.
        assertEquals(2, buckets.size());
        // sorted by display name, descending by default
        assertEquals("Beta", buckets.get(0).getAbstraction(AbstractionDisplayName.class).getDisplayName());
        // In descending order Alpha comes after Beta.
        VirtualDataObject alpha = buckets.get(1);
        // Alpha holds a.png and b.png.
        assertEquals(2, alpha.getChildren().size());

        // found again through its URI (the bucket id is the Base64 of the folder path)
        VirtualDataObject img = vfs.wrap(alpha.getChild("a.png").getURI());
        // wrap hands back the very object already reached through the tree, not a new one.
        assertSame(alpha.getChild("a.png"), img);
        Dimension d = img.getAbstraction(OperationImageSize.class).getImageSize();
        // The plain size matches the 30 x 20 the image was written with.
        assertEquals(30, d.getWidth());
        assertEquals(20, d.getHeight());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = img.getAbstraction(OperationStreamRead.class).readStream()) {
            in.transferTo(read);
        }
        // The stream must yield exactly the bytes of the file on disk.
        assertArrayEquals(Files.readAllBytes(a.toPath()), read.toByteArray());
    }

    @Test
    public void rotatedSizeAndExifFollowTheOrientationTag() throws Exception {
        // JPEG so that ExifInterface can store an orientation tag; the image is 40 wide and 10
        // high.
        File f = image(new File(tmp.getRoot(), "Camera"), "r.jpg", "jpg", 40, 10);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
        // The tag is saved before addImage reads the file length, so the stored size is that of
        // the tagged file.
        exif.saveAttributes();
        FakeMediaProvider.addImage(app, f);

        // Camera is the only bucket, so it is child 0.
        VirtualDataObject img = new VFSMediaStore(app).getRoot().getChildren().get(0).getChild("r.jpg");
        OperationImageSize size = img.getAbstraction(OperationImageSize.class);
        // getImageSize keeps the stored 40 x 10, while getImageSizeRotated swaps it to 10 x 40 for
        // a quarter turn.
        assertEquals(40, size.getImageSize().getWidth());
        assertEquals(10, size.getImageSizeRotated().getWidth());
        assertEquals(40, size.getImageSizeRotated().getHeight());
        // EXIF values come back as strings; 6 is the numeric value of ORIENTATION_ROTATE_90.
        assertEquals("6", img.getAbstraction(OperationReadExif.class).getExifAttributes().get(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void deletedOrMissingImagesLeaveTheBucket() throws Exception {
        File dir = new File(tmp.getRoot(), "Gamma");
        for (String n : new String[] {"d.png", "e.png", "f.png"}) {
            // Each 2 x 2 image is written and registered at once.
            FakeMediaProvider.addImage(app, image(dir, n, "png", 2, 2));
        }
        VFSMediaStore vfs = new VFSMediaStore(app);
        VirtualDataObject bucket = vfs.getRoot().getChildren().get(0);
        // Deleting through the VFS removes d.png, and the same bucket object lists only 2 without
        // any invalidate.
        bucket.getChild("d.png").getAbstraction(OperationDelete.class).delete();
        assertEquals(2, bucket.getChildren().size());

        // with file checking on, an entry whose file is gone is not listed
        new File(dir, "e.png").delete();
        // File checking is switched on and the cache dropped before listing again, so the new
        // listing is built with the check.
        vfs.setCheckFile(true);
        vfs.invalidate();
        List<VirtualDataObject> left = vfs.getRoot().getChildren().get(0).getChildren();
        assertEquals(1, left.size());
        // d.png was deleted through the VFS and e.png removed from disk, which leaves only f.png.
        assertEquals("f.png", left.get(0).getId());
    }
}
