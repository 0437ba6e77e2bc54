/*
 * A serializable contract for a named file that exposes its list of timed lines and lets callers
 * replace its file name.
 */
package ai.ixtero.caption.comm.effect.common;

import java.io.Serializable;
import java.util.List;

public interface TimedTextFile extends Serializable {

    List<? extends TimedLine> getTimedLines();

    String getFileName();

    void setFileName(String str);
}
