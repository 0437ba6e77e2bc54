package ai.ixtero.caption.comm.effect.common;

import java.io.Serializable;

/**
 * One line of a TimedTextFile. Serializable, as the file that lists its lines is.
 */
public interface TimedLine extends Serializable {
}
