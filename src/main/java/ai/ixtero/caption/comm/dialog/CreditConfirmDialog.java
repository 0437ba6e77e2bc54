/*
 * Shows a centered confirm dialog whose title, description, two button labels and an optional
 * credit amount the caller fills in after construction. The constructor inflates and wires the
 * views through initView and then sizes the window, so the setters can be used right away. Taps on
 * either button go to the single OnButtonSelectListener, if one is set. The dialog never dismisses
 * itself on these taps, so closing it is left to the listener.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class CreditConfirmDialog extends Dialog {

    public View rootView;


    public TextView titleText;
    public TextView describeText;

    public TextView aboveText;
    public FrameLayout firstButton;

    public TextView secondButton;
    public ImageView creditIcon;
    public TextView creditText;

    public OnButtonSelectListener listener;

    /**
     * Static accessor that returns the listener field as it stands, which is null until
     * setOnButtonSelectListener is called.
     */
    public static OnButtonSelectListener getListener(CreditConfirmDialog dialog) {
        return dialog.listener;
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_credit_confirm, null);
        titleText = rootView.findViewById(R.id.title_text);
        describeText = rootView.findViewById(R.id.describe_text);
        aboveText = rootView.findViewById(R.id.above_text);
        firstButton = rootView.findViewById(R.id.first_button);
        secondButton = rootView.findViewById(R.id.second_button);
        creditIcon = rootView.findViewById(R.id.credit_icon);
        creditText = rootView.findViewById(R.id.credit_text);
        // Both click handlers read the listener when the tap happens, so a listener set after
        // initView still takes effect; with none set, taps do nothing.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onConfirm();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDescribe(String describe) {
        describeText.setText(describe);
    }

    /**
     * The above label goes into a TextView inside the first button's frame, while the below label
     * is set directly on the second button.
     */
    public void setButtonTexts(String above, String below) {
        aboveText.setText(above);
        secondButton.setText(below);
    }

    /**
     * Only makes the credit icon and count visible; nothing in this class hides them again. A
     * credit of 12 shows the text 12.
     */
    public void setCredit(int credit) {
        creditIcon.setVisibility(View.VISIBLE);
        creditText.setVisibility(View.VISIBLE);
        creditText.setText(credit + "");
    }

    /**
     * Overridden to change only cancel-on-outside-touch. Super is not called, so whether the back
     * key cancels the dialog stays as it was.
     */
    @Override
    public void setCancelable(boolean flag) {
        setCanceledOnTouchOutside(flag);
    }

    public void setOnButtonSelectListener(OnButtonSelectListener onButtonSelectListener) {
        this.listener = onButtonSelectListener;
    }

    public interface OnButtonSelectListener {
        void onConfirm();

        void onCancel();
    }

    public CreditConfirmDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 83% of the screen, truncated to an int: on a 1080 px screen, 1080 × 0.83 =
        // 896.4 gives 896 px.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        getWindow().setAttributes(params);
    }
}
