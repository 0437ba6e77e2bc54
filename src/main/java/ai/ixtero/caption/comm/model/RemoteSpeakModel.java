/*
 * Holds one time span with start and end values as longs, plus a speaker string and a speaker
 * name.
 */
package ai.ixtero.caption.comm.model;

import java.io.Serializable;

public class RemoteSpeakModel implements Serializable {
    /**
     * Stored as given: nothing here checks that end is not before start, and both read 0 when
     * unset.
     */
    private long end;
    private String speaker;
    private String speakerName;
    private long start;

    public long getEnd() {
        return end;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setStart(long start) {
        this.start = start;
    }

}
