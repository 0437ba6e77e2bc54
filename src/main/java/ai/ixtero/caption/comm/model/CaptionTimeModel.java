package ai.ixtero.caption.comm.model;

/**
 * The time span of one caption line (start and end), used to find the line at a play position.
 */
public class CaptionTimeModel {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
