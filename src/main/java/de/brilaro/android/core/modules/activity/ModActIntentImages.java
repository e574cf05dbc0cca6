/*
 * Collects images shared to the activity through SEND or SEND_MULTIPLE intents and publishes them
 * as a list of VirtualDataObjects. onModuleCreate extracts the Uris from the launching intent;
 * purely local Uris are resolved at once through MediaStore queries, while http or picasa Uris are
 * copied in the background into the external cache while the required future handler shows
 * progress. The result lands in an observable property and is pushed to registered callbacks, both
 * when loading finishes and again when a REQUEST_CODE_IMAGE result comes back OK. The module also
 * records which kind of intent it saw, including a camera capture request, in getPendingIntent.
 */
package de.brilaro.android.core.modules.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import de.brilaro.android.core.app.ActivityModuleManager;
import de.brilaro.android.core.ui.Futures;
import de.brilaro.android.vfsmediastore2fs.VFSMediaStore;
import de.brilaro.core.app.ModuleDependency;
import de.brilaro.core.app.ModuleLifecycle;
import de.brilaro.core.beans.property.ObjectProperty;
import de.brilaro.core.concurrent.FutureProgress;
import de.brilaro.core.concurrent.GCD;
import de.brilaro.core.concurrent.ListenableProgressFuture;
import de.brilaro.core.concurrent.ProgressCallable;
import de.brilaro.core.io.UtilFile;
import de.brilaro.core.log.Log;
import de.brilaro.vfs.VFSURI;
import de.brilaro.vfs.VirtualDataObject;
import de.brilaro.vfs.filesystem.VFS_Filesystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Responsible for handling images sent as an intent
 */
public class ModActIntentImages extends AbsModule {
    public final static String ID_MOD_ACT_INTENT_IMAGES = ModActIntentImages.class.getCanonicalName();


    /**
     * Raised when a Uri is not recognised as an image or cannot be resolved to one.
     */
    public static class UnkownFormatException extends Exception {


        public UnkownFormatException() {
            super();

        }

        public UnkownFormatException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);

        }

        public UnkownFormatException(String detailMessage) {
            super(detailMessage);

        }

        public UnkownFormatException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * A callback registered after the list is set receives it at once in register, and again on
     * each later notification.
     */
    public interface OnIntentFilesCallback {
        void onFilesReceived(List<VirtualDataObject> myFiles);

        /**
         * Receives errors of the synchronous as well as of the asynchronous loading
         *
         * @param t the error
         */
        void onError(Throwable t);
    }

    /**
     * Iterated through a copy in notifyListeners and notifyErrorListeners, so a callback may
     * unregister itself while being notified.
     */
    private List<OnIntentFilesCallback> mListCallback = new ArrayList<>();
    /**
     * Stays null until loading succeeds or no Uris are found; after a synchronous failure it
     * remains null, so register then delivers no files.
     */
    private ObjectProperty<List<VirtualDataObject>> mIntentImages = new ObjectProperty<List<VirtualDataObject>>();

    public static final int REQUEST_CODE_IMAGE = 987;
    public static final int INTENT_NONE = 0;
    public static final int INTENT_SYNC = 1;
    public static final int INTENT_ASYNC = 2;
    public static final int INTENT_CAMERA_IMAGE = 3;

    private int mPendingIntent;

    /**
     * Entries must be lowercase and start with a dot, because hasAllowedExtention lowercases the
     * name and FileUtilsgetExt keeps the dot; with the defaults, "IMG_1.JPG" matches as ".jpg",
     * while a custom entry "jpg" would never match.
     */
    private List<String> mAllowedFileExtentions = new ArrayList<String>();

    public ModActIntentImages(String id, ModuleDependency... deps) {
        super(id, deps);

        mAllowedFileExtentions.add(".jpeg");
        mAllowedFileExtentions.add(".jpg");
        mAllowedFileExtentions.add(".png");
    }

    public ModActIntentImages() {
        this(ID_MOD_ACT_INTENT_IMAGES);

    }

    public void setAllowedFileExtentions(List<String> extentions) {
        mAllowedFileExtentions = extentions;
    }

    @Override
    public boolean onActivityResult(ActivityModuleManager manager, int requestCode, int resultCode, Intent data) {
        // The result data is not read: an OK result just re-sends the current list to all
        // callbacks and reports the result as consumed.
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                notifyListeners();
                return true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                return false;
            }
        }

        return false;
    }

    @Override
    public ModuleLifecycle onModuleCreate(ActivityModuleManager manager) {
        super.onModuleCreate(manager);

        List<Uri> uris = getUris(getContext().getIntent());

        // get the future handler
        IModFutureHandler modFutureHandler = getModuleManager().getModule(IModFutureHandler.MOD_ID_FUTUREHANDLER, IModFutureHandler.class);
        if (modFutureHandler == null) {
            throw new RuntimeException("expecting a valid futurehandler");
        }
        if (uris.size() > 0) {
            // Only Uris that need no network are read on the calling thread; one http or picasa
            // Uri sends the whole list down the asynchronous path.
            if (canLoadInstant(uris)) {
                mPendingIntent = INTENT_SYNC;
                try {
                    mIntentImages.setValue(getPhotos(uris));
                    notifyListeners();
                } catch (Exception e) {
                    // getPhotos rejects the whole batch if any Uri fails, so callbacks get onError
                    // and no partial list.
                    notifyErrorListeners(e);
                }

            } else {
                mPendingIntent = INTENT_ASYNC;
                // The background task runs onPrepareAndGetImages; on success the list is stored
                // and callbacks are notified from the task callback.
                modFutureHandler
                        .handleFuture(handleAsyncMediaImages(uris), new Futures.ViewOptions(
                                        "Downloading images ...", false), null, null)
                        .setTaskCallback(new Futures.TaskCallback<List<VirtualDataObject>>() {

                            @Override
                            public void onSuccess(List<VirtualDataObject> result)
                                    throws Exception {
                                super.onSuccess(result);
                                mIntentImages.setValue(result);
                                notifyListeners();
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                super.onFailure(throwable);
                                notifyErrorListeners(throwable);
                            }

                        });
                return ModuleLifecycle.ASYNCHRONOUS;
            }
        } else {
            // With no shared images, an empty list is published first, so callbacks see a value
            // before the camera request is checked.
            mPendingIntent = INTENT_NONE;
            mIntentImages.setValue(new ArrayList<VirtualDataObject>(0));
            notifyListeners();
            Uri imageCacheTo = null;
            try {
                // getExtras returns null when the intent has no extras, and getAction may be null;
                // the resulting exceptions are swallowed and leave the mode at INTENT_NONE.
                imageCacheTo = getContext().getIntent().getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);
                if (imageCacheTo == null &&
                        getContext().getIntent().getAction().equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)) {
                    mPendingIntent = INTENT_CAMERA_IMAGE;
                }
            } catch (Exception e) {

            }

            // Repeats the action check without touching the extras, so an intent with no extras
            // but the still-image camera action still ends up as INTENT_CAMERA_IMAGE.
            try {
                if (imageCacheTo == null &&
                        getContext().getIntent().getAction().equals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)) {
                    mPendingIntent = INTENT_CAMERA_IMAGE;
                }
            } catch (Exception e) {

            }
            // An EXTRA_OUTPUT target marks a camera request whatever the action is.
            if (imageCacheTo != null) {
                mPendingIntent = INTENT_CAMERA_IMAGE;


                return ModuleLifecycle.SYNCHRONOUS;
            }
        }
        return ModuleLifecycle.SYNCHRONOUS;
    }

    /**
     * @return One off the following: {@link #INTENT_NONE}, {@link #INTENT_SYNC}, {@link #INTENT_ASYNC}, {@link #INTENT_CAMERA_IMAGE}
     */
    public int getPendingIntent() {
        return mPendingIntent;
    }

    private void notifyListeners() {
        for (OnIntentFilesCallback callback : new ArrayList<OnIntentFilesCallback>(mListCallback)) {
            callback.onFilesReceived(mIntentImages.getValue());
        }
    }

    private void notifyErrorListeners(Throwable t) {
        for (OnIntentFilesCallback callback : new ArrayList<OnIntentFilesCallback>(mListCallback)) {
            callback.onError(t);
        }
    }

    /**
     * Observe this property for changes: <b>Don't forget to unregister on module destroy!</b>
     */
    public ObjectProperty<List<VirtualDataObject>> intentImagesProperty() {
        return mIntentImages;
    }

    /**
     * Delivers the current list before adding the callback, so it is not notified twice for the
     * same value; adding the same callback twice makes it receive every later notification twice.
     */
    public void register(OnIntentFilesCallback callback) {
        if (mIntentImages.getValue() != null) {
            callback.onFilesReceived(mIntentImages.getValue());
        }
        mListCallback.add(callback);
    }

    public void unregister(OnIntentFilesCallback callback) {
        mListCallback.remove(callback);
    }

    private ListenableProgressFuture<FutureProgress, List<VirtualDataObject>> handleAsyncMediaImages(
            final List<Uri> myUris) {
        // Runs on GCD under the name "ModIntentImage"; the callable passes itself along so the
        // loader can publish progress.
        final ListenableProgressFuture<FutureProgress, List<VirtualDataObject>> futureAsyncImageHandling = GCD
                .submit("ModIntentImage", new ProgressCallable<FutureProgress, List<VirtualDataObject>>() {
                    @Override
                    public List<VirtualDataObject> call() throws Exception {
                        return onPrepareAndGetImages(myUris, this);
                    }
                });
        return futureAsyncImageHandling;
    }

    /**
     * Returns everything from the last dot onward, including the dot; for "dir.v2/photo" that is
     * ".v2/photo", and for a name with no dot it is "".
     */
    public static final String FileUtilsgetExt(String fileName) {
        if (fileName == null) {
            return "";
        }
        int i = fileName.lastIndexOf('.');
        if (i == -1) {
            return "";
        }

        return fileName.substring(i, fileName.length());
    }

    /**
     * If you want to block the asynchronous image loading while something else is booting, override this <br>
     * Don't forget to override if you want to prepare other things like local db while other ImageUris
     * are loading <br>
     * Loads images async.
     */
    protected List<VirtualDataObject> onPrepareAndGetImages(List<Uri> myUris,
                                                            ProgressCallable<FutureProgress, List<VirtualDataObject>> myProgressCallbackHandler) {
        ArrayList<VirtualDataObject> listIntentImagesLoaded = new ArrayList<>();
        boolean failed = false;
        FutureProgress futureProgress = new FutureProgress();
        futureProgress.setProgress(0.f);
        myProgressCallbackHandler.publishProgress(futureProgress);


        try {
            for (int i = 0; i < myUris.size(); i++) {
                VirtualDataObject loadedVirtualDataObject = null;

                InputStream is = null;
                if (isPicture(myUris.get(i))) {
                    // Dropbox links go through a download-link conversion, other http Uris are
                    // opened directly, and everything else is read through the content resolver.
                    if (myUris.get(i).toString().startsWith("http://db.tt/") || myUris.get(i).toString().indexOf("dropbox.com") != -1) {
                        is = Network.openURLInputStream(Network.getDropboxDownloadLink(myUris.get(i).toString()));
                    } else if (myUris.get(i).toString().startsWith("http")) {
                        is = Network.openURLInputStream(myUris.get(i).toString());
                    } else {
                        // A file Uri pointing into the app's own data directory is refused, so a
                        // sender cannot make the app copy its private files.
                        if ("file".equals(myUris.get(i).getScheme())
                                && isInsideAppDataDir(new File(myUris.get(i).getPath()))) {
                            failed = true;
                            continue;
                        }
                        is = getContext().getContentResolver().openInputStream(myUris.get(i));
                    }

                    // now create a file and write it

                    File writtenFile = null;
                    // Copies go to the "mod_intent_images" folder in the external cache, which is
                    // created on first use.
                    File cacheDir = new File(getContext().getExternalCacheDir(), "mod_intent_images");
                    if (!cacheDir.exists()) {
                        UtilFile.mkDirs(cacheDir);
                    }
                    // The file name comes from the Uri's hashCode, so sharing the same Uri again
                    // overwrites the earlier copy; names with no allowed extension are saved as
                    // ".jpg".
                    if (!hasAllowedExtention(myUris.get(i).toString())) {
                        Log.w(getClass(), "got URL to download and cannot guess which file type, I should check some magic bytes though..." + myUris.get(i).toString());
                        writtenFile = new File(cacheDir, myUris.get(i).hashCode() + ".jpg");
                    } else {
                        writtenFile = new File(cacheDir, myUris.get(i).hashCode() + FileUtilsgetExt(myUris.get(i).toString()));
                    }
                    FileOutputStream fout;
                    // If the output file cannot be opened, the input stream is closed before the
                    // error ends the loop through the outer catch.
                    try {
                        fout = new FileOutputStream(writtenFile);
                    } catch (IOException e) {
                        is.close();
                        throw e;
                    }
                    futureProgress.setProgress((float) i / myUris.size());
                    myProgressCallbackHandler.publishProgress(futureProgress);
                    try {
                        // Copies in 8 KB chunks until read returns -1.
                        byte[] bb = new byte[8192];
                        int read = 0;
                        while ((read = is.read(bb)) != -1) {
                            fout.write(bb, 0, read);


                        }
                        // The copy lies in the app's cache, not in the media store, so it is
                        // wrapped as a local file.
                        VirtualDataObject localVDO = VFS_Filesystem.getInstance().asVDO(writtenFile);
                        loadedVirtualDataObject = localVDO;
                    } finally {
                        // The nested finally blocks make sure the output is flushed and closed,
                        // and the input closed, even if one of these steps throws.
                        try {
                            try {
                                fout.flush();
                            } finally {
                                fout.close();
                            }
                        } finally {
                            is.close();
                        }
                    }

                } else {
                    failed = true;
                }
                if (loadedVirtualDataObject != null) {
                    listIntentImagesLoaded.add(loadedVirtualDataObject);
                } else {
                    failed = true;
                }
            }
            // The exception thrown here is caught just below, so the final progress of 1.0 is
            // skipped and the caller still receives the images copied so far, possibly an empty
            // list.
            if (failed) {
                throw new UnkownFormatException("some details?");
            }
            futureProgress.setProgress(1.0f);
            myProgressCallbackHandler.publishProgress(futureProgress);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return listIntentImagesLoaded;
    }

    /**
     * For example, one content Uri plus one https Uri returns false, so the batch loads
     * asynchronously.
     */
    private boolean canLoadInstant(List<Uri> myUris) {
        for (Uri uri : myUris) {
            if (uri.toString().toLowerCase().startsWith("http")) {
                return false;
            } else if (uri.toString().toLowerCase().contains("picasa")) {
                return false;
            }
        }
        return true;
    }

    /**
     * If any of the files is not what we expect, we throw an {@link UnkownFormatException}
     */
    private List<VirtualDataObject> getPhotos(List<Uri> myUris) throws UnkownFormatException {
        ArrayList<VirtualDataObject> listIntentImagesLoaded = new ArrayList<>(myUris.size());
        boolean invalidFormat = false;
        for (Uri uri : myUris) {
            VirtualDataObject loadedVirtualDataObject = null;
            if (isPicture(uri)) {
                loadedVirtualDataObject = getMediaStoreImageInfoUsingCursor(uri);
            } else {
                invalidFormat = true;
                continue;
            }
            if (loadedVirtualDataObject != null) {
                listIntentImagesLoaded.add(loadedVirtualDataObject);
            } else {
                invalidFormat = true;
            }
        }
        if (invalidFormat) {
            throw new UnkownFormatException("some details?");
        }
        return listIntentImagesLoaded;
    }

    @SuppressLint("NewApi")
    private VirtualDataObject getMediaStoreImageInfoUsingCursor(Uri uri) {
        String projection[] = {Media._ID, Media.TITLE, Media.DATA, Media.SIZE,
                Images.Media.DISPLAY_NAME};
        String sel = null;


        if (uri == null) {
            return null;
        }
        if (uri.toString().startsWith("content://com.android.gallery3d.provider")) {
            uri = Uri.parse(uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
        }
        boolean isFile = false;
        Cursor cursor;
        // File Uris are looked up by their path in the DATA column of the internal images table;
        // other Uris are queried directly.
        if (uri.getScheme().startsWith("file")) {

            sel = Images.Media.DATA + "=?";
            cursor = getContext().getContentResolver()
                    .query(Images.Media.INTERNAL_CONTENT_URI, projection, sel,
                            new String[]{uri.getPath()}, "");
            isFile = true;
        } else {
            cursor = getContext().getContentResolver().query(uri, projection, sel, null, "");

        }
        if (cursor != null) {
            try {
                // Falls back to DISPLAY_NAME when the provider has no DATA column; if that column
                // is missing too, the exception is caught below and null is returned.
                int column_index = cursor.getColumnIndex(Media.DATA);
                if (column_index == -1) {
                    column_index = cursor.getColumnIndexOrThrow(Images.Media.DISPLAY_NAME);
                }

                cursor.moveToFirst();

                // With no MediaStore row, a file Uri is still accepted by its own path, but only
                // if that path has an allowed extension and lies outside the app's data directory.
                int count = cursor.getCount();
                // With no MediaStore row, a file uri is still accepted through its decoded path
                // if it has an allowed extension and does not lie in the app's data directory.
                if (count < 1) {
                    if (isFile) {
                        String realPath = uri.getPath();
                        if (!hasAllowedExtention(realPath)) {
                            return null;
                        }
                        File realFile = new File(realPath);
                        if (isInsideAppDataDir(realFile)) {
                            return null;
                        }
                        return VFS_Filesystem.getInstance().asVDO(realFile);
                    }
                    return null;
                }
                // The stored path must pass the same extension and data-directory checks before it
                // is wrapped.
                String sfile_name = cursor.getString(column_index);
                if (!hasAllowedExtention(sfile_name)) {
                    return null;
                }
                File file = new File(sfile_name);
                if (isInsideAppDataDir(file)) {
                    return null;
                }
                return VFS_Filesystem.getInstance().asVDO(file);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return null;

    }

    /**
     * Canonical paths resolve symbolic links and ".." segments before the comparison; the
     * separator check keeps a data dir ending in "/app" from matching a sibling such as "/app2/x".
     * If a path cannot be resolved, the file is treated as inside and rejected.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private boolean hasAllowedExtention(String sfile_name) {
        if (sfile_name == null) {
            return false;
        }
        String ext = FileUtilsgetExt(sfile_name.toLowerCase());

        if (!mAllowedFileExtentions.contains(ext)) {
            return false;
        }
        return true;
    }


    /**
     * A Uri counts as a picture if it has an allowed extension, contains "images" or "gallery3d"
     * (as MediaStore image Uris do), or is a db.tt short link; this is only a first filter before
     * loading.
     */
    private boolean isPicture(Uri uri) {
        if (hasAllowedExtention(uri.toString())) {
            return true;
        } else if (uri.toString().contains("images") || uri.toString().contains("gallery3d")) {
            return true;
        } else if (uri.toString().toLowerCase().startsWith("http://db.tt/")) {
            if (Network.getDropboxDownloadLink(uri.toString()).toLowerCase() != null) {
                return true;
            }

        }
        return false;
    }


    /**
     * Returns an empty list for any action other than SEND or SEND_MULTIPLE. Shared text is split
     * into lines, and each line that java.net.URI accepts is kept; a plain word such as "hello"
     * parses as a relative URI and is kept, leaving it to later checks to reject it.
     */
    private List<Uri> getUris(Intent intent) {
        String action = intent.getAction();

        Bundle extra = intent.getExtras();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (Intent.ACTION_SEND.equals(action)) {
            if (extra.containsKey(Intent.EXTRA_STREAM)) {
                uris.add((Uri) extra.getParcelable(Intent.EXTRA_STREAM));
            } else if (extra.containsKey(Intent.EXTRA_TEXT)) {

                String sharedtext = intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
                String[] lines = sharedtext.split("\n");
                for (String line : lines) {
                    try {
                        URI url = new URI(line);
                        uris.add(Uri.parse(url.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (extra.containsKey(Intent.EXTRA_STREAM)) {
                for (Parcelable e : intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
                    uris.add((Uri) e);
                }
            } else if (extra.containsKey(Intent.EXTRA_TEXT)) {
                // Senders may put the text as a list or as an array, so both forms are tried, and
                // a missing extra yields no Uris.
                List<CharSequence> sharedtext = intent.getCharSequenceArrayListExtra(Intent.EXTRA_TEXT);
                if (sharedtext == null) {
                    CharSequence[] sharedArray = intent.getCharSequenceArrayExtra(Intent.EXTRA_TEXT);
                    sharedtext = sharedArray != null ? Arrays.asList(sharedArray) : new ArrayList<CharSequence>();
                }
                for (CharSequence st : sharedtext) {
                    for (String line : st.toString().split("\n")) {
                        try {
                            URI url = new URI(line);
                            uris.add(Uri.parse(url.toString()));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return uris;
    }

}
