/*
 * Turns the caption items and one CaptionConfigEntity into an ASS script, saves it in the cache
 * folder and has PreviewBitmapRenderer draw the caption under the play position. All settings live
 * in one RenderParams object, set through configure, applyParams or the update methods. Each of
 * these can call write, which rebuilds the whole file from the current items and then calls
 * render. setPosition only re-renders from the last file. render needs a written file and a
 * positive video size, while write falls back to 1280x720, so a file can exist that is never
 * drawn.
 */
package cn.norvofen.caption.ass.effect;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.ass.subtitle.ass.ASSSub;
import cn.norvofen.caption.ass.subtitle.ass.ASSTime;
import cn.norvofen.caption.ass.subtitle.ass.Events;
import cn.norvofen.caption.ass.subtitle.ass.ScriptInfo;
import cn.norvofen.caption.ass.subtitle.ass.V4Style;
import cn.norvofen.caption.models.CaptionConfigEntity;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.utils.AssUtils;
import cn.norvofen.caption.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import preview.PreviewBitmapRenderer;

/**
 * The caption editor's effect preview: writes the captions with the shown config's effect
 * (karaoke sweep, musical or dynamic-lyric colours) into an ASS file and has the caption of the
 * play position rendered from it.
 */
public class AssEffectRenderer {

    /**
     * Values of the config's effect type id. For any other value, getEffectDescription returns an
     * empty string and write keeps both colours white.
     */
    public static final int EFFECT_NONE = 0;
    public static final int EFFECT_KARAOKE = 1;
    public static final int EFFECT_MUSICAL = 2;
    public static final int EFFECT_DYNAMIC_LYRIC = 3;

    /** Settings of one preview run. */
    public static class RenderParams {
        /**
         * Read by write as the style source; while it is null, write does nothing.
         */
        CaptionConfigEntity config;
        /**
         * Starts empty; setItems and the builder both turn null into an empty list.
         */
        List<CaptionItem> captionItems = Collections.emptyList();
        int renderMode;
        int duration;
        int captionStyle;
        /**
         * Used as the ASS play resolution and as the render size; a value of 0 or less stops
         * render.
         */
        int videoWidth;
        int videoHeight;
        boolean translationShown;
        /**
         * onReady runs in configure after its write; onUpdate runs after each update call.
         */
        EffectCallback onReady;
        EffectCallback onUpdate;
        long startTime;
        int positionX;
        boolean useFallbackStyle;

        public RenderParams setConfig(CaptionConfigEntity config) {
            this.config = config;
            return this;
        }

        public RenderParams setItems(List<CaptionItem> items) {
            this.captionItems = items != null ? items : Collections.emptyList();
            return this;
        }

        public RenderParams setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * Writes the effect type into the config object itself, so it must come after setConfig;
         * with no config yet, the value is dropped.
         */
        public RenderParams setEffectType(int effectType) {
            if (config != null) {
                config.setEffectTypeId(effectType);
            }
            return this;
        }

        public RenderParams setPositionX(int positionX) {
            this.positionX = positionX;
            return this;
        }

        public RenderParams setViewWidth(int width) {
            this.videoWidth = width;
            return this;
        }

        public RenderParams setViewHeight(int height) {
            this.videoHeight = height;
            return this;
        }

        /** The style config stands in for a hidden caption config. */
        public RenderParams setUseFallbackStyle(boolean useFallbackStyle) {
            this.useFallbackStyle = useFallbackStyle;
            return this;
        }
    }

    /**
     * Fills a RenderParams that configure takes over as it is, not as a copy, so builder calls
     * made afterwards still reach the renderer.
     */
    public static class Builder {
        private final RenderParams params = new RenderParams();

        public Builder setCaptionConfig(CaptionConfigEntity config) {
            params.config = config;
            return this;
        }

        public Builder setCaptionItems(List<CaptionItem> items) {
            params.captionItems = items != null ? items : Collections.emptyList();
            return this;
        }

        public Builder setRenderMode(int renderMode) {
            params.renderMode = renderMode;
            return this;
        }

        public Builder setDuration(int duration) {
            params.duration = duration;
            return this;
        }

        public Builder setCaptionStyle(int captionStyle) {
            params.captionStyle = captionStyle;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            params.videoWidth = videoWidth;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            params.videoHeight = videoHeight;
            return this;
        }

        public Builder setTranslationShown(boolean shown) {
            params.translationShown = shown;
            return this;
        }

        public Builder setOnReadyCallback(EffectCallback callback) {
            params.onReady = callback;
            return this;
        }

        public Builder setOnUpdateCallback(EffectCallback callback) {
            params.onUpdate = callback;
            return this;
        }
    }

    /**
     * Replaced whole by configure and applyParams; the update methods change its fields in place.
     */
    private RenderParams params = new RenderParams();
    /** A preview renderer (the effect preview dialog) writes its own file. */
    private final boolean preview;

    public AssEffectRenderer() {
        this(false);
    }

    public AssEffectRenderer(boolean preview) {
        this.preview = preview;
    }

    /** The one caption the preview shows. */
    public void setPreviewCaption(CaptionItem item) {
        // A fresh list with at most one item, so render finds index 0 when the position lies in
        // its time span and nothing otherwise.
        List<CaptionItem> items = new java.util.ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        params.captionItems = items;
        write(params.config, params.translationShown);
    }

    /** Takes a whole set of settings; with write, the ASS file is written at once. */
    public void applyParams(RenderParams params, boolean write) {
        // The callbacks come with the new object; without write, the old file stays until the next
        // write.
        this.params = params;
        if (write) {
            write(params.config, params.translationShown);
        }
    }

    /** Path of the ASS file the preview renders. */
    public String getAssSource() {
        // Null until a write has succeeded.
        return assFile != null ? assFile.getAbsolutePath() : null;
    }

    public Rect getLineAnchor() {
        return lineRect;
    }
    private CaptionItem captionItem;
    private int position;
    /**
     * -1 means no preview; updatePreview stores the id being shown, and updateEffect resets it.
     */
    private int previewEffectId = -1;
    /**
     * One Rect is reused for every render, and getLineRect and getLineAnchor both return this same
     * object, so later renders change what callers hold.
     */
    private final Rect lineRect = new Rect();
    /**
     * Set only after a write succeeds; a failed write keeps the previous file.
     */
    private File assFile;

    /** Takes the builder's settings and writes the preview. */
    public void configure(Builder builder) {
        params = builder.params;
        write(params.config, params.translationShown);
        if (params.onReady != null) {
            params.onReady.onComplete();
        }
    }

    /** The ASS file of the last preview, or null before the first. */
    public File getAssFile() {
        return assFile;
    }

    public void setCaptionItem(CaptionItem item) {
        captionItem = item;
    }

    /** The play position (ms): the caption shown there is rendered. */
    public void setPosition(int positionMs) {
        // Only re-renders the existing file; a change to caption text or style needs a write
        // first.
        position = positionMs;
        render();
    }

    public void refreshFrame(int positionMs) {
        setPosition(positionMs);
    }

    public void applyConfig(int effectType, boolean translation, CaptionConfigEntity config) {
        updateEffect(effectType, translation, config);
    }

    /** Renders the caption at index (its times changed) at the play position. */
    public void scrollToTime(int positionMs, int index, boolean refresh) {
        // refresh rewrites the file first, so changed times reach the render.
        if (refresh) {
            write(params.config, params.translationShown);
        }
        setPosition(positionMs);
    }

    public void updateTime(int positionMs) {
        setPosition(positionMs);
    }

    public boolean isPreviewing() {
        return previewEffectId >= 0;
    }

    /** Previews effect item id on the given config without keeping it. */
    public void updatePreview(int effectId, boolean translation, CaptionConfigEntity config) {
        previewEffectId = effectId;
        update(translation, config);
    }

    public void updateEffect(int effectType, boolean translation, CaptionConfigEntity config) {
        previewEffectId = -1;
        update(translation, config);
    }

    public void updateCaptionPosition(int effectType, boolean translation, CaptionConfigEntity config) {
        update(translation, config);
    }

    public void updateCaptionStyle(int effectType, boolean translation, CaptionConfigEntity config) {
        update(translation, config);
    }

    /**
     * Shared by every update method; the stored config and translation flag are what later writes
     * from scrollToTime or setPreviewCaption use.
     */
    private void update(boolean translation, CaptionConfigEntity config) {
        params.config = config;
        params.translationShown = translation;
        write(config, translation);
        if (params.onUpdate != null) {
            params.onUpdate.onComplete();
        }
    }

    /** Where the rendered caption line sits on the video. */
    public Rect getLineRect() {
        return lineRect;
    }

    /** Name of the shown config's effect. */
    public String getEffectDescription() {
        if (params.config == null) {
            return "";
        }
        switch (params.config.getEffectTypeId()) {
            case EFFECT_KARAOKE:
                return "karaoke " + params.config.getKaraokeId();
            case EFFECT_MUSICAL:
                return "musical " + params.config.getMusicalId();
            case EFFECT_DYNAMIC_LYRIC:
                return "dynamic lyric " + params.config.getDynamicLyricId();
            default:
                return "";
        }
    }

    public String getStatusText() {
        return getEffectDescription();
    }

    private void render() {
        // Without a file or a positive video size there is nothing to draw, and lineRect keeps its
        // last value.
        if (assFile == null || params.videoWidth <= 0 || params.videoHeight <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < params.captionItems.size(); i++) {
            CaptionItem item = params.captionItems.get(i);
            // Start is inclusive and end exclusive: a caption at 1000–3000 ms covers position 1000
            // but not 3000. The loop does not stop, so overlapping captions resolve to the later
            // one in the list.
            if (item.getStartTime() <= position && position < item.getEndTime()) {
                index = i;
            }
        }
        // With no caption at the position, nothing is rendered and lineRect is not touched.
        if (index >= 0) {
            // The index selects the dialogue event, since write emits one event per caption item
            // in the same order.
            PreviewBitmapRenderer.renderPixels(params.videoWidth, params.videoHeight, assFile.getAbsolutePath(), index);
            // Builds the rect from the drawn bitmap's offset and size, e.g. x 100, y 600 and
            // 400x50 give 100,600 to 500,650.
            lineRect.set(PreviewBitmapRenderer.getBitmapX(), PreviewBitmapRenderer.getBitmapY(),
                    PreviewBitmapRenderer.getBitmapX() + PreviewBitmapRenderer.getBitmapWidth(),
                    PreviewBitmapRenderer.getBitmapY() + PreviewBitmapRenderer.getBitmapHeight());
        }
    }

    /** Writes the captions with the config's effect as an ASS file in the cache folder. */
    private void write(CaptionConfigEntity config, boolean translation) {
        if (config == null) {
            return;
        }
        // Unknown sizes fall back to 1280x720, so the script always has a play resolution.
        int width = params.videoWidth > 0 ? params.videoWidth : 1280;
        int height = params.videoHeight > 0 ? params.videoHeight : 720;
        ASSSub subtitle = new ASSSub();
        ScriptInfo info = new ScriptInfo();
        info.setScriptType("v4.00+");
        info.setPlayResX(width);
        info.setPlayResY(height);
        subtitle.setScriptInfo(info);

        int effect = config.getEffectTypeId();
        int primary = Color.WHITE;
        int secondary = Color.WHITE;
        // Karaoke takes the top/bottom colour pair, and musical and dynamic lyric share the
        // musical pair; any other effect stays white.
        if (effect == EFFECT_KARAOKE) {
            primary = config.getColorTop();
            secondary = config.getColorBottom();
        } else if (effect == EFFECT_MUSICAL || effect == EFFECT_DYNAMIC_LYRIC) {
            primary = config.getMusicalColor();
            secondary = config.getMusicalDownColor();
        }
        V4Style style = new V4Style();
        style.setName("Default");
        style.setFontname(config.getFontFamilyName() != null ? config.getFontFamilyName() : "Default");
        // A missing font size becomes a fifteenth of the height, e.g. 720 / 15 = 48.
        int fontSize = config.getFontSize() > 0 ? (int) config.getFontSize() : height / 15;
        style.setFontsize(fontSize);
        style.setPrimaryColour(AssUtils.toAssColor(primary));
        style.setSecondaryColour(AssUtils.toAssColor(secondary));
        style.setOutlineColor(0);
        style.setBackColour(0);
        style.setScaleX(100);
        style.setScaleY(100);
        style.setBorderStyle(1);
        style.setAlignment(2);
        // Margins are fractions of the frame: marginH 0.05 on a width of 1280 gives 64 px on the
        // left, and marginV 0.1 on a height of 720 gives 72 px; the right margin is fixed at 10.
        style.setMarginL((int) (width * config.getMarginH()));
        style.setMarginR(10);
        style.setMarginV((int) (height * config.getMarginV()));
        List<V4Style> styles = new ArrayList<>();
        styles.add(style);
        subtitle.setStyle(styles);

        // Used only to measure text for line breaking in buildTextLine, at the same size as the
        // style.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        List<Events> events = new ArrayList<>();
        for (CaptionItem item : params.captionItems) {
            Events event = new Events();
            // ASSTime keeps whole seconds in the thousands and hundredths below them.
            event.getTime().setStart(item.getStartTime() / 1000 * 1000 + item.getStartTime() % 1000 / 10);
            // Same packing for the end: 65432 ms gives 65 * 1000 + 432 / 10 = 65043, which drops
            // the last millisecond digit.
            event.getTime().setEnd(item.getEndTime() / 1000 * 1000 + item.getEndTime() % 1000 / 10);
            event.setStyle("Default");
            event.setName("");
            event.setMarginL("0");
            event.setMarginR("0");
            event.setMarginV("0");
            event.setEffect("");
            String words = translation ? item.getT() : item.getS();
            // With no effect, the words go in as they are, with null becoming empty. Any effect
            // passes them to buildTextLine with the item's times and word durations, wrapping at
            // 96% of the width (1228 px of 1280).
            String line = effect == EFFECT_NONE ? (words != null ? words : "")
                    : AssUtils.buildTextLine(2, paint, (int) (width * 0.96f), words, item.getStartTime(), item.getEndTime(),
                    item.getWordsDuration());
            List<String> texts = new ArrayList<>();
            texts.add(line);
            event.setTextLines(texts);
            events.add(event);
        }
        subtitle.setEvents(events);

        // Preview and normal renderers write to separate files, so neither overwrites the other's
        // script.
        File file = new File(Application.instance.getCacheDir(), preview ? "effect_preview.ass" : "caption_preview.ass");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(subtitle.toString().getBytes(StandardCharsets.UTF_8));
            // assFile moves to the new file only after all the bytes are written.
            assFile = file;
        } catch (Exception e) {
            Logger.error("AssEffectRenderer", "cannot write the preview: " + e);
        }
        // Runs even after a failed write, drawing from whatever file assFile still names.
        render();
    }

    public void release() {
        captionItem = null;
        // PreviewBitmapRenderer is used through static calls, so this frees it for every instance;
        // the written file and params are kept.
        PreviewBitmapRenderer.release();
    }
}
