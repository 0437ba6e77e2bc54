package cn.norvofen.caption.utils;

/**
 * A source of caption style results for the editor screen: it delivers them to the listener
 * attached while the screen is visible.
 */
public class CaptionStyleSource {

    private CaptionActionListener listener;

    public void setListener(CaptionActionListener listener) {
        this.listener = listener;
    }

    public CaptionActionListener getListener() {
        return listener;
    }

    public void release() {
        listener = null;
    }
}
