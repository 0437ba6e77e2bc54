package cn.norvofen.caption.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.models.WatermarkItem;

import ai.ixtero.caption.comm.model.caption.style.CaptionFg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The watermarks of the older app's exports. Watermark 0 is the app's own mark (its icon and the
 * app's name), the one a work carries unless its user picks another; VIP watermarks are for VIP
 * users only. A watermark is drawn into a picture that the export lays over the video.
 */
public class WatermarkManager {

    private static final WatermarkManager INSTANCE = new WatermarkManager();
    /** The app's own watermark. */
    public static final long DEFAULT_WATERMARK_ID = 0L;
    private static final String DEFAULT_ICON = "watermark/captionVideo/placeholder.png";

    private final List<WatermarkItem> normal = new ArrayList<>();
    private final List<WatermarkItem> vip = new ArrayList<>();

    private WatermarkManager() {
        WatermarkItem app = new WatermarkItem();
        app.setId(DEFAULT_WATERMARK_ID);
        app.setName(Application.instance == null ? "" : Application.instance.getString(R.string.app_name));
        app.setIconPath(DEFAULT_ICON);
        app.setEditable(false);
        app.setVip(false);
        app.setForeground(new CaptionFg());
        normal.add(app);
        if (Application.instance != null) {
            loadPackages(new File(Application.instance.getFilesDir(), "watermark"));
        }
    }

    /**
     * Adds the watermarks of the packages unpacked in dir (see WatermarkManager2): each folder with a
     * config.json is one watermark, its icon.png beside it; one already listed is kept.
     */
    public synchronized void loadPackages(File dir) {
        File[] folders = dir.listFiles();
        if (folders == null) {
            return;
        }
        java.util.Arrays.sort(folders);
        for (File folder : folders) {
            File config = new File(folder, "config.json");
            if (!config.isFile()) {
                continue;
            }
            try (java.io.Reader reader = new java.io.InputStreamReader(
                    new java.io.FileInputStream(config), java.nio.charset.StandardCharsets.UTF_8)) {
                WatermarkItem item = new com.google.gson.Gson().fromJson(reader, WatermarkItem.class);
                if (item == null || getWatermarkItem(item.getId()) != null) {
                    continue;
                }
                item.setIconPath(new File(folder, "icon.png").getAbsolutePath());
                (item.isVip() ? vip : normal).add(item);
            } catch (Exception e) {
                Logger.error("WatermarkManager", "cannot read watermark " + config + ": " + e);
            }
        }
    }

    public static WatermarkManager getInstance() {
        return INSTANCE;
    }

    public List<WatermarkItem> getNormalWatermarks() {
        return normal;
    }

    public List<WatermarkItem> getVipWatermarks() {
        return vip;
    }

    /** The watermark of this id, or null. */
    public WatermarkItem getWatermarkItem(long id) {
        for (WatermarkItem item : normal) {
            if (item.getId() == id) {
                return item;
            }
        }
        for (WatermarkItem item : vip) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /** A watermark may be used freely when it is no VIP watermark or the user is VIP. */
    public static boolean isWatermarkUnlocked(long id) {
        WatermarkItem item = INSTANCE.getWatermarkItem(id);
        return item != null && (!item.isVip() || DynamicLyricSupport.isVip());
    }

    /**
     * Draws the watermark: its icon (from the assets or a file) and, beside it, the text
     * (content, or the watermark's name when content is empty). A null item draws the app's own; a
     * hidden one (no watermark) draws nothing: null.
     */
    public static Bitmap createBitmap(Context context, WatermarkItem item, String content) {
        if (item == null) {
            item = INSTANCE.getWatermarkItem(DEFAULT_WATERMARK_ID);
        }
        if (item.isHide()) {
            return null;
        }
        String text = content == null || content.isEmpty() ? item.getName() : content;
        Bitmap icon = loadIcon(context, item.getIconPath());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int height = Math.max(textHeight, 48) + 8;
        int iconWidth = icon == null ? 0 : height;
        int textWidth = text == null ? 0 : (int) Math.ceil(paint.measureText(text));
        int width = Math.max(2, iconWidth + (iconWidth > 0 && textWidth > 0 ? 8 : 0) + textWidth + 8);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon != null) {
            canvas.drawBitmap(icon, null, new Rect(4, 4, height - 4, height - 4), null);
        }
        if (text != null) {
            float y = (height - textHeight) / 2f - fm.ascent;
            canvas.drawText(text, iconWidth + (iconWidth > 0 ? 8 : 4), y, paint);
        }
        return bitmap;
    }

    private static Bitmap loadIcon(Context context, String path) {
        if (path == null) {
            return null;
        }
        try {
            File file = new File(path);
            if (file.isFile()) {
                return BitmapFactory.decodeFile(path);
            }
            try (java.io.InputStream in = context.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static File cacheFile(Context context, long orderId) {
        return new File(context.getFilesDir(), "watermark_cache/" + orderId + ".png");
    }

    /** Saves the watermark picture of a work's export; its path, or null when it can't be written. */
    public static String saveBitmap(Context context, long orderId, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = cacheFile(context, orderId);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.error("WatermarkManager", "cannot save watermark: " + e);
            return null;
        }
    }

    public static void clearWatermarkCache(Context context, long orderId) {
        File file = cacheFile(context, orderId);
        if (file.exists()) {
            file.delete();
        }
    }

    private long selectedWatermarkId = DEFAULT_WATERMARK_ID;

    /** The watermark the work uses. */
    public void selectWatermark(long id) {
        selectedWatermarkId = id;
    }

    public long getSelectedWatermarkId() {
        return selectedWatermarkId;
    }
}
