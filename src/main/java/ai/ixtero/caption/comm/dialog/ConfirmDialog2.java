/*
 * Shows a modal confirmation with a title, a description and two text buttons labelled above and
 * below, sized to 83 percent of the screen width. The flow matches the choice dialog: the
 * constructor inflates and wires the views, the setters fill the text, and taps are forwarded to a
 * ChoiceListener nested in this class, which is a separate type from ChoiceDialog.ChoiceListener.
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

public class ConfirmDialog2 extends Dialog {
    public View rootView;
    public TextView titleText;
    public TextView describeText;
    public TextView aboveText;
    public TextView belowText;

    public ChoiceListener listener;

    public interface ChoiceListener {
        void onAboveClick();
        void onBelowClick();
    }

    public ConfirmDialog2(@NonNull Context context) {
        this(context, 0);
    }

    public ConfirmDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs before the window is adjusted and is final, so no subclass override can
        // run while the object is still being constructed.
        initView(context);

        // 设置背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // On a 1080 px screen this is 896.4, truncated to 896 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        getWindow().setAttributes(layoutParams);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialogconfirm, null);
        titleText = rootView.findViewById(R.id.tvTitle);
        describeText = rootView.findViewById(R.id.tvDescribe);
        aboveText = rootView.findViewById(R.id.tvAbove);
        belowText = rootView.findViewById(R.id.tvBelow);

        aboveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap a no-op, and the dialog stays open either way.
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

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Maps to outside-touch cancelling only, which initView starts as false.
        setCanceledOnTouchOutside(flag);
    }
}
