/*
 * Event carrying three separate flags, highlight, super-size and break, alongside the event code.
 * All start false, and each setter changes only its own flag.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class WordEffectTipRefreshEvent extends BaseEvent {
    public WordEffectTipRefreshEvent(int eventCode) {
        super(eventCode);
    }

    private boolean isHighlight;
    private boolean isSuperSize;
    private boolean isBreak;

    public boolean isBreak() {
        return isBreak;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public boolean isSuperSize() {
        return isSuperSize;
    }

    public void setBreak(boolean aBreak) {
        isBreak = aBreak;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    public void setSuperSize(boolean superSize) {
        isSuperSize = superSize;
    }
}
