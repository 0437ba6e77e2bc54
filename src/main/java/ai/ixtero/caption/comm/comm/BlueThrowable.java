package ai.ixtero.caption.comm.comm;

/**
 * A failure that carries the app's error code (for example 90001, no order) to a subscriber's
 * error path.
 */
public class BlueThrowable extends Exception {

    public final int code;

    public BlueThrowable(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
