package analytics;

/**
 * Flags of edits made since the last export report: whether the caption font size or highlight
 * colour was changed. The export report reads and clears them.
 */
public final class AnalyticsFlags {

    public static final AnalyticsFlags INSTANCE = new AnalyticsFlags();

    private boolean fontSizeChanged;
    private boolean highlightColorChanged;

    private AnalyticsFlags() {
    }

    public boolean isFontSizeChanged() {
        return fontSizeChanged;
    }

    public void setFontSizeChanged(boolean fontSizeChanged) {
        this.fontSizeChanged = fontSizeChanged;
    }

    public boolean isHighlightColorChanged() {
        return highlightColorChanged;
    }

    public void setHighlightColorChanged(boolean highlightColorChanged) {
        this.highlightColorChanged = highlightColorChanged;
    }
}
