/*
 * Shows a title, a message and two text buttons in a dialog 75% of the screen wide, all set
 * through setters after construction. The action button runs the optional View.OnClickListener
 * from setActionListener, and the tv_confirm view runs the ConfirmListener's onConfirm; both then
 * dismiss. Unlike its sibling dialogs, this one can be cancelled by back or an outside touch, and
 * such a cancel calls neither listener.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialog extends Dialog {

    public View contentView;
    public TextView actionView;
    public TextView titleView;
    public TextView messageView;
    /**
     * Optional: while it is null, the action button only closes the dialog.
     */
    public View.OnClickListener actionClickListener = null;

    public ConfirmListener listener;

    public MessageDialog(@NonNull Context context) {
        this(context, 0);
    }

    public MessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        titleView = contentView.findViewById(R.id.tv_message_title);
        messageView = contentView.findViewById(R.id.tv_message);
        actionView = contentView.findViewById(R.id.tv_action);
        actionView.setOnClickListener(this::onActionClick);
        // The confirm view is wired to onCancelClick, which is the method that calls
        // ConfirmListener.onConfirm.
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this::onCancelClick);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public final void onActionClick(View view) {
        if (actionClickListener != null) {
            actionClickListener.onClick(view);
        }
        dismiss();
    }

    /**
     * Runs for the tv_confirm view; it notifies the listener, if one is set, before closing.
     */
    public final void onCancelClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void setMessage(String describe) {
        messageView.setText(describe);
    }

    public void setActionListener(View.OnClickListener l) {
        this.actionClickListener = l;
    }

    public void setActionText(String negativeText) {
        actionView.setText(negativeText);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
