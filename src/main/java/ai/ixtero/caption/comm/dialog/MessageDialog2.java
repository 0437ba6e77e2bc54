/*
 * A single-button message dialog that stays open until its confirm button is pressed, since
 * outside touches and the back key are disabled. The click runs the optional confirmListener and
 * then dismisses. The setters for title, content and button text skip null or empty input, so the
 * layout defaults remain. The window is transparent and 70% of screen width.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class MessageDialog2 extends Dialog {
    public View rootView;
    public TextView messageView;
    public TextView titleView;
    public TextView confirmView;

    /**
     * Receives the confirm button view as its argument. The dialog dismisses itself after the
     * call, so the listener need not.
     */
    public View.OnClickListener confirmListener;

    public MessageDialog2(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        messageView = rootView.findViewById(R.id.tv_content);
        titleView = rootView.findViewById(R.id.tv_title);
        confirmView = rootView.findViewById(R.id.tv_ok);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Runs before dismiss, so the listener can still read the dialog's views.
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
    }

    /**
     * Takes Gravity constants such as Gravity.CENTER and affects only the message text, not the
     * title or button.
     */
    public void setContentGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public MessageDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(params);
    }
}
