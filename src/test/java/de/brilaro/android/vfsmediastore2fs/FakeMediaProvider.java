/*
 * Stands in for the platform media provider under Robolectric. install registers it for the
 * "media" authority, addImage inserts one row per image file through the content resolver, and
 * query reads those rows back from an in-memory SQLite table. The table is the same for every URI,
 * so a URI only matters to insert, which appends the new row id to it, and to delete, which reads
 * the id from its last segment. install must run before addImage, or the resolver has no provider
 * for the authority.
 */
package de.brilaro.android.vfsmediastore2fs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Test media store: the "media" authority over one SQLite images table (both volumes).
 */
public class FakeMediaProvider extends ContentProvider {
    /**
     * In-memory database opened in onCreate; every query, insert and delete below works on it, so
     * its rows live as long as this provider instance.
     */
    private SQLiteDatabase db;

    /**
     * Each call creates a new provider instance, whose onCreate opens a new, empty database.
     */
    public static void install() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    /** Adds an image file to the store as the media scanner would; its folder is its bucket. */
    public static Uri addImage(android.content.Context ctx, File file) {
        ContentValues v = new ContentValues();
        v.put(Media.DATA, file.getAbsolutePath());
        v.put(Media.DISPLAY_NAME, file.getName());
        v.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        // The bucket id comes from the parent folder's path, so all files of one folder share a
        // bucket id; in the tests they land in one bucket.
        v.put(Media.BUCKET_ID, MediaStore.getBucketId(file.getParent()));
        // lastModified is in milliseconds and is stored as the time taken.
        v.put(Media.DATE_TAKEN, file.lastModified());
        v.put(Media.SIZE, file.length());
        return ctx.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only the columns addImage sets get values; the rest stay null, but queries may still
        // name any of them in a projection or selection.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, description TEXT, _display_name TEXT, isprivate INTEGER, latitude REAL, longitude REAL,"
                + " mime_type TEXT, mini_thumb_magic INTEGER, orientation INTEGER, picasa_id TEXT, _size INTEGER, title TEXT,"
                + " bucket_display_name TEXT, bucket_id INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("images");
        // Selection, arguments and sort order pass through unchanged, with no grouping or having
        // clause.
        return qb.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri item = ContentUris.withAppendedId(uri, db.insert("images", null, values));
        // Observers of the new item's URI are told of the change; a null observer excludes none of
        // them.
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Removes the row whose _id is the URI's last segment and ignores the given selection and
        // arguments; it returns 0 for an unknown id.
        return db.delete("images", "_id=?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
