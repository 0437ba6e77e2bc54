package im.crisp.client.internal.content;

import androidx.annotation.NonNull;

/**
 * Plain text content. On the wire it is the bare string.
 */
public final class TextContent implements MessageContent {

    @NonNull
    private final String text;

    public TextContent(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    public String getText() {
        return text;
    }
}
