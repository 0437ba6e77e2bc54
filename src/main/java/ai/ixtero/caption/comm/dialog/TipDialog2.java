/*
 * Shows a title and a message with a close button. It starts with back and outside-touch
 * cancelling turned off, so the close button is the user's way out until setOutsideCancelable
 * enables outside touches. The constructor inflates the views before sizing the window to 70% of
 * screen width, so the setters work as soon as it returns.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class TipDialog2 extends Dialog {

    public TextView contentView;
    public TextView confirmView;
    public TextView titleView;
    public View rootView;

    public TipDialog2(@NonNull Context context) {
        this(context, 0);
    }

    public TipDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(lp);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tip_dialog, null);
        titleView = rootView.findViewById(R.id.tip_title_view);
        contentView = rootView.findViewById(R.id.tip_content_view);
        confirmView = rootView.findViewById(R.id.tip_close_view);
        // Clicks go through onCloseClick, which is final, so subclasses cannot change how closing
        // works.
        confirmView.setOnClickListener(view -> onCloseClick(view));

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Passing true also makes the dialog cancelable by the back key, because Dialog turns
     * cancelable on when outside cancelling is enabled. Passing false leaves back cancelling
     * unchanged.
     */
    public void setOutsideCancelable(boolean cancelable) {
        this.setCanceledOnTouchOutside(cancelable);
    }

    public void setContent(String content) {
        // Null or empty text keeps the layout's default.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }
}
