/*
 * Shows a centred confirmation dialog that the user cannot cancel, with a toggle icon for not
 * reminding again. Confirm passes the toggle state to the listener and dismisses; cancel only
 * dismisses. setMessageType picks one of two message strings.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.Objects;


public class ConfirmDialog extends Dialog {
    public ImageView toggleIcon;
    public TextView messageView;
    public View contentView;

    public interface ConfirmListener {
        void onConfirm(boolean noRemindAgain);
    }

    public ConfirmListener confirmListener;
    /**
     * Toggle state; it starts false and is not reset on dismiss, so a reused instance keeps it.
     */
    public boolean checked = false;

    public ConfirmDialog(@NonNull Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context,0);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        Objects.requireNonNull(this.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // E.g. a 1080 px wide screen gives an 896 px wide dialog.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.83F);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    public final void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.confirmdialog, null);
        messageView = contentView.findViewById(R.id.confirmMessage);
        contentView.findViewById(R.id.cancelButton).setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.confirmButton).setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(checked);
            }
            dismiss();
        });
        toggleIcon = contentView.findViewById(R.id.checkIcon);
        toggleIcon.setOnClickListener(v -> {
            // The icon is chosen from the state before the flip, so an unchecked toggle switches
            // to the checked icon.
            toggleIcon.setImageResource(checked ? R.drawable.iconUnchecked : R.drawable.iconChecked);
            checked = !checked;
        });
        setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside taps do not close the dialog; only the two
        // buttons do.
        setCancelable(false);
        setContentView(contentView);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessageType(int type) {
        // Type 0 gives the default message and any other value the alternate one.
        if (type == 0) {
            messageView.setText(getContext().getString(R.string.confirmMessageDefault));
        } else {
            messageView.setText(getContext().getString(R.string.confirmMessageAlternate));
        }
    }
}
