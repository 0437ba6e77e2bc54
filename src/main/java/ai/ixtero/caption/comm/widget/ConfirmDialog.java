package ai.ixtero.caption.comm.widget;

import annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import resources.AppResources;

/**
 * Dialog with a message, cancel and close buttons, and a confirm button that runs the caller's
 * listener.
 */
public class ConfirmDialog extends Dialog {
    public TextView messageView;
    public View.OnClickListener listener;

    public ConfirmDialog(@NonNull Context context) {
        this(context, AppResources.StyleRes.dialog_theme);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public final void initViews() {
        setContentView(AppResources.LayoutRes.dialog_confirm);
        setCancelable(true);
        // Back still dismisses the dialog, but a touch outside does not.
        setCanceledOnTouchOutside(false);

        messageView = findViewById(AppResources.IdRes.tv_message);
        findViewById(AppResources.IdRes.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(AppResources.IdRes.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // The listener runs before dismissal. The dialog closes even if no listener is set.
        findViewById(AppResources.IdRes.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }

    @SuppressLint("SetTextI18n")
    public void showMessage(String message, View.OnClickListener listener) {
        this.listener = listener;
        messageView.setText(getContext().getString(AppResources.StringRes.confirm_message_prefix) + message);
        show();
    }
}
