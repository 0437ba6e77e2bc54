/*
 * Subclass of InvalidSubException, so a handler for that base also catches it; its constructors
 * pass message and cause straight to the parent.
 */
package cn.norvofen.caption.ass.parser.exception;

public class InvalidSRTSubException extends InvalidSubException{
    private static final long serialVersionUID = -8672533341983848962L;

    public InvalidSRTSubException() {
        super();
    }

    public InvalidSRTSubException(String message) {
        super(message);
    }

    public InvalidSRTSubException(Throwable cause) {
        super(cause);
    }

    public InvalidSRTSubException(String message, Throwable cause) {
        super(message, cause);
    }
}
