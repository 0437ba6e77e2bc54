/*
 * Event that passes its event code to BaseEvent and carries a start and end timestamp and an int
 * speed. All three are set in the constructor and can be replaced later through setters. Nothing
 * here checks that start precedes end or limits the range of speed.
 */
package ai.ixtero.caption.comm.event;

import ai.ixtero.caption.base.event.BaseEvent;

public class BatchEvent extends BaseEvent {

    private long startTimeStamp;
    private long endTimeStamp;
    private int speed;

    public BatchEvent(int eventCode, long startTimeStamp, long endTimeStamp, int speed) {
        super(eventCode);
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.speed = speed;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getSpeed() {
        return speed;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }
}
