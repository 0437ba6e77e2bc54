package cn.norvofen.caption.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import cn.norvofen.caption.models.style.DstLang;

import cn.norvofen.caption.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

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

    /** Sizes the editor's size bars offer: progress 0..39 is 12..51 px. */
    private static final int MIN_FONT_SIZE = 12;
    private static final int MAX_PROGRESS = 39;

    private final java.util.Set<Long> downloading = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** The font as the editor lists it: its file on the device when there is one. */
    public FontItem getFontItem(Context context, long fontId) {
        FontItem item = new FontItem();
        item.setId(fontId);
        item.setName(String.valueOf(fontId));
        File f = getFontFile(context, fontId);
        if (f != null) {
            item.setFontFileLocalPath(f.getAbsolutePath());
            item.setMd5(FileUtils2.getFileMd5(f));
        }
        return item;
    }

    public FontItem getFontById(Context context, long fontId) {
        return getFontItem(context, fontId);
    }

    /** The font family of this id: its name and the MD5 of its file (null before download). */
    public FontFamilyEntity getFontFamily(Context context, long fontId) {
        FontFamilyEntity entity = new FontFamilyEntity();
        entity.setId(fontId);
        entity.setName(String.valueOf(fontId));
        File f = getFontFile(context, fontId);
        if (f != null) {
            entity.setMd5(FileUtils2.getFileMd5(f));
        }
        return entity;
    }

    public boolean isFontDownloaded(Context context, long fontId) {
        return fontId == 0 || isFontAvailable(context, fontId);
    }

    public boolean isFontDownloading(Context context, long fontId) {
        return downloading.contains(fontId);
    }

    public boolean isFontReady(Context context, long fontId) {
        return isFontDownloaded(context, fontId);
    }

    public boolean hasFontFamily(Context context, long fontId) {
        return isFontDownloaded(context, fontId);
    }

    public boolean isFontFamilyAvailable(Context context, long fontId) {
        return isFontDownloaded(context, fontId);
    }

    /** Copies the font's file in place, so the default font serves while it is missing. */
    public void loadFontFamily(Context context, long fontId) {
        getFontPath(context, fontId);
    }

    public Typeface getTypeface(Context context, long fontId) {
        try {
            return Typeface.createFromFile(getFontPath(context, fontId));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the font shows traditional characters, so simplified text is converted for it. */
    public boolean needsConvert(Context context, long fontId) {
        return false;
    }

    /** The fonts a language offers: its own list, the default font first. */
    public List<FontItem> getFontList(Context context, DstLang lang) {
        List<FontItem> items = new ArrayList<>();
        items.add(getFontItem(context, 0L));
        if (lang != null && lang.getFonts() != null) {
            for (long id : lang.getFonts()) {
                if (id != 0) {
                    items.add(getFontItem(context, id));
                }
            }
        }
        return items;
    }

    /** Every font on the device, the default font first. */
    public List<FontItem> getFonts(Context context) {
        List<FontItem> items = new ArrayList<>();
        items.add(getFontItem(context, 0L));
        File[] files = fontDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                try {
                    long id = Long.parseLong(dot > 0 ? name.substring(0, dot) : name);
                    if (id != 0) {
                        items.add(getFontItem(context, id));
                    }
                } catch (NumberFormatException e) {
                    // not a font of the catalogue (the default font's copy)
                }
            }
        }
        return items;
    }

    /** The language's default font. */
    public long getDefaultFontFamilyId(int lang, List<DstLang> langs) {
        for (DstLang l : langs) {
            if (l.getId() == lang) {
                return l.getDefaultFontID();
            }
        }
        return 0L;
    }

    public long getFontIdForLang(int lang, List<DstLang> langs) {
        return getDefaultFontFamilyId(lang, langs);
    }

    /** Whether the font can draw the language: the default font and the language's own fonts can. */
    public boolean supportsLanguage(long fontId, DstLang lang) {
        if (fontId == 0 || lang == null) {
            return true;
        }
        if (lang.getDefaultFontID() == fontId) {
            return true;
        }
        if (lang.getFonts() != null) {
            for (long id : lang.getFonts()) {
                if (id == fontId) {
                    return true;
                }
            }
        }
        return false;
    }

    public int sizeToProgress(float fontSize) {
        return Math.max(0, Math.min(MAX_PROGRESS, Math.round(fontSize) - MIN_FONT_SIZE));
    }

    public float getFontSizeByProgress(int progress) {
        return MIN_FONT_SIZE + Math.max(0, Math.min(MAX_PROGRESS, progress));
    }

    /** Writes a downloaded font under its id; the file, or null when writing fails. */
    public File saveFont(Context context, InputStream in, FontItem font) {
        File dir = fontDir(context);
        dir.mkdirs();
        File file = new File(dir, font.getId() + ".ttf");
        downloading.add(font.getId());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException e) {
            Logger.error("FontManager", "cannot save font " + font.getId() + ": " + e);
            file.delete();
            return null;
        } finally {
            downloading.remove(font.getId());
        }
    }
}
