package cn.norvofen.caption.utils;

import cn.norvofen.caption.Application;

import java.io.File;

/**
 * Fonts and images of the musical effects: effect <id> keeps them under files/musical/<id>/
 * (font.ttf, accent.png, overlay.png); one that is missing is null and the effect goes without it.
 */
public class UserFontNames {

    private static final UserFontNames INSTANCE = new UserFontNames();

    public static UserFontNames getInstance() {
        return INSTANCE;
    }

    private static String file(int musicalId, String name) {
        File f = new File(Application.instance.getFilesDir(), "musical/" + musicalId + "/" + name);
        return f.isFile() ? f.getAbsolutePath() : null;
    }

    public String getMusicalFontPath(int musicalId) {
        return file(musicalId, "font.ttf");
    }

    /** The ASS font name of the effect's font: its file name without extension, or "Default". */
    public String getMusicalFontName(int musicalId) {
        return getMusicalFontPath(musicalId) == null ? "Default" : "musical" + musicalId;
    }

    public String getMusicalAccentPath(int musicalId) {
        return file(musicalId, "accent.png");
    }

    public String getMusicalOverlayPath(int musicalId) {
        return file(musicalId, "overlay.png");
    }
}
