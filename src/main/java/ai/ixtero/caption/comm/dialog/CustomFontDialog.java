package ai.ixtero.caption.comm.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The editor's export notices on the message dialog: the custom-font notice (title, message and a
 * subscribe action) and the stop-export question, which shows how far the export has got.
 */
public class CustomFontDialog extends MessageDialog {

    public interface Listener extends ConfirmListener {
    }

    public interface OnCloseListener {
        void onClose();
    }

    public CustomFontDialog(@NonNull Context context) {
        super(context);
    }

    /** Called when the dialog is closed by back or an outside touch. */
    public void setOnCloseListener(OnCloseListener listener) {
        setOnCancelListener(dialog -> listener.onClose());
    }

    public void setProgress(int progress) {
        messageView.setText(progress + "%");
    }
}
