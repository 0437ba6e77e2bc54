/*
 * Holds the emoji size, the emoji data file name and a log tag.
 */
package ai.ixtero.caption.comm.manager;

public final class EmojiConstants {
    public static final int EMOJI_SIZE = 64;
    public static final String EMOJI_DATA_FILE = "emoji-data.json";
    public static final String LOG_TAG = "EmojiDataMgr";
}
