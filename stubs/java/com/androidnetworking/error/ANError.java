/* Stand-in for Fast Android Networking (com.androidnetworking, not served): a failed request. */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ANError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
