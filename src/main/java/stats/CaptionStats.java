package stats;

/**
 * Statistics state of the caption editor that several panels set while the user edits. The effect
 * panels record where the current effect was picked from (a tab index, -1 = a plain style).
 */
public final class CaptionStats {
    public static final CaptionStats INSTANCE = new CaptionStats();

    private int effectSource;

    private CaptionStats() {
    }

    public int getEffectSource() {
        return effectSource;
    }

    public void setEffectSource(int effectSource) {
        this.effectSource = effectSource;
    }
}
