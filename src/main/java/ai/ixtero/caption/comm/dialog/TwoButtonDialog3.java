/*
 * Shows a modal message with a left and a right button, three quarters of the screen wide, and
 * reports the tap as cancel or confirm through a ButtonSelectListener. The button handlers are
 * method references to onLeftClick and onRightClick, which read the listener field at tap time, so
 * the listener can be set after construction.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

public class TwoButtonDialog3 extends Dialog {
    public View rootView;
    public TextView messageText;
    public TextView leftText;
    public TextView rightText;

    public ButtonSelectListener buttonSelectListener;

    public interface ButtonSelectListener {
        void onConfirm();
        void onCancel();
    }

    public TwoButtonDialog3(@NonNull Context context) {
        this(context, 0);
    }

    public TwoButtonDialog3(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        // 设置背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(layoutParams);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialogtwobutton, null);
        // The message view uses the tvDescribe id from the dialogtwobutton layout.
        messageText = rootView.findViewById(R.id.tvDescribe);
        leftText = rootView.findViewById(R.id.tvLeft);
        rightText = rootView.findViewById(R.id.tvRight);

        leftText.setOnClickListener(this::onLeftClick);
        rightText.setOnClickListener(this::onRightClick);

        setContentView(rootView);

        setCanceledOnTouchOutside(false);
    }

    /**
     * The left button always means cancel, whatever text setButtonTexts gives it.
     */
    public final void onLeftClick(View view) {
        if (buttonSelectListener != null) {
            buttonSelectListener.onCancel();
        }
    }

    /**
     * The right button means confirm; neither handler dismisses the dialog.
     */
    public final void onRightClick(View view) {
        if (buttonSelectListener != null) {
            buttonSelectListener.onConfirm();
        }
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * The parameters shadow the fields, hence the explicit this.
     */
    public void setButtonTexts(String leftText, String rightText) {
        this.leftText.setText(leftText);
        this.rightText.setText(rightText);
    }

    public void setButtonSelectListener(ButtonSelectListener listener) {
        this.buttonSelectListener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        // setCancelable(true) lets an outside touch cancel; it does not call through to
        // Dialog.setCancelable.
        setCanceledOnTouchOutside(flag);
    }
}
