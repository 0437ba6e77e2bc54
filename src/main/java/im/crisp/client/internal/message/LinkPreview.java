/*
 * Describes a link shown as a preview card, built by Gson from JSON or by fromUri for the helpdesk
 * link. Its Java serialization writes the plain fields directly and the nested preview content as
 * a JSON string, so the object round-trips even though PreviewContent does not implement
 * Serializable. open chooses between notifying the bus for the helpdesk URL and handing any other
 * URL to a browsable activity. isHelpdeskUrl compares the link against the helpdesk channel of the
 * settings held in SessionCache.
 */
package im.crisp.client.internal.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;
import im.crisp.client.internal.event.SettingsEvent;
import im.crisp.client.internal.image.SessionCache;
import im.crisp.client.internal.util.GsonProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Preview content from a specific hyperlink
 */
public final class LinkPreview implements Serializable {

    /**
     * Transient, so Gson neither reads nor writes it. 0 means no icon, which hasIcon checks. It is
     * set only by the three-argument constructor and by readObject.
     */
    @DrawableRes
    private transient int iconResId = 0;

    @SerializedName("preview")
    @Nullable
    private PreviewContent preview;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private URL url;

    @SerializedName("website")
    private String website;

    private LinkPreview(@NonNull URL url, @NonNull String title) {
        this.url = url;
        this.title = title;
    }

    /**
     * Must read in exactly the order writeObject writes: title, website, url, preview JSON, then
     * the icon id.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
         this.title = (String) inputStream.readObject();
         this.website = (String) inputStream.readObject();
         this.url = (URL) inputStream.readObject();
         // A null preview was written as the JSON text "null", which Gson reads back as null.
         this.preview = GsonProvider.getGson().fromJson(inputStream.readUTF(), PreviewContent.class);
         this.iconResId = inputStream.readInt();
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException {
        outputStream.writeObject(this.title);
        outputStream.writeObject(this.website);
        outputStream.writeObject(this.url);
        // writeUTF throws UTFDataFormatException when the encoded JSON is longer than 65535 bytes.
        outputStream.writeUTF(GsonProvider.getGson().toJson(this.preview));
        outputStream.writeInt(this.iconResId);
    }

    @DrawableRes
    public int getIconResId() {
        return this.iconResId;
    }

    @Nullable
    public URL getImageUrl() {
        // hasPreview guards against both a null preview and a null image, so getImage is never
        // handed null here.
        return this.hasPreview() ? PreviewContent.getImage(this.preview) : null;
    }

    /**
     * @return the title of the link
     */
    public String getTitle() {
        return this.title;
    }

    public URL getUrl() {
        return this.url;
    }

    public boolean hasIcon() {
        return this.iconResId != 0;
    }

    public boolean hasPreview() {
        return preview != null && PreviewContent.getImage(this.preview) != null;
    }

    /**
     * Returns true only when the settings, the helpdesk channel and its URI all exist, the URI
     * parses as a URL, the hosts match exactly, and this URL's path is empty. A link ending in "/"
     * has the path "/" and so gives false.
     */
    public boolean isHelpdeskUrl() {
        SettingsEvent settings = SessionCache.getInstance().getSettings();
        if (settings != null) {
            ChannelSet.Channel helpdesk = settings.channels.getHelpdeskChannel(false);
            if (helpdesk != null) {
                Uri helpdeskUri = helpdesk.getUri();
                if (helpdeskUri != null) {
                    try {
                        URL url = new URL(helpdeskUri.toString());
                        return this.url.getHost().equals(url.getHost()) && this.url.getPath().isEmpty();
                    } catch (MalformedURLException ignore) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the host of the URL can be embedded or not.
     *
     * @return true if the host of the URL can be embedded, false otherwise.
     */
    public boolean isEmbeddableHost() {
        // Hosts whose content can be embedded
        List<String> embeddableHosts = Arrays.asList("youtube.com", "www.youtube.com", "dailymotion.com", "www.dailymotion.com");

        // Check if the host of the URL is in the list of embeddable hosts
        return embeddableHosts.contains(this.url.getHost().toLowerCase());
    }

    /**
     * Used only by fromUri, to attach the helpdesk icon that hasIcon reports.
     */
    private LinkPreview(@NonNull URL url, @NonNull String title, @DrawableRes int iconResId) {
        this(url, title);
        this.iconResId = iconResId;
    }

    /**
     * Builds the helpdesk preview with a localized title and the helpdesk drawable. Returns null
     * when the URI does not parse as a URL, so callers must check the result.
     */
    public static LinkPreview fromUri(
            @NonNull Context context,
            @NonNull Uri helpdeskUri
    ) {
        try {
            URL url = new URL(helpdeskUri.toString());
            Resources resources = context.getResources();
            String title = resources.getString(R.string.crisp_chat_chat_welcome_helpdesk);
            @DrawableRes int iconResId = R.drawable.crisp_channel_helpdesk;
            return new LinkPreview(url, title, iconResId);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing when there is no URL. A helpdesk link notifies the bus instead of leaving the
     * app.
     */
    public void open(@NonNull Context context) {
        if (this.url == null) {
            return;
        }
        if (this.isHelpdeskUrl()) {
            CrispBus.getInstance().notifyClosedAgain();
        } else {
            Intent chromeIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(this.url.toString()));
            chromeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // resolveActivity returns null when no installed app can handle the intent. Skipping
            // startActivity in that case avoids an ActivityNotFoundException.
            if (chromeIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chromeIntent);
            }
        }
    }

    /**
     * Field {@link #preview} main member contents
     */
    public static final class PreviewContent {

        /**
         * These fields are filled only by Gson, and only image is read by the shown code.
         */
        @SerializedName("embed")
        @Nullable
        private URL embed;

        @SerializedName("excerpt")
        @Nullable
        private String excerpt;

        @SerializedName("image")
        private URL image;

        private PreviewContent() {
        }

        /**
         * Static accessor used by getImageUrl and hasPreview. The caller must pass a non-null
         * instance.
         */
        public static URL getImage(PreviewContent self) {
            return self.image;
        }

    }

}
