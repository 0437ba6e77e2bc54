package ai.ixtero.caption.comm.utils;

/**
 * Counts the editor's panel openings, so a caller can tell whether any panel has been shown.
 */
public final class PanelStateHelper {

    private int shownCount;

    public void onPanelShown() {
        shownCount++;
    }

    public boolean hasShownPanel() {
        return shownCount > 0;
    }
}
