/*
 * Event carrying two flags, an int captionShowType and a long recoDuration alongside the event
 * code. All four start at Java defaults, false, false, 0 and 0L, until their setters run; the
 * boolean setters drop the is prefix, following JavaBean naming.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class SuccessCreateOrderEvent extends BaseEvent {
    private boolean isFreeTimeLimit;
    private boolean isAiSpeaker;
    private int captionShowType;
    private long recoDuration;

    public SuccessCreateOrderEvent(int eventCode) {
        super(eventCode);
    }

    public int getCaptionShowType() {
        return captionShowType;
    }

    public long getRecoDuration() {
        return recoDuration;
    }

    public boolean isAiSpeaker() {
        return isAiSpeaker;
    }

    public boolean isFreeTimeLimit() {
        return isFreeTimeLimit;
    }

    public void setAiSpeaker(boolean aiSpeaker) {
        isAiSpeaker = aiSpeaker;
    }

    public void setCaptionShowType(int captionShowType) {
        this.captionShowType = captionShowType;
    }

    public void setFreeTimeLimit(boolean freeTimeLimit) {
        isFreeTimeLimit = freeTimeLimit;
    }

    public void setRecoDuration(long recoDuration) {
        this.recoDuration = recoDuration;
    }
}
