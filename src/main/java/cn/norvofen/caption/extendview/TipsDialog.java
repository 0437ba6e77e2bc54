/*
 * Builds a non-cancelable tip dialog from a layout the caller chooses, then finds the content
 * text, two buttons and a close icon by fixed ids. Any of these views that the layout lacks stays
 * null, and every setter checks for null, so in that case the call quietly does nothing. The close
 * icon dismisses the dialog until setCloseOnClickListener replaces that behaviour, and the buttons
 * do nothing until listeners are set.
 */
package cn.norvofen.caption.extendview;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class TipsDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private ImageView mIvCancelDialog;


    public TipsDialog(@NonNull Context context, int resource) {
        super(context, R.style.tips_dialog);
        // Inflated with no parent, so the root's layout params from the XML are not applied;
        // setContentView below then hands this view to the dialog.
        View view = LayoutInflater.from(context).inflate(resource, null);
        mTvContent = view.findViewById(R.id.tv_warm_tip_content);
        mBtnLeft = view.findViewById(R.id.tv_btn_neg);
        mBtnRight = view.findViewById(R.id.tv_btn_pos);
        mIvCancelDialog = view.findViewById(R.id.iv_dialog_delete);
        // The close icon is optional in the layout; without it, the dialog closes only through
        // button listeners or code, because back press and outside touches are turned off below.
        if (mIvCancelDialog != null) {
            mIvCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);


    }

    /**
     * Returns an empty string rather than null when the layout has no content view.
     */
    public String getContent(){
        if (mTvContent != null && mTvContent.getText() != null) return mTvContent.getText().toString();
        return "";
    }

    /**
     * Replaces the dismiss listener set in the constructor, so the given listener must call
     * dismiss itself if the icon should still close the dialog.
     */
    public void setCloseOnClickListener(View.OnClickListener clickListener){
        if (mIvCancelDialog != null) {
            mIvCancelDialog.setOnClickListener(clickListener);
        }
    }

    public void setContent(CharSequence content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }
    public void setLeftOnClickListener(View.OnClickListener clickListener){
        if (mBtnLeft != null){
            mBtnLeft.setOnClickListener(clickListener);
        }
    }

    /**
     * resId is a string resource id that goes through TextView.setText(int).
     */
    public void setLeftText(int resId) {
        if (mBtnLeft != null){
            mBtnLeft.setText(resId);
        }
    }
    public void setRightOnClickListener(View.OnClickListener clickListener){
        if (mBtnRight != null){
            mBtnRight.setOnClickListener(clickListener);
        }
    }

    public void setRightText(int resId) {
        if (mBtnRight != null){
            mBtnRight.setText(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setContent(int contentResId) {
        if (mTvContent != null) {
            mTvContent.setText(contentResId);
        }
    }
    public void setLeftText(String leftText) {
        if (mBtnLeft != null) {
            mBtnLeft.setText(leftText);
        }
    }


}
