package ai.ixtero.caption.comm.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.ProgressDialogBinding;

/**
 * Progress dialog of a long task (R.layout.progressdialog): a bar, its percentage and a
 * description. Cancel (the button or back) asks the listener first; a listener that returns true
 * keeps the dialog open.
 */
public class ProgressDialogs extends Dialog {

    public interface CancelListener {
        boolean onProgressCancel(int progress);
    }

    private final ProgressDialogBinding binding;
    private CancelListener cancelListener;
    private int progress;

    public ProgressDialogs(@NonNull Context context) {
        super(context);
        binding = ProgressDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        binding.progressBar.setMax(100);
        binding.cancelText.setOnClickListener(v -> requestCancel());
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        binding.progressBar.setProgress(progress);
        binding.progressPercentText.setText(progress + "%");
    }

    public void setDescription(String description) {
        binding.descriptionText.setText(description);
    }

    /** Shows the full bar and closes. */
    public void complete() {
        setProgress(100);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        requestCancel();
    }

    private void requestCancel() {
        if (cancelListener != null && cancelListener.onProgressCancel(progress)) {
            return;
        }
        dismiss();
    }
}
