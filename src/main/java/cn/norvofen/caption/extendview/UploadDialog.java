/*
 * Shows a modal progress dialog with a bar, a percentage label and an action label, all from the
 * dialog_progress layout. Only the single-argument constructor loads that layout and binds the
 * views through init, and the update methods write straight to those views.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class UploadDialog extends Dialog {

    private ProgressBar mUploadProgressBar;
    private TextView mTvUploadProgress;
    private TextView mTVActionProcess;

    public UploadDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        init(context);
    }

    /**
     * setContentView has to run before the findViewById calls, because the dialog looks views up
     * in the content set here; the action label then starts as the processing text.
     */
    private void init(Context context) {
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        mUploadProgressBar = findViewById(R.id.pb_progress);
        mTvUploadProgress = findViewById(R.id.tv_progress_percentage);
        mTVActionProcess = findViewById(R.id.tv_progress_action);

        updateAction(R.string.text_processing);
    }

    public void updateAction(int res) {
        mTVActionProcess.setText(res);
    }

    /**
     * For progress 42, the bar is set to 42 and the label reads "42%"; the label shows the raw
     * value, while the bar keeps it within its own range.
     */
    public void updateUploadProgress(int progress) {
        mUploadProgressBar.setProgress(progress);
        mTvUploadProgress.setText(progress + "%");
    }

    public UploadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public UploadDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
