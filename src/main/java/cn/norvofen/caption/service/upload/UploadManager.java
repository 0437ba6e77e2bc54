package cn.norvofen.caption.service.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the "upload_receiver_action" broadcasts (registered with LocalBroadcastManager) that
 * hands them to its listener: "upload_process" as progress, "upload_status" 1 (started) as a reset,
 * 3 and 4 as the result (3 with "response_file_info"), and "upload_cancel" as a cancel.
 */
public class UploadManager extends BroadcastReceiver {

    public static final String ACTION = "upload_receiver_action";
    public static final String EXTRA_CANCEL = "upload_cancel";

    private UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadListener l = listener;
        if (l == null) {
            return;
        }
        if (intent.getBooleanExtra(EXTRA_CANCEL, false)) {
            l.onCancel();
            return;
        }
        if (intent.hasExtra("upload_process")) {
            l.onUploadProgress(intent.getIntExtra("upload_process", 0));
        }
        int status = intent.getIntExtra("upload_status", 0);
        if (status == UploadFileService.STATUS_STARTED) {
            l.onUploadReset();
        } else if (status == UploadFileService.STATUS_SUCCESS) {
            l.onUploadResult(status, intent.getStringExtra("response_file_info"));
        } else if (status == 4) {
            l.onUploadResult(status, null);
        }
    }
}
