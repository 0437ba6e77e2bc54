/*
 * Event holding two long positions start and end, an int scrollX, an int dragType and a long
 * difference alongside the event code.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class VideoScrollEvent extends BaseEvent {

    /**
     * These fields are public as well as having accessors, so any code can change them directly.
     * Nothing here computes or enforces a relation between them, such as difference equalling end
     * minus start.
     */
    public long start;
    public long end;
    public int scrollX;
    public int dragType;
    public long difference;

    public VideoScrollEvent(int eventCode) {
        super(eventCode);
    }

    public long getDifference() {
        return difference;
    }

    public int getDragType() {
        return dragType;
    }

    public long getEnd() {
        return end;
    }

    public int getScrollX() {
        return scrollX;
    }

    public long getStart() {
        return start;
    }

    public void setDifference(long difference) {
        this.difference = difference;
    }

    public void setDragType(int dragType) {
        this.dragType = dragType;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
