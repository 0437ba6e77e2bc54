/*
 * Holds one reply option whose id, text, explain and value fields map to JSON through Gson, plus a
 * display text kept only on the client. Java serialization writes all five strings as objects in a
 * fixed order, and readObject must read them in that same order.
 */
package im.crisp.client.internal.content;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ReplyOption implements MessageContent {

    @SerializedName( "id"   )
    private String  id;
    @SerializedName("text"  )
    private String  text;
    @SerializedName( "explain")
    private String  explain;
    @SerializedName( "value" )
    private String  value;

    /**
     * Transient, so Gson skips it, yet writeObject still stores it, so it survives Java
     * serialization but not a JSON round trip.
     */
    private transient String  displayText;

    // Object Serialization

    private void readObject( ObjectInputStream ois ) throws IOException, ClassNotFoundException {

        id      = (String) ois.readObject();
        text    = (String) ois.readObject();
        explain = (String) ois.readObject();
        value   = (String) ois.readObject();

        displayText = (String) ois.readObject();

    }

    private void writeObject( ObjectOutputStream oos ) throws IOException {

        oos.writeObject( id );
        oos.writeObject( text );
        oos.writeObject( explain );
        oos.writeObject( value );

        oos.writeObject( displayText );

    }

    // Getters

    public final String getDisplayText() {

        return displayText;

    }

    public final String getExplain() {

        return explain;

    }

    public final String getText() {

        return text;

    }

    public final String getValue() {

        return value;

    }

    // Setters

    public final void setDisplayText( String displayText ) {

        this.displayText = displayText;

    }

    /**
     * Replaces the value read from JSON, and the new value is what writeObject later stores.
     */
    public final void setValue( String value ) {

        this.value = value;

    }

}
