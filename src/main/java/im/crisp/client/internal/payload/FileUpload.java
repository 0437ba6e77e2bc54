/*
 * Describes a file the visitor wants to upload and asks for an upload URL for it. fromContentUri
 * queries the content resolver for the name, MIME type and size behind a content URI and builds
 * the request. Only file, id and from are sent as JSON; uri, size and url are transient and stay
 * with the caller, with url filled in later through setUrl. Custom Java serialization writes all
 * six fields, so the object keeps its URI, size and URL when stored in a stream and read back.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.util.GsonProvider;
import im.crisp.client.internal.model.Request;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

public final class FileUpload extends Request implements Serializable {
    public static final String ACTION = "bucket:url:upload:generate";

    @SerializedName("file")
    @NonNull
    private FileInfo file;

    @SerializedName("id")
    @NonNull
    private String requestId;

    @SerializedName("from")
    @NonNull
    private String sender = "visitor";

    @NonNull
    private transient Uri uri;

    /**
     * Size in bytes from the SIZE column; not part of the JSON body.
     */
    private transient int size;

    /**
     * Null until setUrl is called.
     */
    @Nullable
    private transient URL url;

    private FileUpload(@NonNull Uri uri, @NonNull String name, @NonNull String type, int size) {
        this.event = ACTION;
        this.file = new FileInfo(name, type);
        // The id is the current time in milliseconds as a decimal string, e.g. 1234 ms gives
        // "1234", so two requests made in the same millisecond share an id.
        this.requestId = Long.toString(new Date().getTime());
        this.uri = uri;
        this.size = size;
    }

    // Reads name, type and size of the content behind the uri; null if it can't be resolved
    @Nullable
    public static FileUpload fromContentUri(@NonNull Context context, @NonNull Uri uri) {
        Log.d("UPLOAD", uri.toString());

        final String[] projection = {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                OpenableColumns.SIZE
        };

        // A null cursor skips the block and the method returns null.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                FileUpload fileUpload = null;

                // Exactly one row is required; zero rows, or several, leave fileUpload null and
                // return null.
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, which the catch below turns into a null result.
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    int size = cursor.getInt(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE));

                    // Megabytes here divide by 1000 twice, e.g. 2500000 bytes logs as 2.5MB.
                    Log.d("UPLOAD", "(name: " + fileName + ", mimeType: " + mimeType + ", size: " + (size / 1000f / 1000f) + "MB" + ")");
                    fileUpload = new FileUpload(uri, fileName, mimeType, size);
                }
                return fileUpload;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit path, the early return and the caught exception included, so
                // the cursor is always closed.
                cursor.close();
            }
        }
        return null;
    }

    public static final class FileInfo {
        @SerializedName("name")
        @NonNull
        private final String name;

        @SerializedName("type")
        @NonNull
        private final String mimeType;

        private FileInfo(@NonNull String name, @NonNull String mimeType) {
            this.name = name;
            this.mimeType = mimeType;
        }
    }

    // File info is stored as JSON, the remaining fields as plain values
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Fields are read in exactly the order writeObject writes them: file JSON, sender,
        // requestId, size, uri string, url.
        file = GsonProvider.getGson().fromJson(in.readUTF(), FileInfo.class);
        sender = in.readUTF();
        requestId = in.readUTF();
        size = in.readInt();
        uri = Uri.parse(in.readUTF());
        // url goes through writeObject rather than writeUTF, so a null url comes back as null.
        url = (URL) in.readObject();
    }

    /**
     * Mirrors readObject; a change in order or a new field here needs the same change there, or
     * values are read into the wrong fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(GsonProvider.getGson().toJson(file));
        out.writeUTF(sender);
        out.writeUTF(requestId);
        out.writeInt(size);
        out.writeUTF(uri.toString());
        out.writeObject(url);
    }

    @NonNull
    public final String getRequestId() {
        return requestId;
    }

    @NonNull
    public final String getFileType() {
        return file.mimeType;
    }

    public final String getFileName() {
        return file.name;
    }

    public final int getSize() {
        return size;
    }

    @NonNull
    public final Uri getUri() {
        return uri;
    }

    @Nullable
    public final URL getUrl() {
        return url;
    }

    /**
     * Gson skips transient fields by default, so the URL stored here is not part of the JSON body.
     */
    public final void setUrl(@NonNull URL url) {
        this.url = url;
    }
}
