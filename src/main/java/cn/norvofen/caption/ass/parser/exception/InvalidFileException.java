/*
 * Unchecked exception that extends RuntimeException directly, not InvalidSubException, so subtitle
 * handlers do not catch it; its constructors only forward message and cause.
 */
package cn.norvofen.caption.ass.parser.exception;

public class InvalidFileException extends RuntimeException{
    private static final long serialVersionUID = -943455563476464982L;

    public InvalidFileException() {
        super();
    }

    public InvalidFileException(String message) {
        super(message);
    }

    public InvalidFileException(Throwable cause) {
        super(cause);
    }

    public InvalidFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
