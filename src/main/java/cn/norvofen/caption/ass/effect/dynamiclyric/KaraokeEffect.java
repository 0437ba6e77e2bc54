/*
 * Holds the settings that DynamicLyricEffect.apply reads to turn one karaoke event into ASS lines;
 * they cannot change once built. A caller fills a KaraokeEffectBuilder with chained setters and
 * calls build. Build copies each builder field and puts the four colours into ASS "&H" form at
 * that moment, so later builder changes don't reach an effect already built. The fields are
 * package-private so apply reads them directly. The output list is shared by reference, so apply's
 * lines land in the caller's own list.
 */
package cn.norvofen.caption.ass.effect.dynamiclyric;

import android.graphics.Paint;

import cn.norvofen.caption.ass.subtitle.ass.Events;
import cn.norvofen.caption.ass.subtitle.ass.KaraokeEvents;

import java.util.List;

/**
 * Settings of a karaoke or dynamic-lyric effect for one caption event: the event, its look (font,
 * colours, placement) and the list its generated ASS lines go into.
 */
public class KaraokeEffect {

    /**
     * Package-private and final: code in this package, such as DynamicLyricEffect, reads these
     * directly, and nothing can change them after build.
     */
    final Paint paint;
    final String fontName;
    final double ratio;
    final String fontPath;
    final String accentPath;
    final String overlayPath;
    final int width;
    final int height;
    final String styleName;
    final int alignment;
    final int marginL;
    final int marginR;
    final int outlineWidth;
    final int shadowWidth;
    final int textAlign;
    final String highlightColor;
    final String downColor;
    final String outlineColor;
    final String shadowColor;
    final int fontSize;
    /**
     * When false, DynamicLyricEffect.apply returns at once and adds nothing to lines.
     */
    final boolean enabled;
    /**
     * DynamicLyricEffect assigns getEvent's result to an Events variable, so a KaraokeEvents is
     * usable as an Events.
     */
    final KaraokeEvents event;
    /**
     * This is the builder's list itself, not a copy: apply appends the generated lines here, so
     * the caller sees them in its own list; if it is null, apply writes nothing.
     */
    final List<Events> lines;

    private KaraokeEffect(KaraokeEffectBuilder b) {
        paint = b.paint;
        fontName = b.fontName;
        ratio = b.ratio;
        fontPath = b.fontPath;
        accentPath = b.accentPath;
        overlayPath = b.overlayPath;
        width = b.width;
        height = b.height;
        styleName = b.styleName;
        alignment = b.alignment;
        marginL = b.marginL;
        marginR = b.marginR;
        outlineWidth = b.outlineWidth;
        shadowWidth = b.shadowWidth;
        textAlign = b.textAlign;
        // Colours are converted here rather than in the setters, so any setter order gives the
        // same result; apply then writes, for example, \1c&H000000FF& by adding the closing &.
        highlightColor = colour(b.highlightColor);
        downColor = colour(b.downColor);
        outlineColor = colour(b.outlineColor);
        shadowColor = colour(b.shadowColor);
        fontSize = b.fontSize;
        enabled = b.enabled;
        event = b.event;
        lines = b.lines;
    }

    /** "&HAABBGGRR" as given, or a bare "BBGGRR" made opaque. */
    private static String colour(String c) {
        // A missing colour becomes opaque white: alpha 00, then FFFFFF.
        if (c == null) {
            return "&H00FFFFFF";
        }
        // Only an exact "&H" prefix counts as already formatted; a bare "0000FF" (BBGGRR, so red)
        // becomes "&H000000FF", and anything else is used as given.
        return c.startsWith("&H") ? c : "&H00" + c;
    }

    public KaraokeEvents getEvent() {
        return event;
    }

    public List<Events> getLines() {
        return lines;
    }

    /**
     * Collects the settings for one KaraokeEffect; every setter returns the builder so calls
     * chain, and each build reads the builder's fields as they are at that moment.
     */
    public static class KaraokeEffectBuilder {
        private Paint paint;
        private String fontName;
        /**
         * Unset fields keep these defaults: ratio 1, style "Default", alignment and textAlign 2,
         * enabled true; the rest stay 0, false or null, and null colours turn white at build.
         */
        private double ratio = 1;
        private String fontPath;
        private String accentPath;
        private String overlayPath;
        private int width;
        private int height;
        private String styleName = "Default";
        private int alignment = 2;
        private int marginL;
        private int marginR;
        private int outlineWidth;
        private int shadowWidth;
        private int textAlign = 2;
        private String highlightColor;
        private String downColor;
        private String outlineColor;
        private String shadowColor;
        private int fontSize;
        private boolean enabled = true;
        private KaraokeEvents event;
        private List<Events> lines;

        public KaraokeEffectBuilder setPaint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public KaraokeEffectBuilder setFontName(String fontName) {
            this.fontName = fontName;
            return this;
        }

        public KaraokeEffectBuilder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public KaraokeEffectBuilder setFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public KaraokeEffectBuilder setAccentPath(String accentPath) {
            this.accentPath = accentPath;
            return this;
        }

        public KaraokeEffectBuilder setOverlayPath(String overlayPath) {
            this.overlayPath = overlayPath;
            return this;
        }

        public KaraokeEffectBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public KaraokeEffectBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public KaraokeEffectBuilder setStyleName(String styleName) {
            this.styleName = styleName;
            return this;
        }

        public KaraokeEffectBuilder setAlignment(int alignment) {
            this.alignment = alignment;
            return this;
        }

        public KaraokeEffectBuilder setMarginL(int marginL) {
            this.marginL = marginL;
            return this;
        }

        public KaraokeEffectBuilder setMarginR(int marginR) {
            this.marginR = marginR;
            return this;
        }

        public KaraokeEffectBuilder setOutlineWidth(int outlineWidth) {
            this.outlineWidth = outlineWidth;
            return this;
        }

        public KaraokeEffectBuilder setShadowWidth(int shadowWidth) {
            this.shadowWidth = shadowWidth;
            return this;
        }

        public KaraokeEffectBuilder setTextAlign(int textAlign) {
            this.textAlign = textAlign;
            return this;
        }

        public KaraokeEffectBuilder setHighlightColor(String highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public KaraokeEffectBuilder setDownColor(String downColor) {
            this.downColor = downColor;
            return this;
        }

        public KaraokeEffectBuilder setOutlineColor(String outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public KaraokeEffectBuilder setShadowColor(String shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public KaraokeEffectBuilder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public KaraokeEffectBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public KaraokeEffectBuilder setEvent(KaraokeEvents event) {
            this.event = event;
            return this;
        }

        /**
         * Pass the list the generated lines should go into; it is kept, not copied.
         */
        public KaraokeEffectBuilder setLines(List<Events> lines) {
            this.lines = lines;
            return this;
        }

        public KaraokeEffect build() {
            return new KaraokeEffect(this);
        }
    }
}
