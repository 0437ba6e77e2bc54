/*
 * Shows a dialog with one full-size tappable container. A tap runs the optional click listener and
 * then always dismisses the dialog. The width is three quarters of the screen.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FullScreenClickDialog extends Dialog {
    public View rootView;
    public FrameLayout container;
    /**
     * Optional; while it is null, a tap only dismisses.
     */
    public View.OnClickListener clickListener;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_full_screen_click, null);
        container = rootView.findViewById(R.id.fl_container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onClick(v);
                }

                // Dismiss runs after the listener, so the listener still sees the dialog showing.
                dismiss();
            }
        });

        setContentView(rootView);
        // A touch outside the dialog also closes it, but without calling clickListener.
        setCanceledOnTouchOutside(true);
    }



    public FullScreenClickDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FullScreenClickDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // For example, a 1080 px screen gives an 810 px wide window.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
