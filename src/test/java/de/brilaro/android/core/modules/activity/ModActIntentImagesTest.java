/*
 * Checks with Robolectric how ModActIntentImages handles an image shared to the activity through
 * ACTION_SEND. A local file is handed on at once as a VirtualDataObject, a file inside the app's
 * data directory is refused, and a content URI is read in the background. Each test builds the
 * activity from a send intent after FakeMediaProvider is installed, with TestFutureHandler
 * registered as a module under the future-handler id.
 */
package de.brilaro.android.core.modules.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.app.WDYActivityFragment;
import de.brilaro.android.core.ui.Futures;
import de.brilaro.android.vfsmediastore2fs.FakeMediaProvider;
import de.brilaro.core.concurrent.FutureCallback;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.vfs.OperationLocalFile;
import de.brilaro.vfs.OperationStreamRead;
import de.brilaro.vfs.VirtualDataObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModActIntentImagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class TestActivity extends WDYActivityFragment<Application> {
        /**
         * Kept in a field so the tests register callbacks on, and read results from, the instance
         * the activity actually uses.
         */
        final ModActIntentImages mImages = new ModActIntentImages();

        @Override
        protected List<IActivityModule> createModules() {
            List<IActivityModule> mods = super.createModules();
            // Registered under MOD_ID_FUTUREHANDLER so lookups of the future handler by that id
            // find this test version.
            mods.add(new TestFutureHandler());
            mods.add(mImages);
            return mods;
        }
    }

    /** Hands the future's outcome to the task callback on the worker thread. */
    static class TestFutureHandler extends AbsModule implements IModFutureHandler {
        TestFutureHandler() {
            super(MOD_ID_FUTUREHANDLER);
        }

        @Override
        public <R> Futures.Task<R> handleFuture(final ListenableFuture<R> future, Futures.ViewOptions options, Runnable cancel, Runnable retry) {
            // Returns a Task whose only work is wiring the callback to the future; options, cancel
            // and retry are not used.
            return new Futures.Task<R>() {
                @Override
                public Futures.Task<R> setTaskCallback(final Futures.TaskCallback<R> cb) {
                    future.addCallback(new FutureCallback<R>() {
                        @Override public void onSuccess(R result) {
                            // An exception thrown by the success callback is passed on as
                            // onFailure instead of propagating into the future's own callback
                            // code.
                            try {
                                cb.onSuccess(result);
                            } catch (Exception e) {
                                cb.onFailure(e);
                            }
                        }
                        @Override public void onFailure(Throwable t) { cb.onFailure(t); }
                    });
                    return this;
                }
            };
        }
    }

    @Before
    public void setUp() {
        FakeMediaProvider.install();
    }

    private TestActivity share(File image) {
        return share(Uri.fromFile(image));
    }

    private TestActivity share(Uri image) {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, image).setType("image/jpeg");
        // The tests read results straight from the returned activity, relying on the intent having
        // been processed during setup().
        return Robolectric.buildActivity(TestActivity.class, send).setup().get();
    }

    @Test
    public void sharedImageIsHandedOnAsVirtualDataObject() throws Exception {
        File image = tmp.newFile("shared.jpg");
        Files.write(image.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8});
        TestActivity act = share(image);

        final List<List<VirtualDataObject>> received = new ArrayList<>();
        // The callback is registered after setup, yet the test expects it to have received the one
        // file by the time register returns.
        act.mImages.register(new ModActIntentImages.OnIntentFilesCallback() {
            @Override public void onFilesReceived(List<VirtualDataObject> files) { received.add(files); }
            @Override public void onError(Throwable t) { throw new AssertionError(t); }
        });
        // A file URI gives INTENT_SYNC, whereas the content URI in the last test gives
        // INTENT_ASYNC.
        assertEquals(ModActIntentImages.INTENT_SYNC, act.mImages.getPendingIntent());
        assertEquals(1, received.size());
        // Both sides are made canonical so that a symlinked temporary directory does not break the
        // equality.
        assertEquals(image.getCanonicalFile(), received.get(0).get(0).getAbstraction(OperationLocalFile.class).getFile().getCanonicalFile());
    }

    @Test
    public void imageInsideTheAppDataDirIsRefused() throws Exception {
        // A real file under the application's data directory, written so that the refusal cannot
        // come from a missing file.
        File image = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "secret.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[] {1});
        // Refused means the property is left without a value.
        assertNull(share(image).mImages.intentImagesProperty().getValue());
    }

    @Test
    public void picasaImageIsCopiedInTheBackground() throws Exception {
        Uri picasa = Uri.parse("content://com.google.android.gallery3d.provider/picasa/item/5.jpg");
        // The shadow content resolver serves these three bytes for the URI, and the test expects
        // to read them back later.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picasa, new ByteArrayInputStream(new byte[] {4, 5, 6}));
        TestActivity act = share(picasa);
        assertEquals(ModActIntentImages.INTENT_ASYNC, act.mImages.getPendingIntent());
        // Polls every 20 ms for up to 10 seconds, because the property only gets its value once
        // the background copy has finished.
        long until = System.currentTimeMillis() + 10000;
        while (act.mImages.intentImagesProperty().getValue() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        List<VirtualDataObject> files = act.mImages.intentImagesProperty().getValue();
        assertEquals(1, files.size());
        // Reads through OperationStreamRead; try-with-resources closes the stream, since that
        // interface leaves closing to the caller.
        try (InputStream in = files.get(0).getAbstraction(OperationStreamRead.class).readStream()) {
            assertArrayEquals(new byte[] {4, 5, 6}, in.readAllBytes());
        }
    }
}
