/*
 * Builds the request that sends a chat message, carrying origin, type, content, timestamp,
 * fingerprint and a signature. fromContent creates a new message with chat origin, the current
 * time and a fresh fingerprint, while fromMessage copies an existing message's own timestamp and
 * fingerprint. Both private constructors compute the signature last, because sign reads the
 * fingerprint and type fields set before it. getContent and getType expose what was sent for
 * callers that handle the reply.
 */
package im.crisp.client.internal.payload;

import com.google.gson.annotations.SerializedName;

import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.model.Request;
import im.crisp.client.internal.ui.AppUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MessageSend extends Request {
    public static final String ACTION = "message:send";

    private static final String SIGNING_KEY = "SIGNING_KEY_PLACEHOLDER";
    private static final String SIGNATURE_PREFIX = "crisp-sdk-android";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    @SerializedName("origin")
    private final Message.MessageOrigin origin;

    @SerializedName("type")
    private final Message.MessageType type;

    @SerializedName("content")
    private final MessageContent content;

    @SerializedName("timestamp")
    private final Date timestamp;

    @SerializedName("fingerprint")
    private final long fingerprint;

    @SerializedName("signature")
    private final String signature;

    /**
     * The type is looked up from the content's runtime class; if CLASS_TO_TYPE yields null for it,
     * sign throws NullPointerException on type.getKey().
     */
    private MessageSend(Message.MessageOrigin origin, MessageContent content, String websiteId) {
        this.event = ACTION;
        this.origin = origin;
        this.content = content;
        this.type = Message.MessageType.CLASS_TO_TYPE.get(content.getClass());
        this.timestamp = new Date();
        // The fingerprint is derived from the same timestamp that is sent with the message.
        this.fingerprint = AppUtils.createUniqueId(this.timestamp);
        // Must stay after the type and fingerprint assignments, since sign reads both fields.
        this.signature = sign(websiteId);
    }

    public static MessageSend fromMessage(Message message, String websiteId) {
        return new MessageSend(message, websiteId);
    }

    public final MessageContent getContent() {
        return this.content;
    }

    public final Message.MessageType getType() {
        return this.type;
    }

    /**
     * Copies every field from the message unchanged, so a resent message keeps its original
     * timestamp and fingerprint.
     */
    private MessageSend(Message message, String websiteId) {
        this.event = ACTION;
        this.origin = message.getOrigin();
        this.content = message.getContent();
        this.type = message.getType();
        this.timestamp = message.getTimestamp();
        this.fingerprint = message.getFingerprint();
        this.signature = sign(websiteId);
    }

    public static MessageSend fromContent(MessageContent content, String websiteId) {
        // New messages built from bare content always carry the chat origin.
        return new MessageSend(new Message.MessageOrigin(Message.MessageOrigin.OriginType.CHAT), content, websiteId);
    }

    // Hex encoded HMAC over website id, fingerprint and type; falls back to the plain body if signing fails
    private String sign(String websiteId) {
        // The signed body joins the three values in brackets, e.g. website id site1, fingerprint
        // 42 and type key k give "[site1|42|k]".
        String body = "[" + websiteId + "|" + this.fingerprint + "|" + this.type.getKey() + "]";

        String signature = body;
        try {
            Mac sha256_HMAC = Mac.getInstance(HMAC_ALGORITHM);
            SecretKeySpec secret_key = new SecretKeySpec(SIGNING_KEY.getBytes(), HMAC_ALGORITHM);
            sha256_HMAC.init(secret_key);

            // HmacSHA256 yields 32 bytes, which toHex turns into 64 lowercase hex characters.
            signature = MessageSend.toHex(sha256_HMAC.doFinal(body.getBytes()));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        // The fixed prefix and a colon are prepended on both paths, the hex digest or the unsigned
        // body.
        return SIGNATURE_PREFIX + ":" + signature;
    }


    /**
     * Each byte becomes two characters, high nibble first; masking with 0xFF maps a negative byte
     * into 0 to 255, e.g. byte -1 becomes 255 and prints as "ff", and byte 10 prints as "0a".
     */
    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }
}
