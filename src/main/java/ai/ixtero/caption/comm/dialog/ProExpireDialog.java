/*
 * Shows a notice, 75% of the screen wide, that the user cannot cancel. It shows the pro expiry
 * date that ProUserManager holds when the dialog is built. The close view is the only built-in way
 * out. The confirm view does nothing until setConfirmClickListener supplies a handler. The date is
 * read once in the constructor, so later changes to the user info don't show until a new dialog is
 * made.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ProExpireDialog extends Dialog {

    public View rootView;

    public TextView expireDateText;

    public TextView confirmButton;
    public TextView closeButton;
    public View.OnClickListener clickListener;

    public ProExpireDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ProExpireDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
        // Must run after initView, because it writes into expireDateText, which initView assigns.
        showExpireDate();
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pro_expire, null);

        expireDateText = rootView.findViewById(R.id.tv_ti2);
        confirmButton = rootView.findViewById(R.id.tv_ti3);
        closeButton = rootView.findViewById(R.id.tv_ti4);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
        // Outside taps and the back key are both ignored, so the dialog stays until the close view
        // or the confirm handler dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    public final void showExpireDate() {
        //显示过期时间
        ProUserInfo userDto = ProUserManager.getInstance().getProUserInfo();
        // A null user or an invalid date of 0 leaves the layout's default text. Otherwise the
        // millisecond value is formatted as year.month.day and placed into the pro_expire_date
        // string.
        if (userDto != null && userDto.getInvalidDate() != 0) {
            String date = DateUtils.formatMillis(userDto.getInvalidDate(), "yyyy.MM.dd");
            expireDateText.setText(getContext().getString(R.string.pro_expire_date, date));
        }
    }

    /**
     * The handler is attached to the confirm view as given. Nothing here dismisses the dialog on
     * confirm, so the handler has to do that if the dialog should close.
     */
    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        confirmButton.setOnClickListener(onClickListener);
    }
}
