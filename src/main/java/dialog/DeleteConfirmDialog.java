/*
 * Shows a modal delete confirmation dialog three quarters of the screen wide. The delete button
 * runs an optional callback and then closes the dialog, while the cancel button only closes it.
 * The two-argument constructor builds the view through initView and then sizes the window, and the
 * one-argument constructor passes theme 0. Back presses and outside touches are disabled, so the
 * user must tap one of the two buttons.
 */
package dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class DeleteConfirmDialog extends Dialog {

    /**
     * Stays null until setDeleteClickListener is called; a delete tap with no listener only
     * dismisses.
     */
    public DeleteListener onDeleteClickListener;

    public interface DeleteListener {
        void onClick();
    }

    public DeleteConfirmDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
        root.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onClick();
                }
                // Dismiss comes after the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setCanceledOnTouchOutside(false);
        // With cancelable false, the back key no longer closes the dialog either.
        setCancelable(false);
    }

    public DeleteConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        // Replaces the default window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is truncated to an int; for example, a screen width of 1080 gives 810.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(lp);
    }

    public void setDeleteClickListener(DeleteListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
