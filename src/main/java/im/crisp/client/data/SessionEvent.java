package im.crisp.client.data;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Event made of a text, a label colour and custom data properties.
 * <p>
 * <p>
 * Preparing the event:
 * 1. Set up the title or event text
 * 2. Choose a colour for the label.
 * 3. Set some properties.
 * <p>
 * <p>
 * Colour Options
 * <p>
 * The colour of the label can be chosen from a list of 10 colours.
 */


public final class SessionEvent {

    /**
     * Optional on creation
     */
    // Properties holding either a boolean, an integer or a text value
    @SerializedName("data")
    private final JsonObject data = new JsonObject();

    /**
     * Used for Gson to prepare to send
     */
    @SerializedName("text")

    private final String text;
    @SerializedName("color")

    private final Color color;

    /**
     * Properties start as an empty JsonObject, so an event without any still serializes data as
     * {}.
     */
    public SessionEvent(@NonNull String text, @NonNull Color color) {
        this.text = text;
        this.color = color;
    }

    /**
     * All setters write into one object, so reusing a key replaces its earlier value of any type.
     */
    public final void setBool(@NonNull String key, boolean value) {
        data.addProperty(key, value);
    }

    public final void setInt(@NonNull String key, int value) {
        data.addProperty(key, value);
    }

    /**
     * A null value is stored as JSON null rather than dropped.
     */
    public final void setString(@NonNull String key, String value) {
        data.addProperty(key, value);
    }

    /**
     * Colours assigned to events
     */
    public enum Color {
        /**
         * Gson writes these lowercase strings, so renaming a constant leaves the JSON unchanged.
         */
        @SerializedName("black")
        BLACK,
        @SerializedName("blue")
        BLUE,
        @SerializedName("brown")
        BROWN,
        @SerializedName("green")
        GREEN,
        @SerializedName("grey")
        GREY,
        @SerializedName("orange")
        ORANGE,
        @SerializedName("pink")
        PINK,
        @SerializedName("purple")
        PURPLE,
        @SerializedName("red")
        RED,
        @SerializedName("yellow")
        YELLOW
    }

}
