/*
 * Unchecked exception that extends RuntimeException directly rather than InvalidSubException, so
 * it needs its own catch; its constructors pass message and cause through unchanged.
 */
package cn.norvofen.caption.ass.parser.exception;

public class InvalidColorCode extends RuntimeException{
    private static final long serialVersionUID = -4904697807940273825L;

    public InvalidColorCode() {
        super();
    }

    public InvalidColorCode(String message) {
        super(message);
    }

    public InvalidColorCode(Throwable cause) {
        super(cause);
    }

    public InvalidColorCode(String message, Throwable cause) {
        super(message, cause);
    }
}
