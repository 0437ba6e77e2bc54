/*
 * Holds widget settings decoded by Gson, mostly as public fields that SessionJoinedEvent reads
 * when it derives identity prompts. A token and a base URL are added afterwards through setters.
 * Like SessionJoinedEvent, it is Java-serialized as a single Gson JSON string.
 */
package im.crisp.client.internal.event;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.message.ChannelSet;
import im.crisp.client.internal.message.Participant;
import im.crisp.client.internal.message.WidgetSettings;
import im.crisp.client.internal.model.Event;
import im.crisp.client.internal.util.GsonProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.List;

public final class SettingsEvent extends Event {

    public final static String EVENT = "settings";
    public final static String SETTINGS_NAME = "settings";

    @SerializedName("channels")
    public ChannelSet channels;

    @SerializedName("domain")
    public String domain;

    @SerializedName("mailer")
    public String mailer;

    @SerializedName("online")
    public boolean online;

    @SerializedName("operators")
    public List<Participant> operators;

    @SerializedName("settings")
    public WidgetSettings settings;

    @SerializedName("trial")
    public boolean trial;

    @SerializedName("website")
    public String website;

    /**
     * Without SerializedName, Gson uses its own field naming for the key; the NonNull annotation
     * is not checked, so these stay null until the setters run unless the JSON carries them.
     */
    @NonNull
    private String token;

    @NonNull
    private URL baseUrl;

    {
        eventName = SETTINGS_NAME;
    }

    /**
     * Sets the name by hand because Java deserialization skips the instance initializer and
     * eventName is transient. Fields are copied from a Gson-decoded instance, since readObject
     * cannot replace this, so any new field must be added here.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        final String jsonObject = ois.readUTF();
        final SettingsEvent e = GsonProvider.getGson().fromJson(jsonObject, SettingsEvent.class);
        eventName = SETTINGS_NAME;
        channels = e.channels;
        domain = e.domain;
        mailer = e.mailer;
        online = e.online;
        operators = e.operators;
        settings = e.settings;
        trial = e.trial;
        website = e.website;
        token = e.token;
        baseUrl = e.baseUrl;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        final String jsonObject = GsonProvider.getGson().toJson(this);
        oos.writeUTF(jsonObject);
    }

    public final void setToken(@NonNull String t) {
        token = t;
    }

    @NonNull
    public final URL getBaseUrl() {
        return baseUrl;
    }

    @NonNull
    public final String getToken() {
        return token;
    }

    public final void setBaseUrl(@NonNull URL url) {
        baseUrl = url;
    }
}
