package cn.norvofen.caption.utils;

import android.content.Context;
import android.graphics.Paint;

import cn.norvofen.caption.Application;

import java.io.File;
import java.io.IOException;

/**
 * The caption fonts of the older app: a font is a file under files/font named after its id
 * (<id>.ttf or <id>.otf); the bundled default font (assets font/default.otf) stands in for a font
 * that is not on the device.
 */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();
    private static final String DEFAULT_FONT = "default.otf";

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private static File fontDir(Context context) {
        Context c = context != null ? context : Application.instance;
        return new File(c.getFilesDir(), "font");
    }

    /** The font file of this id on the device, or null. */
    public File getFontFile(Context context, long fontId) {
        for (String ext : new String[]{".ttf", ".otf"}) {
            File f = new File(fontDir(context), fontId + ext);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    /** Path of the font's file, or of the default font when the font is not on the device. */
    public String getFontPath(Context context, long fontId) {
        File f = getFontFile(context, fontId);
        if (f != null) {
            return f.getAbsolutePath();
        }
        File def = new File(fontDir(context), DEFAULT_FONT);
        if (!def.isFile()) {
            try {
                AssetCopier.copyAssetFile(context != null ? context : Application.instance, "font", DEFAULT_FONT);
            } catch (IOException e) {
                Logger.error("FontManager", "cannot copy the default font: " + e);
            }
        }
        return def.getAbsolutePath();
    }

    /** Line height of the paint's font, in pixels. */
    public static float getFontHeight(Paint paint, long fontId) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Whether the font's own file is on the device. */
    public boolean isFontAvailable(Context context, long fontId) {
        return getFontFile(context, fontId) != null;
    }
}
