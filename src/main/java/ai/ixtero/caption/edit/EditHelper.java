package ai.ixtero.caption.edit;

/**
 * How the editor extracts audio for recognition: 1 reads the first clip's audio straight from its
 * file (the editor checks that the clip is a video), 0 renders it through the player.
 */
public final class EditHelper {

    private EditHelper() {
    }

    /** viaPlayer asks for extraction through the player; otherwise the direct file read is used. */
    public static int getExtractType(boolean viaPlayer) {
        return viaPlayer ? 0 : 1;
    }
}
