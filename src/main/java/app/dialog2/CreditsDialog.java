/*
 * Shows a centered credits prompt with a description, two credit counts and three buttons that
 * report to a CreditsDialogListener. Only the close icon dismisses the dialog by itself; confirm
 * and secondary just forward to the listener, so the listener decides whether the dialog closes.
 * setOnSubscribeListener installs a ready-made listener for the subscribe case. setVip fills the
 * remaining count from the Pro user record and picks the description. Touches outside do not
 * cancel it.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CreditsDialog extends Dialog {

    public View rootView;
    public ImageView closeButton;
    public TextView descriptionText;
    public FrameLayout confirmButton;
    public FrameLayout secondaryButton;
    public TextView remainCreditText;
    public TextView singleCreditText;

    public CreditsDialogListener listener;

    public CreditsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CreditsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a 1080-pixel-wide screen, 1080 × 0.83 = 896.4, which the cast truncates to
        // 896.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_credits_layout, null);
        closeButton = rootView.findViewById(R.id.image_close);
        descriptionText = rootView.findViewById(R.id.text_description);
        confirmButton = rootView.findViewById(R.id.layout_confirm);
        secondaryButton = rootView.findViewById(R.id.layout_secondary);
        remainCreditText = rootView.findViewById(R.id.text_remain_credit);
        singleCreditText = rootView.findViewById(R.id.text_single_credit);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, close still dismisses, while confirm
                // and secondary do nothing.
                if (CreditsDialog.this.listener != null) {
                    CreditsDialog.this.listener.onClose();
                }
                // onClose is called before dismiss is requested.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreditsDialog.this.listener != null) {
                    CreditsDialog.this.listener.onConfirm();
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreditsDialog.this.listener != null) {
                    CreditsDialog.this.listener.onSecondary();
                }
            }
        });
        setContentView(rootView);
        // Outside touches are ignored, so the dialog closes only through the close icon or a
        // listener that calls dismiss.
        setCanceledOnTouchOutside(false);
    }

    public void setCredits(int remainNeedCredit, int singNeedCredit) {
        // Appending an empty string converts each int to its decimal text.
        remainCreditText.setText(remainNeedCredit + "");
        singleCreditText.setText(singNeedCredit + "");
    }

    public void setDescription(String describe) {
        descriptionText.setText(describe);
    }

    public void setListener(CreditsDialogListener onButtonSelectListener) {
        // This replaces any listener, including one set by setOnSubscribeListener; the latest call
        // wins.
        listener = onButtonSelectListener;
    }

    /**
     * The one-button use: confirm leads to the subscription page and closes the dialog; the text
     * tells a Pro member to buy credits and anyone else to subscribe.
     */
    public void setOnSubscribeListener(OnSubscribeListener onSubscribeListener) {
        // Confirm and secondary both dismiss here; onClose is empty because the close icon's own
        // handler already dismisses.
        listener = new CreditsDialogListener() {
            @Override
            public void onConfirm() {
                onSubscribeListener.onSubscribe();
                dismiss();
            }

            @Override
            public void onSecondary() {
                dismiss();
            }

            @Override
            public void onClose() {
            }
        };
    }

    /**
     * The isVip flag only picks the description; the remaining count always comes from
     * ProUserManager and shows 0 when it has no Pro user info. This overwrites any remaining value
     * set earlier by setCredits, so call order decides which one shows.
     */
    public void setVip(boolean isVip) {
        int left = 0;
        if (ProUserManager.getInstance().getProUserInfo() != null) {
            left = ProUserManager.getInstance().getProUserInfo().getLeftCredits();
        }
        remainCreditText.setText(String.valueOf(left));
        setDescription(getContext().getString(isVip ? R.string.credits_not_enough_buy : R.string.credits_not_enough_subscribe));
    }

    public interface OnSubscribeListener {
        void onSubscribe();
    }

    public interface CreditsDialogListener {
        void onConfirm();

        void onSecondary();

        void onClose();
    }
}
