/*
 * Base for models converted through Gson: fromJsonObject decodes an org.json object by way of its
 * string form, and the two to-methods encode with either the standard or the legacy Gson setup.
 * The transient event name is left out of the JSON and of Java serialization, so subclasses set it
 * themselves.
 */
package im.crisp.client.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.util.GsonProvider;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Serializable {

    @Nullable
    public static <T> T fromJsonObject(JSONObject object, Class<T> tClass) {
        return GsonProvider.getGson().fromJson(object.toString(), tClass);
    }

    /**
     * Represents the event name associated to the model.
     */
    @NonNull
    protected transient String eventName;

    @Nullable
    public JSONObject toJsonObject() {
        // Returns null after printing the stack trace when the Gson output does not parse as an
        // org.json object.
        try {
            return new JSONObject(GsonProvider.getGson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public JSONObject toLegacyJsonObject() {
        try {
            return new JSONObject(GsonProvider.getLegacyGson().toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Describes the name of the event.
     *
     * @return The name of the event.
     */
    @NonNull
    public final String getEventName() {
        return eventName;
    }
}
