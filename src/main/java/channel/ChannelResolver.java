package channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the promotion channel that a landing page left on the clipboard, as text of the form
 * "channel=<code>".
 */
public final class ChannelResolver {

    private static final String PREFIX = "channel=";

    private ChannelResolver() {
    }

    /** The channel code on the clipboard, or null when it holds none. */
    public static String readChannel(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        if (!text.startsWith(PREFIX) || text.length() == PREFIX.length()) {
            return null;
        }
        return text.substring(PREFIX.length());
    }
}
