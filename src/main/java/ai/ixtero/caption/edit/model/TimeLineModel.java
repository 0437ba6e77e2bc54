/*
 * Holds a media path with start time, end time and duration, set together through the
 * four-argument constructor or one at a time after the empty one; duration is stored as given and
 * never derived from start and end.
 */
package ai.ixtero.caption.edit.model;

import java.io.Serializable;

public class TimeLineModel implements Serializable {

    private String path;
    private long startTime;
    private long endTime;
    private long duration;

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public TimeLineModel(String path, long startTime, long endTime, long duration) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }
    /**
     * Leaves path null and every time at zero until the setters run.
     */
    public TimeLineModel() {

    }
}
