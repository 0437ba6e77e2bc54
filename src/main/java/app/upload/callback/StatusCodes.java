/*
 * Integer status constants for upload state. All nine values are distinct, so each can be compared
 * with ==.
 */
package app.upload.callback;

public interface StatusCodes {
    int STATUS_CANCELLED = 20;
    int STATUS_DONE = 19;
    int STATUS_FAILED = 13;
    int STATUS_NONE = 0;
    int STATUS_PAUSED = 36;
    int STATUS_QUEUED = 39;
    int STATUS_RETRY = 42;
    int STATUS_SKIPPED = 43;
    int STATUS_UPLOADING = 4;
}
