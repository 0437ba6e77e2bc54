/*
 * Replaces the content of an already sent message, which is found by its fingerprint; the new
 * content is written in full under the key content, with no merging of parts.
 */
package im.crisp.client.internal.payload;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.model.Request;

public class MessageUpdate extends Request {
    public static final String ACTION = "message:update";

    @SerializedName("fingerprint")
    private final long fingerprint;

    @SerializedName("content")
    private final MessageContent content;

    public MessageUpdate(long fingerprint, @NonNull MessageContent content) {
        this.event = ACTION;
        this.fingerprint = fingerprint;
        this.content = content;
    }
}
