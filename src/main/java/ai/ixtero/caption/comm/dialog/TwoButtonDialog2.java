/*
 * A two-button prompt with a description and an optional heading, which forwards left and right
 * clicks to a TwoButtonListener without dismissing itself. initView inflates the layout and wires
 * the buttons; the constructor then sizes the transparent window to 75% of screen width. The
 * heading view is looked up on each setTitleText call instead of being cached in a field.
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

public class TwoButtonDialog2 extends Dialog {
    public View rootView;
    public TextView describeView;
    public TextView leftView;
    public TextView rightView;

    public TwoButtonListener listener;

    public TwoButtonDialog2(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null);
        describeView = rootView.findViewById(R.id.tv_content);
        leftView = rootView.findViewById(R.id.tv_left);
        rightView = rootView.findViewById(R.id.tv_right);

        leftView.setOnClickListener(v -> onLeftClick(v));
        rightView.setOnClickListener(v -> onRightClick(v));
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Checked at click time; with no listener a click does nothing and the dialog stays open.
     */
    public final void onLeftClick(View v) {
        if (listener != null) {
            listener.onLeftClick();
        }
    }

    public final void onRightClick(View v) {
        if (listener != null) {
            listener.onRightClick();
        }
    }

    public void setDescribe(String describe) {
        describeView.setText(describe);
    }

    /** The heading above the description (the layout's first text). */
    public void setTitleText(String title) {
        // Looked up through rootView on every call. findViewById returns null if the layout has no
        // tv_first, and setText would then throw NullPointerException.
        TextView titleView = rootView.findViewById(R.id.tv_first);
        titleView.setText(title);
    }

    public void setButtonTexts(String leftText, String rightText) {
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    public void setListener(TwoButtonListener onButtonSelectListener) {
        listener = onButtonSelectListener;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public TwoButtonDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        // On a 1080-pixel-wide screen this gives 810 pixels.
        getWindow().setAttributes(params);
    }

    public interface TwoButtonListener {
        void onRightClick();

        void onLeftClick();
    }
}
