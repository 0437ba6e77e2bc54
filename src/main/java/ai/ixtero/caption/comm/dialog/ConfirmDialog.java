/*
 * A confirm/cancel prompt that cannot be closed by an outside touch or the back key, only by its
 * two buttons. Each button first notifies the optional ConfirmClickListener and then dismisses, so
 * the listener sees the click while the dialog is still showing. Text is applied through
 * setContent, which also hides an empty title or description and resizes the description to match.
 * The window width comes from a fixed 279 passed to DensityUtils.dpToPx rather than from a
 * fraction of screen width.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ConfirmDialog extends Dialog {
    public View rootView;
    public TextView titleView;
    public TextView descView;
    public TextView cancelView;
    public TextView sureView;

    /**
     * May be null; clicks then only dismiss.
     */
    public ConfirmClickListener listener;

    public ConfirmDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        titleView = rootView.findViewById(R.id.tv_confirm_title);
        descView = rootView.findViewById(R.id.tv_confirm_desc);
        cancelView = rootView.findViewById(R.id.tv_confirm_cancel);
        sureView = rootView.findViewById(R.id.tv_confirm_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClick();
                }
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(ConfirmClickListener selectDialogClickListener) {
        this.listener = selectDialogClickListener;
    }

    /**
     * Takes sure before cancel, unlike setContent, and swaps them when forwarding; mixing up the
     * two orders puts the labels on the wrong buttons.
     */
    public void setTexts(String title, String desc, String sure, String cancel) {
        setContent(title, desc, cancel, sure);
    }

    public void setContent(String title, String desc, String cancel, String sure) {
        titleView.setText(title);
        descView.setText(desc);
        cancelView.setText(cancel);
        sureView.setText(sure);
        // With no title the description is the only text, so it grows from 13 sp to 16 sp.
        // TextUtils.isEmpty treats null and empty alike.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }else {
            titleView.setVisibility(View.VISIBLE);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        // An empty description is hidden; if the title and description are both empty, only the
        // buttons remain visible.
        if(TextUtils.isEmpty(desc)){
            descView.setVisibility(View.GONE);
        }else {
            descView.setVisibility(View.VISIBLE);
        }
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.dpToPx(279);
        getWindow().setAttributes(params);
    }

    public interface ConfirmClickListener {
        void onSureClick();

        void onCancelClick();
    }
}
