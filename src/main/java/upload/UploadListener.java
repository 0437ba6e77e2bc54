package upload;

import ai.ixtero.caption.comm.model.response.OssFileVerityResponse;

/**
 * Told how an upload of app.upload.FileUploader goes, on the main thread: the upload parameters
 * came, the transfer's progress (0-100) and end, the server's check of the uploaded file, or a
 * failure at any stage. Every callback defaults to a no-op, so a listener overrides what it needs.
 */
public interface UploadListener {
    default void onParamsReady() {}

    default void onProgress(int progress) {}

    default void onTransferComplete() {}

    default void onUploadSuccess(OssFileVerityResponse data) {}

    default void onFailed() {}
}
