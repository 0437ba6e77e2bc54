/*
 * Presents a bottom-anchored, full-width sheet that tells the user how many credits unlocking a
 * caption costs and offers an unlock action. The credit tip is filled once from ProUserManager
 * when the dialog is built, while setCaptionInfo supplies the duration and the credits needed, and
 * setUnlockClickListener attaches the unlock action. Unlike the other dialogs here, it can be
 * cancelled by an outside touch or the back key.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class UnlockCaptionDialog extends Dialog {
    public View rootView;
    public ImageView closeButton;
    public TextView titleText;
    public TextView creditsText;
    public TextView creditsNeededText;
    public FrameLayout unlockContainer;
    public LinearLayout unlockButton;
    public View.OnClickListener unlockListener;

    public UnlockCaptionDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UnlockCaptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Height is fixed at 352 dp converted to pixels, and Gravity.BOTTOM pins the window to the
        // screen's lower edge.
        params.height = DensityUtils.dp2px(352);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialogunlockcaption, null);

        closeButton = rootView.findViewById(R.id.ivClose);
        titleText = rootView.findViewById(R.id.tvDuration);
        creditsText = rootView.findViewById(R.id.tvCreditsTip);
        creditsNeededText = rootView.findViewById(R.id.tvNeedCredits);
        unlockContainer = rootView.findViewById(R.id.flUnlock);
        unlockButton = rootView.findViewById(R.id.llDismiss);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the close icon and the llDismiss view only dismiss; the unlock action lives
                // on unlockContainer.
                dismiss();
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Read once here, so a later change to the user's credit info is not shown until a new
        // dialog is built.
        creditsText.setText(getContext().getString(R.string.unlockCreditsTipFormat,
                "1",
                String.valueOf(ProUserManager.getInstance().getProUserInfo().getCaptionUnitMinCreditsNeedPay()),
                "1",
                "1"));

        setContentView(rootView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setUnlockClickListener(View.OnClickListener listener) {
        this.unlockListener = listener;
        // The unlock listener goes on the container, not on unlockButton, and this class adds no
        // dismiss to it.
        unlockContainer.setOnClickListener(listener);
    }

    public void setCaptionInfo(long totalTime, int creditsNeeded) {
        // totalTime is handed to TimeFormatUtils unchanged, so it must be in the unit that
        // formatter expects.
        String duration = TimeFormatUtils.formatShortDuration(totalTime);

        titleText.setText(duration);
        creditsNeededText.setText(String.valueOf(creditsNeeded));
    }
}
