/*
 * Shows a modal choice prompt with a title, a description and two tappable text buttons, labelled
 * above and below, at three quarters of the screen width. The constructor inflates the layout and
 * wires both buttons to the shared listener field, so callers fill the text with the setters and
 * can attach a ChoiceListener before or after showing. Button taps only forward to the listener;
 * dismissing is left to the caller.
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

public class ChoiceDialog extends Dialog {
    public View rootView;
    public TextView titleText;
    public TextView belowText;
    public TextView describeText;
    public TextView aboveText;

    public ChoiceListener listener;

    public interface ChoiceListener {
        void onAboveClick();
        void onBelowClick();
    }

    public ChoiceDialog(@NonNull Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public ChoiceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        // 设置背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is a fraction of the screen width, truncated by the cast: a 1080 px wide screen
        // gives 810 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(layoutParams);
    }

    public final void initView(Context context) {
        // Inflating with a null parent drops the root's own layout params, so the window width set
        // in the constructor decides the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialogchoice, null);
        titleText = rootView.findViewById(R.id.tvTitle);
        describeText = rootView.findViewById(R.id.tvDescribe);
        aboveText = rootView.findViewById(R.id.tvAbove);
        belowText = rootView.findViewById(R.id.tvBelow);

        aboveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener are ignored rather than failing.
                if (listener != null) {
                    listener.onAboveClick();
                }
            }
        });

        belowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBelowClick();
                }
            }
        });

        setContentView(rootView);

        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDescription(String description) {
        describeText.setText(description);
    }

    public void setButtonTexts(String aboveText, String belowText) {
        this.aboveText.setText(aboveText);
        this.belowText.setText(belowText);
    }

    public void setButtonColors(int colorAbove, int colorBelow) {
        aboveText.setTextColor(colorAbove);
        belowText.setTextColor(colorBelow);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Changes only outside-touch cancelling; super.setCancelable is not called, so the back
        // key's behavior is left as it was.
        setCanceledOnTouchOutside(flag);
    }
}
