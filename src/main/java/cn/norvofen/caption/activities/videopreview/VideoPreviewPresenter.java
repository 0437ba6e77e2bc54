/*
 * Uploads the picked video and, once the server answers with its file info, hands that info on.
 * startEditing registers an UploadManager receiver with the local broadcast manager and then
 * starts UploadFileService. Progress and the final result come back through the manager's
 * listener. The result handler first calls release, which drops the listener and the receiver so a
 * later startEditing can run again. It then parses the JSON into a FileInfoEntity and either
 * returns it to the calling screen or opens PayActivity for a result. onPayResult closes the
 * activity after a paid order.
 */
package cn.norvofen.caption.activities.videopreview;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvofen.caption.activities.pay.PayActivity;
import cn.norvofen.caption.models.FileInfoEntity;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.service.upload.UploadFileService;
import cn.norvofen.caption.service.upload.UploadListener;
import cn.norvofen.caption.service.upload.UploadManager;

import com.google.gson.Gson;

import java.io.File;

/**
 * Drives the preview of a picked video. startEditing uploads the file with UploadFileService (video
 * bucket) and, once the server has it, goes on: for a caption job (purpose 0) to the order screen
 * with the recognition type asked for; for a file pick (purpose 1) back to the caller with the
 * file's id, name, md5 and the video.
 */
public class VideoPreviewPresenter {

    /**
     * Request code the order screen is started with; onPayResult handles the answer to it.
     */
    public static final int REQUEST_PAY = 2;
    /**
     * Passed unchanged to UploadFileService as the bucket extra, next to the chunk-size extra
     * below.
     */
    private static final int BUCKET_VIDEO = 1;
    private static final int CHUNK_SIZE_MB = 500;

    private final VideoPreviewFragment view;
    private final MediaFile video;
    private final int purpose;
    /**
     * Non-null only while an upload is running: startEditing uses it to block a second upload, and
     * release sets it back to null.
     */
    private UploadManager uploadManager;
    private int recognitionType;

    public VideoPreviewPresenter(VideoPreviewFragment view, MediaFile video, int purpose) {
        this.view = view;
        this.video = video;
        this.purpose = purpose;
        view.setPresenter(this);
    }

    public MediaFile getVideo() {
        return video;
    }

    /** Uploads the video, then continues with the given recognition type (1 speech). */
    public void startEditing(int recognitionType) {
        Activity activity = view.getActivity();
        // No activity means the fragment is not attached. A non-null manager means an upload is
        // already running, so a repeated tap starts nothing.
        if (activity == null || uploadManager != null) {
            return;
        }
        // Kept for onUploaded, which runs later from the upload result.
        this.recognitionType = recognitionType;
        uploadManager = new UploadManager();
        uploadManager.setListener(new UploadListener() {
            @Override
            public void onUploadProgress(int progress) {
                view.showUploadProgress(progress);
            }

            @Override
            public void onUploadResult(int statusCode, String result) {
                // Runs first, so the receiver is gone and uploadManager is null before the result
                // is looked at, and the user can start again after a failure.
                release();
                // Only a success status with a body counts; any other status, or a null body,
                // shows the failure state.
                if (statusCode == UploadFileService.STATUS_SUCCESS && result != null) {
                    onUploaded(new Gson().fromJson(result, FileInfoEntity.class));
                } else {
                    view.showUploadFailed();
                }
            }
        });
        // Registered before the service is started, so broadcasts the service sends right away
        // cannot arrive ahead of the receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(uploadManager, new IntentFilter(UploadManager.ACTION));
        // Shows 0% at once, before the service reports anything.
        view.showUploadProgress(0);

        Intent upload = new Intent(activity, UploadFileService.class);
        upload.putExtra(UploadFileService.EXTRA_FILE_PATH, video.getPath());
        upload.putExtra(UploadFileService.EXTRA_FILE_BUCKET, BUCKET_VIDEO);
        upload.putExtra(UploadFileService.EXTRA_FILE_CHUNK_SIZE_MB, CHUNK_SIZE_MB);
        activity.startService(upload);
    }

    private void onUploaded(FileInfoEntity file) {
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }
        // Falls back to the local file's name when the server sent none, e.g. a path
        // /sdcard/DCIM/clip.mp4 gives clip.mp4.
        String name = file.getFileName() != null ? file.getFileName() : new File(video.getPath()).getName();
        // Only purpose 1 returns to the caller; every other value, 0 included, goes on to the
        // order screen.
        if (purpose == 1) {
            Intent result = new Intent();
            result.putExtra("extra_file_id", file.getId());
            result.putExtra("extra_video_name", name);
            result.putExtra("extra_video_file", video);
            result.putExtra("extra_video_md5", file.getMd5());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
            return;
        }
        Intent pay = new Intent(activity, PayActivity.class);
        pay.putExtra(PayActivity.EXTRA_FILE_ID, file.getId());
        pay.putExtra(PayActivity.EXTRA_RECOGNITION_TYPE, recognitionType);
        pay.putExtra(PayActivity.EXTRA_VIDEO_NAME, name);
        pay.putExtra(PayActivity.EXTRA_VIDEO_FILE, video);
        pay.putExtra(PayActivity.EXTRA_VIDEO_MD5, file.getMd5());
        pay.putExtra(PayActivity.EXTRA_VIDEO_DURATION, file.getMsDuration());
        // Both flags come from the same size: a 1080x1920 video gives portrait 1 and horizontal 0,
        // while a square 1080x1080 one gives portrait 0 and horizontal 1, because ties count as
        // horizontal.
        pay.putExtra(PayActivity.EXTRA_VIDEO_IS_PORTRAIT, file.getHeight() > file.getWidth() ? 1 : 0);
        pay.putExtra(PayActivity.IS_HORIZONTAL_VIDEO, file.getWidth() >= file.getHeight() ? 1 : 0);
        // Started from the fragment rather than the activity, so the answer comes back with
        // REQUEST_PAY to the fragment's result callback.
        view.startActivityForResult(pay, REQUEST_PAY);
    }

    /** The order screen came back: a paid order ends the preview as done. */
    public void onPayResult(int resultCode) {
        Activity activity = view.getActivity();
        // Any other result code, such as a cancelled order, leaves the preview open.
        if (resultCode == Activity.RESULT_OK && activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public void release() {
        Activity activity = view.getActivity();
        if (uploadManager != null) {
            // The listener is dropped first, so a broadcast still queued cannot reach this
            // presenter after release.
            uploadManager.setListener(null);
            if (activity != null) {
                // Unregistering needs a context; without an activity this step is skipped, but the
                // manager is still dropped below.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(uploadManager);
            }
            uploadManager = null;
        }
    }
}
