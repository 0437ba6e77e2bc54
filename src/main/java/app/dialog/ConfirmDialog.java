/*
 * Shows a centred, 75%-of-screen-width confirmation dialog that only its two buttons can close.
 * The delete button calls OnDeleteClickListener if one is set and then dismisses; the cancel
 * button only dismisses.
 */
package app.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import ai.ixtero.caption.base.utils.ScreenUtils;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog.OnDeleteClickListener onDeleteClickListener;

    public interface OnDeleteClickListener {
        /**
         * 点击确认删除按钮时的回调
         */
        void onClick();
    }

    public ConfirmDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final var params = getWindow().getAttributes();
        // For a screen 1080 px wide this gives (int) 810.0 = 810 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_delete_confirm, null);
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still showing; without a listener the
                // button still closes it.
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onClick();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        // Back-key and outside-touch cancelling are both turned off.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
