/*
 * Shows a modal dialog with the common_dialog style, built from a layout the caller passes in. The
 * layout is expected to contain the title, content, cancel, confirm and close views looked up
 * here. Callers fill in text and click listeners through the setters. Back presses and outside
 * touches do not close it, so the button listeners have to dismiss it.
 */
package cn.norvofen.caption.extendview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class CommonDialog extends Dialog {

    private ImageButton mBtnClose;
    private TextView mTvContent;
    private TextView mTvTitle;
    private TextView mBtnLeft;
    private TextView mBtnRight;

    public CommonDialog(Context context, int layoutId) {
        super(context, R.style.common_dialog);
        // Inflated with no parent; the dialog's content view becomes its parent.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        mTvTitle = view.findViewById(R.id.tv_dialog_title_new_version);
        mTvContent = view.findViewById(R.id.tv_dialog_title);
        mBtnLeft = view.findViewById(R.id.tv_cancel);
        mBtnRight = view.findViewById(R.id.tv_confirm);
        mBtnClose = view.findViewById(R.id.iv_dialog_close);
        setContentView(view);
        // Both calls together mean that only code, usually a button listener, can close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public void hideLeftButton() {
        mBtnLeft.setVisibility(View.GONE);
    }

    public void setContent(int content) {
        mTvContent.setText(content);
    }

    public void setContent(CharSequence content) {
        mTvContent.setText(content);
    }

    public void setDeleteOnClickListener(View.OnClickListener listener) {
        mBtnClose.setOnClickListener(listener);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    public void setLeftText(int left_text) {
        mBtnLeft.setText(left_text);
    }

    public void setLeftText(String left_text) {
        mBtnLeft.setText(left_text);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
    }

    public void setRightText(int right_text) {
        mBtnRight.setText(right_text);
    }

    /**
     * An empty string hides both the right button and the close button instead of setting text.
     */
    public void setRightText(String right_text) {
        if ("".equals(right_text)) {
            mBtnRight.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
        } else {
            mBtnRight.setText(right_text);
        }
    }

    /**
     * Writes the title into the layout's title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }
}
