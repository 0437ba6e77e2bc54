package cn.norvofen.caption.ass.subtitle.ass;

import java.io.Serializable;
import java.util.Locale;

/**
 * Start and end of an ASS event. Each value keeps whole seconds in the thousands and hundredths of
 * a second below them (12.34 s is 12034), the form the export writes into it.
 */
public class ASSTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private long start;
    private long end;

    public ASSTime() {
    }

    public ASSTime(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** "H:MM:SS.CC" of a value in the form above (12034 gives "0:00:12.34"). */
    public static String format(long value) {
        long seconds = value / 1000;
        long hundredths = value % 1000;
        return String.format(Locale.US, "%d:%02d:%02d.%02d",
                seconds / 3600, (seconds / 60) % 60, seconds % 60, hundredths);
    }
}
