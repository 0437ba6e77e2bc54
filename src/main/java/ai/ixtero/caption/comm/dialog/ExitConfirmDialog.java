/*
 * Shows a two-button confirmation built from the exit dialog layout. Quit closes the dialog and
 * then notifies the listener set through setOnCloseListener; cancel only closes. setTips replaces
 * the message text.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import app.ui.binding.ExitDialogBinding;

/**
 * Asks before leaving the editor with unsaved changes (R.layout.exit_dialog): quit tells the
 * listener, cancel only closes.
 */
public class ExitConfirmDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    private final ExitDialogBinding binding;
    private OnCloseListener listener;

    public ExitConfirmDialog(@NonNull Context context) {
        super(context);
        binding = ExitDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.cancel.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the listener runs, and a missing listener is skipped, so
        // quit still closes the dialog when setOnCloseListener was never called.
        binding.quit.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        binding.message.setText(tips);
    }
}
