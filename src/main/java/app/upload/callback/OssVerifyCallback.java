/*
 * Receives the stages of a verification run: start, progress updates, success with its response,
 * failure and cancellation.
 */
package app.upload.callback;

import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;

public interface OssVerifyCallback {
    void onStart();

    void onProgress(int progress);

    void onSuccess(OssFileVerityResponse result);

    void onFailure();

    void onCancel();
}
