package stats;

/**
 * Statistics state of the caption editor that several panels set while the user edits. The effect
 * panels record where the current effect was picked from (a tab index, -1 = a plain style).
 */
public final class CaptionStats {
    public static final CaptionStats INSTANCE = new CaptionStats();

    private int effectSource;

    /** Set when the user has changed a caption style value (colour, size, ...). */
    private boolean modified;

    private CaptionStats() {
    }

    public int getEffectSource() {
        return effectSource;
    }

    public void setEffectSource(int effectSource) {
        this.effectSource = effectSource;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
