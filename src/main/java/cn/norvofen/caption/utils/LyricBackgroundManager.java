package cn.norvofen.caption.utils;

import android.content.Context;

import cn.norvofen.caption.models.DynamicLyricItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic-lyric styles of the caption editor. Each style (id > 0; id 0 is "none") draws its
 * lyric with a font of its own; while that font is not on the device, the style's alternate font
 * and fallback resource stand in. The resource id of a style is the id the ASS dynamic-lyric
 * effect is generated for.
 */
public class LyricBackgroundManager {

    /** {style id, font id, alternate font id, resource id, fallback resource id} */
    private static final long[][] STYLES = {
            {0, 0, 0, 0, 0},
            {1, 1482, 0, 1, 1},
            {2, 1482, 0, 2, 2},
    };

    private static LyricBackgroundManager instance;

    private List<DynamicLyricItem> items;

    public static synchronized LyricBackgroundManager getInstance() {
        if (instance == null) {
            instance = new LyricBackgroundManager();
        }
        return instance;
    }

    public synchronized List<DynamicLyricItem> getDynamicLyricItems(Context context) {
        if (items == null) {
            items = new ArrayList<>();
            for (long[] style : STYLES) {
                DynamicLyricItem item = new DynamicLyricItem();
                item.setId((int) style[0]);
                // the style's moving picture, which the first run copies from the assets
                item.setGifPath(new File(context.getFilesDir(), "effect/dynamic_lyric/" + style[0] + ".gif").getAbsolutePath());
                items.add(item);
            }
        }
        return items;
    }

    private long[] style(long id) {
        for (long[] style : STYLES) {
            if (style[0] == id) {
                return style;
            }
        }
        return STYLES[0];
    }

    public long getFontId(long id) {
        return style(id)[1];
    }

    public long getAlternateFontId(long id) {
        return style(id)[2];
    }

    public long getResourceId(long id) {
        return style(id)[3];
    }

    public long getFallbackResourceId(long id) {
        return style(id)[4];
    }

    /** Position of the style in the list (0, "none", when unknown). */
    public int indexOf(long id) {
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i][0] == id) {
                return i;
            }
        }
        return 0;
    }

    /** Drops the styles' loaded pictures. */
    public synchronized void release() {
        if (items != null) {
            for (DynamicLyricItem item : items) {
                item.setGifDrawable(null);
            }
        }
        items = null;
        instance = null;
    }

    /** The style's picture in the list: its GIF once loaded, else its GIF file's picture, else a plain tile. */
    public android.graphics.drawable.Drawable getBackground(DynamicLyricItem item) {
        if (item != null && item.getGifDrawable() != null) {
            return item.getGifDrawable();
        }
        if (item != null && item.getGifPath() != null && new File(item.getGifPath()).isFile()) {
            return android.graphics.drawable.Drawable.createFromPath(item.getGifPath());
        }
        return new android.graphics.drawable.ColorDrawable(0xFF2A2A2A);
    }

    /** The tile shown while a style's font downloads. */
    public android.graphics.drawable.Drawable getLoadingBackground(Context context) {
        return new android.graphics.drawable.ColorDrawable(0xFF555555);
    }
}
