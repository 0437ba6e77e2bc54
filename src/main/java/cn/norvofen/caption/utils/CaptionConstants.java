package cn.norvofen.caption.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.TemplateItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Caption placement constants of the older app, and the caption pictures of an export without
 * effects: each caption line drawn once into files (external)/<track>/<index>.png.
 */
public final class CaptionConstants {

    /** The caption track placed higher on the video. */
    public static final int POS_TOP = 0;
    /** The caption track placed lower on the video. */
    public static final int POS_BOTTOM = 1;

    private CaptionConstants() {
    }

    private static File trackDir(Context context, long track) {
        File base = context.getExternalFilesDir(null);
        return new File(base, String.valueOf(track));
    }

    /**
     * Draws every caption of results into a picture as wide as the video (targetWidth), in the
     * style of config (font, size for this width, centre or left alignment) and the template's
     * text colour. Returns one entry per caption: its picture's path, or "" for an empty caption.
     */
    public static List<String> buildSubtitles(Context context, List<CaptionItem> results, Long track, int targetWidth,
                                              TemplateItem templateItem, CaptionConfigEntity config, int position) {
        List<String> paths = new ArrayList<>();
        if (results == null) {
            return paths;
        }
        File dir = trackDir(context, track);
        dir.mkdirs();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float size = config.getFontSize();
        if (config.getFontSizeOnVideoWidth() > 0) {
            size = size * targetWidth / config.getFontSizeOnVideoWidth();
        }
        paint.setTextSize(size > 0 ? size : targetWidth / 20f);
        paint.setColor(textColor(templateItem));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        String fontPath = FontManager.getInstance().getFontPath(context, config.getFontFamilyId());
        try {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        } catch (RuntimeException e) {
            paint.setTypeface(Typeface.DEFAULT);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent) + 4;
        int marginH = (int) (config.getMarginH() * targetWidth);
        for (int i = 0; i < results.size(); i++) {
            String text = results.get(i).getS();
            if (text == null || text.isEmpty()) {
                paths.add("");
                continue;
            }
            String[] lines = text.split("\n");
            if (lines.length == 0) {
                paths.add("");
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(2, targetWidth), lineHeight * lines.length, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int l = 0; l < lines.length; l++) {
                float w = paint.measureText(lines[l]);
                float x = config.isCenterHorizontal() ? (targetWidth - w) / 2f : marginH;
                canvas.drawText(lines[l], x, l * lineHeight - fm.ascent + 2, paint);
            }
            File file = new File(dir, i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                Logger.error("CaptionConstants", "cannot write caption picture: " + e);
                paths.add("");
            }
        }
        return paths;
    }

    private static int textColor(TemplateItem templateItem) {
        CaptionFg fg = templateItem == null ? null : templateItem.getForeground();
        if (fg != null && fg.getTextColor() != null) {
            try {
                return Color.parseColor(fg.getTextColor());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return Color.WHITE;
    }

    /** Deletes the caption pictures of both tracks of a work's export. */
    public static void clearExportCache(Context context, long orderId) {
        for (long track : new long[]{orderId, -orderId}) {
            File[] files = trackDir(context, track).listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /** Which player edge a dragged caption is anchored to. */
    public static final int ANCHOR_TOP = 0;
    public static final int ANCHOR_BOTTOM = 1;
    /** Which edge of the translation caption a drag moves. */
    public static final int DRAG_MODE_TOP = 0;
    public static final int DRAG_MODE_BOTTOM = 1;
    /** Caption shown as text views (not as an effect picture). */
    public static final int CAPTION_MODE_TEXT = 0;
}
