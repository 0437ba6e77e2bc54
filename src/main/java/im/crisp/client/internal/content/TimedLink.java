/*
 * Carries a link with a type, a URL and an integer duration. No constructor sets these fields, so
 * they keep their defaults until deserialization fills them. Java serialization writes type and
 * url as objects and then duration as a raw int.
 */
package im.crisp.client.internal.content;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

public final class TimedLink implements MessageContent {

    @SerializedName( "type"     )
    private String type;
    @SerializedName( "url"      )
    private URL url;
    @SerializedName( value = "duration" )
    private int duration;

    // Object Serialization

    private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {

        type = (String)             ois.readObject();
        url = (URL)                 ois.readObject();
        // readInt must come after the two object reads to match where writeInt placed the duration
        // in the stream.
        duration = ois.readInt();

    }

    private void writeObject( ObjectOutputStream oos ) throws IOException {

        oos.writeObject( type );
        oos.writeObject( url );
        oos.writeInt( duration );

    }

    // Getters

    public final int getDuration() {

        return duration;

    }

    public final URL getUrl() {

        return url;

    }

}
