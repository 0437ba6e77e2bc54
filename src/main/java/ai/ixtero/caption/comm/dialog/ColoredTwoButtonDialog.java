/*
 * Shows a title, a description and two text buttons whose colours can be set, and forwards their
 * clicks to a ColoredButtonListener. The constructor inflates and wires the views through
 * initView, then widens the transparent window to 75% of screen width. The buttons never dismiss
 * the dialog, so the listener must do that. Every setter writes straight to views found in
 * initView.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ColoredTwoButtonDialog extends Dialog {
    public View rootView;
    public TextView titleView;
    public TextView describeView;
    public TextView leftView;
    public TextView rightView;

    /**
     * Read at click time, so it may be set before or after show(); while it is null, button clicks
     * do nothing.
     */
    public ColoredButtonListener listener;

    public ColoredTwoButtonDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_colored_two_button, null);
        titleView = rootView.findViewById(R.id.tv_title);
        describeView = rootView.findViewById(R.id.tv_content);
        leftView = rootView.findViewById(R.id.tv_above);
        rightView = rootView.findViewById(R.id.tv_below);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The first text goes to the upper button (tv_above), which reports onLeftClick; the second
     * goes to the lower one, which reports onRightClick.
     */
    public void setButtonTexts(String aboveText, String belowText) {
        leftView.setText(aboveText);
        rightView.setText(belowText);
    }

    /**
     * Takes resolved colour ints, not resource ids, because they go straight to setTextColor.
     */
    public void setButtonColors(int aboveColor, int belowColor) {
        leftView.setTextColor(aboveColor);
        rightView.setTextColor(belowColor);
    }

    public void setDescribe(String describe) {
        describeView.setText(describe);
    }

    public void setListener(ColoredButtonListener onButtonSelectListener) {
        listener = onButtonSelectListener;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public ColoredTwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080-pixel-wide screen the window is 810 pixels wide.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(params);
    }

    public interface ColoredButtonListener {
        void onLeftClick();

        void onRightClick();
    }
}
