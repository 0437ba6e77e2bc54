/*
 * Holds a link action for a message as a type string and a URL, set through the constructor and
 * read back through getters. Java serialization writes the two fields by hand, so readObject must
 * read them in the same order.
 */
package im.crisp.client.internal.content;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

public final class ActionLink implements MessageContent {

    @SerializedName( "type"     )
    private String type;
    @SerializedName( "url"      )
    private URL    url;

    // Constructors

    public ActionLink( String type, URL url ) {

        this.type = type;
        this.url  = url;

    }

    // Object serialization

    private void readObject( ObjectInputStream stream ) throws IOException, ClassNotFoundException {

        // Reads type and then url, mirroring writeObject; swapping the two reads would make the
        // casts fail.
        type = (String) stream.readObject();
        url  = (URL)    stream.readObject();

    }

    private void writeObject( ObjectOutputStream stream ) throws IOException {

        stream.writeObject( type );
        stream.writeObject( url  );

    }

    // Getters

    public String getType() {

        return this.type;

    }

    public URL getUrl() {

        return this.url;

    }

}
