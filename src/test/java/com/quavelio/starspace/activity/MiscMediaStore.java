package com.quavelio.starspace.activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store (the "media" provider) for the job tests: the pictures and videos on the device,
 * queried the way the app's pickers query it (columns, selection, order).
 */
public class MiscMediaStore extends ContentProvider {

    /**
     * Created in onCreate with a null path, so it lives only in memory; each installed provider
     * starts empty and its rows go when it does.
     */
    private SQLiteDatabase db;

    /** the device's media store, with nothing on it yet */
    public static MiscMediaStore install() {
        return Robolectric.setupContentProvider(MiscMediaStore.class, MediaStore.AUTHORITY);
    }

    /** a file on the device, scanned into the collection (e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI) */
    public Uri scan(Uri collection, File file, String mimeType) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // DATE_ADDED is stored in seconds: a lastModified of 1500999 ms becomes 1500.
        v.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Going through the resolver, rather than calling insert directly, routes the call the way
        // the app's own calls are routed. The result is the collection URI with the new row id
        // appended, e.g. .../images/media/1.
        return getContext().getContentResolver().insert(collection, v);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER,"
                    + " _size INTEGER, mime_type TEXT)");
        }
        return true;
    }

    /** content://media/external/images/media -> images */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = selection;
        String[] args = selectionArgs;
        // An item URI such as .../images/media/5 has four segments: its last segment replaces the
        // caller's selection, giving "_id = ?" with {"5"}. A collection URI has three segments and
        // keeps the caller's selection and arguments.
        if (uri.getPathSegments().size() > 3) {
            where = "_id = ?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the AUTOINCREMENT row id, which is appended to the collection URI the
        // caller passed.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return table(uri).equals("video") ? "video/*" : "image/*";
    }
}
