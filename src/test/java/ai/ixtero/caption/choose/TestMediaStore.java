package ai.ixtero.caption.choose;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The device's media store, for tests: the "media" provider's video and image tables
 * (content://media/external/video/media, .../images/media) in an in-memory SQLite database, so
 * queries run with the caller's projection, selection and order. Rows that point at no file get
 * one when written through openFile.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * One column list serves both tables, so the same projections work on either; _id
     * autoincrements per table, giving 1, 2, … in insert order.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " mime_type TEXT, duration INTEGER, bucket_display_name TEXT, bucket_id INTEGER,"
            + " date_added INTEGER, width INTEGER, height INTEGER, relative_path TEXT, is_pending INTEGER)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so each new provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        return true;
    }

    private static String table(Uri uri) {
        // Any path without an images segment, including unrecognised ones, is treated as video.
        return uri.getPathSegments().contains("images") ? "images" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // There is no grouping or having; the caller's projection, selection and sort order pass
        // straight through.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // The returned path is rebuilt from the table name rather than appended to the caller's
        // path, so any images URI yields …/external/images/media/<new id>.
        return ContentUris.withAppendedId(uri.buildUpon().path("external/" + table(uri) + "/media").build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The caller's selection and arguments are ignored: only the trailing id picks the row.
        // The result is the number of rows changed, which is 0 for an unknown id.
        return db.update(table(uri), values, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Uses the same id-only matching as update.
        return db.delete(table(uri), "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String id = String.valueOf(ContentUris.parseId(uri));
        String path = null;
        try (Cursor c = db.query(table(uri), new String[]{"_data", "_display_name"}, "_id = ?", new String[]{id}, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
                // A row stored without _data gets a file named <id>-<display name> in a
                // media-store folder, so id 3 named a.mp4 becomes media-store/3-a.mp4. The path is
                // written back so that later queries see it.
                if (path == null) {
                    File dir = new File(getContext().getExternalFilesDir(null), "media-store");
                    dir.mkdirs();
                    path = new File(dir, id + "-" + c.getString(1)).getPath();
                    ContentValues v = new ContentValues();
                    v.put("_data", path);
                    db.update(table(uri), v, "_id = ?", new String[]{id});
                }
            }
        }
        // A path that is still null here means no row has that id.
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File f = new File(path);
        try {
            // Creating the file first lets any mode open a row whose file was never written; an
            // IOException is rethrown as the FileNotFoundException that openFile declares.
            f.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
    }
}
