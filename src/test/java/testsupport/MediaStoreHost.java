package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * The part of the host that Robolectric lacks: the device's media store, under MediaStore's
 * authority. One table of the files on shared storage (_id, _data, name, relative path, type, title,
 * duration, and which of the video, images and audio tables holds them). An entry made with a name
 * and a relative path gets its file under the external storage folder, written and read through
 * the provider and deleted with the entry; a file handed to the media scanner
 * (MediaScannerConnection.scanFile) gets an entry, as the device's scanner gives it.
 */
public class MediaStoreHost extends ContentProvider {

    private static MediaStoreHost last;

    private SQLiteDatabase db;

    /** Puts an empty media store in this test's host (the one before is closed). */
    public static void install() {
        if (last != null) {
            last.db.close();
        }
        last = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " relative_path TEXT, mime_type TEXT, title TEXT, duration INTEGER, media TEXT)");
        return true;
    }

    /** The files the scanner was handed get their entries, in the table of their type. */
    private void scan() {
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            if (new File(path).isFile()) {
                String type = URLConnection.guessContentTypeFromName(path);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, type);
                values.put("media", type == null ? "file" : type.startsWith("image/") ? "images" : type.replaceAll("/.*", ""));
                db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    /** content://media/external/video/media/12: the table (video, images, audio) and the entry the URI names. */
    private static String where(Uri uri, String selection) {
        selection = isEntry(uri) ? DatabaseUtils.concatenateWhere("_id=?", selection) : selection;
        return isMedia(uri) ? DatabaseUtils.concatenateWhere("media=?", selection) : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        String[] args = selectionArgs == null ? new String[0] : selectionArgs;
        args = isEntry(uri) ? DatabaseUtils.appendSelectionArgs(new String[]{uri.getLastPathSegment()}, args) : args;
        return isMedia(uri) ? DatabaseUtils.appendSelectionArgs(new String[]{uri.getPathSegments().get(1)}, args) : args;
    }

    private static boolean isEntry(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }

    private static boolean isMedia(Uri uri) {
        return uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).matches("video|images|audio");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("media", isMedia(uri) ? uri.getPathSegments().get(1) : "file");
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            row.put(MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory() + "/"
                    + row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
