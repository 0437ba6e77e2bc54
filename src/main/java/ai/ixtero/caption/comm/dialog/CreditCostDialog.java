/*
 * Shows a bottom sheet with the length of some content and the credits it will cost, plus an
 * action button whose behavior the caller supplies. A consumption line is built once during
 * construction from the configured minimum credit value, and setCost fills in the length and the
 * required credits. The close button and the cancel area both just dismiss the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class CreditCostDialog extends Dialog {

    public View rootView;

    public ImageView closeButton;
    public TextView lengthText;
    public TextView creditsText;
    public TextView needCreditsText;
    public FrameLayout actionButton;
    public View.OnClickListener onClickListener;
    public LinearLayout cancelArea;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_credit_cost, null);
        closeButton = rootView.findViewById(R.id.close_button);
        lengthText = rootView.findViewById(R.id.text_length);
        creditsText = rootView.findViewById(R.id.text_credits);
        needCreditsText = rootView.findViewById(R.id.text_need_credits);
        actionButton = rootView.findViewById(R.id.action_button);
        cancelArea = rootView.findViewById(R.id.cancel_area);


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The config value is read once here, so a config change after construction does not
        // update this text; the three literal "1" arguments fill the other format slots of the
        // string resource.
        creditsText.setText(getContext().getString(R.string.credit_count_consume, "1",
                String.valueOf(ConfigParamsManager.getInstance().getConfigParams().getCaptionUnitMinCreditsNeedPay()), "1", "1"));
        setContentView(rootView);
        // Unlike the confirm and discount dialogs, this one can be cancelled by an outside touch
        // or by the back key.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Replaces any earlier action listener. The action tap does not dismiss the dialog, so the
     * listener must do that if it is wanted.
     */
    public void setOnActionClickListener(View.OnClickListener clickListener) {
        this.onClickListener = clickListener;
        actionButton.setOnClickListener(clickListener);
    }

    /**
     * Duration is passed unchanged to TimeFormatUtils.formatDuration, so it must be in the unit
     * that method expects; credits is shown as a plain decimal number.
     */
    public void setCost(long duration, int credits) {
        String text = TimeFormatUtils.formatDuration(duration);
        lengthText.setText(text);
        needCreditsText.setText(String.valueOf(credits));
    }

    public CreditCostDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditCostDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Full screen width, a fixed 352 dp tall and pinned to the bottom, so it sits over the
        // lower part of the screen.
        attributes.width = ScreenUtils.getScreenWidth();
        attributes.height = DensityUtils.dpToPx(352);
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }
}
