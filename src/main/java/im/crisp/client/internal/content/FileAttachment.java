/*
 * Describes a file sent in a message by its name, MIME type and URL. isImage checks the type
 * against a fixed list of image MIME types built from the nested enum, and open hands the URL to
 * Android as a view intent. Java serialization writes the three fields by hand in the order name,
 * type, url, and readObject reads them back in that order.
 */
package im.crisp.client.internal.content;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public final class FileAttachment implements MessageContent {

    @SerializedName( "name" )
    private String name;
    @SerializedName( "type" )
    private String type;
    @SerializedName( "url"  )
    private URL    url;

    public FileAttachment( @NonNull String name, @NonNull String type, @NonNull URL url ) {

        this.name = name;
        this.type = type;
        this.url  = url;

    }

    // Object Serialization

    private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {

        name = (String) ois.readObject();
        type = (String) ois.readObject();
        url  = (URL)    ois.readObject();

    }

    private void writeObject( ObjectOutputStream oos ) throws IOException {

        oos.writeObject( name );
        oos.writeObject( type );
        oos.writeObject( url  );

    }

    // Getters

    public String getName() {

        return name;

    }

    public URL getUrl() {

        return url;

    }

    public final boolean isImage() {

        // Lowercases the type first, so "IMAGE/PNG" counts as an image while "application/pdf"
        // does not.
        return IMAGE_MIME_TYPES.contains( this.type.toLowerCase() );

    }

    public final void open( @NonNull Context context ) {

        // Without a URL there is nothing to open, so the call returns without doing anything.
        if ( this.url == null ) {

            return;

        }

        Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( this.url.toString() ) );

        // Starts the activity only if some installed app can handle the URI, which avoids
        // ActivityNotFoundException when none can.
        if ( intent.resolveActivity( context.getPackageManager() ) != null ) {

            context.startActivity( intent );

        }

    }

    // MIME Types

    public enum MimeType {

        BMP   ( "image/bmp"        ),
        XBMP  ( "image/x-bitmap"   ),
        GIF   ( "image/gif"        ),
        XICON ( "image/x-icon"     ),
        JPG   ( "image/jpg"        ),
        JPEG  ( "image/jpeg"       ),
        PNG   ( "image/png"        ),
        TIFF  ( "image/tiff"       );

        private final String mimeType;

        MimeType( String mimeType ) {

            this.mimeType = mimeType;

        }

    }

    /**
     * Lookup list for isImage; every entry is lowercase, which matches the lowercased type it is
     * compared with.
     */
    private static final List<String> IMAGE_MIME_TYPES = Arrays.asList(
        MimeType.BMP.mimeType,
        MimeType.XBMP.mimeType,
        MimeType.GIF.mimeType,
        MimeType.XICON.mimeType,
        MimeType.JPG.mimeType,
        MimeType.JPEG.mimeType,
        MimeType.PNG.mimeType,
        MimeType.TIFF.mimeType
    );

}
