/*
 * Tells a pro user when their membership expires, in a dialog that neither the back key nor an
 * outside touch can close. The constructor builds the views and fills the expiry text once from
 * the current ProUserManager info. The close button dismisses the dialog. The confirm button does
 * nothing until the caller sets a listener through setConfirmListener.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class ProExpiryDialog extends Dialog {

    public View rootView;
    public TextView closeButton;
    public TextView confirmButton;
    public TextView expiryText;
    public View.OnClickListener confirmListener;

    public ProExpiryDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ProExpiryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);  // 设置为屏幕宽度的75%
        getWindow().setAttributes(params);

        // Runs only once, at construction, so later changes to the user info are not shown.
        showExpiry();
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pro_expiry, null);
        expiryText = rootView.findViewById(R.id.tv_expiry);

        confirmButton = rootView.findViewById(R.id.tv_confirm);

        closeButton = rootView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(rootView);

        // Dialog will not be dismissed when clicking outside or back button
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void showExpiry() {
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        // Missing info, or an invalid date of 0, leaves the layout's default text unchanged.
        if(userInfo == null || userInfo.getInvalidDate() == 0) {
            return;
        }

        // The date is written as year, month and day separated by dots.
        expiryText.setText(getContext().getString(R.string.caption_pro_expired, DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd")));
    }

    /**
     * The listener is set straight on the button and does not dismiss the dialog, so the caller's
     * listener must do that itself if needed.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
