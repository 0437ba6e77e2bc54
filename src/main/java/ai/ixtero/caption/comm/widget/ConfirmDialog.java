/*
 * Shows a confirmation dialog with a message and runs the caller's listener only when the confirm
 * button is tapped. showMessage stores the listener, sets the prefixed text and shows the dialog.
 * Confirm runs the listener and then dismisses, while cancel and close only dismiss. The back key
 * can cancel the dialog, but taps outside it cannot.
 */
package ai.ixtero.caption.comm.widget;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ConfirmDialog extends Dialog {
    public TextView messageView;
    /**
     * Replaced on each showMessage call, so a dialog reused for a second message drops the first
     * listener.
     */
    public View.OnClickListener listener;

    public ConfirmDialog(@NonNull Context context) {
        this(context, R.style.dialog_theme);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.dialog_confirm);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // The listener runs before dismiss, so it still sees the dialog as showing; a null
        // listener makes confirm behave like cancel.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    public void showMessage(String message, View.OnClickListener listener) {
        this.listener = listener;
        // The prefix string and the message are joined directly, so any separating space must be
        // part of the prefix resource.
        messageView.setText(getContext().getString(R.string.confirm_message_prefix) + message);
        show();
    }
}
