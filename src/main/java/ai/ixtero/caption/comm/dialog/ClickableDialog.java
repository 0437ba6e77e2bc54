/*
 * Shows a dialog with a transparent background, three quarters of the screen wide, whose whole
 * inner container acts as one tap target. The constructor builds the view and then sizes the
 * window. A tap on the container first runs the optional listener set through setClickListener and
 * then always dismisses. A touch outside the dialog also closes it.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ClickableDialog extends Dialog {

    public FrameLayout container;

    public View contentView;

    public View.OnClickListener clickListener;

    public ClickableDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ClickableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置窗口宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is truncated to an int, so a 1080-pixel-wide screen gives an 810-pixel dialog.
        params.width = (int) (ScreenUtils.getScreenWidth() * .75f);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clickable, null);
        container = contentView.findViewById(R.id.fl_container);
        // The listener is read at tap time, not captured here, so setClickListener may be called
        // any time after construction.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
