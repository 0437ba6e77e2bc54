/*
 * Unchecked base that InvalidAssSubException and InvalidSRTSubException extend, so one catch
 * covers both; its four constructors pass message and cause straight to RuntimeException.
 */
package cn.norvofen.caption.ass.parser.exception;

public class InvalidSubException extends RuntimeException{
    private static final long serialVersionUID = -8431409375872882596L;

    public InvalidSubException() {
        super();
    }

    public InvalidSubException(String message) {
        super(message);
    }

    public InvalidSubException(Throwable cause) {
        super(cause);
    }

    public InvalidSubException(String message, Throwable cause) {
        super(message, cause);
    }
}
