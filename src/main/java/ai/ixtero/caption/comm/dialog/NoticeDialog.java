/*
 * A title-and-content notice that by default closes only through its close button, because
 * initView turns off outside touch and the back key. The constructor inflates and wires the views,
 * then sizes the transparent window to 70% of screen width. The title and content setters ignore
 * null or empty text, keeping what the layout shows.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class NoticeDialog extends Dialog {
    public View rootView;
    public TextView titleView;
    public TextView contentView;
    public TextView closeView;


    public NoticeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        titleView = rootView.findViewById(R.id.tv_notice_title);
        contentView = rootView.findViewById(R.id.tv_notice_content);
        closeView = rootView.findViewById(R.id.tv_notice_close);

        closeView.setOnClickListener(v -> onCloseClick(v));
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Changes only dismissal by outside touch, which initView leaves off.
     */
    public void setOutsideTouchCancelable(boolean canCancel){
        setCanceledOnTouchOutside(canCancel);
    }

    public void setContentText(String content) {
        // An empty string cannot blank the content; it leaves the current text unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(params);
    }
}
