/*
 * Presents an upgrade prompt that cannot be dismissed by back or an outside tap. It has upgrade,
 * later and close controls, and the upgrade and later controls report the choice through an
 * optional GetProClickListener. The window has a transparent background and is 75% of screen
 * width.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.norvofen.caption.R;

public class GetProDialog extends Dialog {

    public View contentView;
    public RelativeLayout proLayout;
    public RelativeLayout laterLayout;

    public GetProClickListener clickListener;

    public GetProDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0 makes Dialog fall back to its default theme.
     */
    public GetProDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        initViews(context);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_get_pro, null);
        
        proLayout = contentView.findViewById(R.id.rl_upgrade);
        laterLayout = contentView.findViewById(R.id.rl_later);
        // Close dismisses the dialog without notifying the listener, unlike the later button.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        laterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onLater();
                }
                // Dismisses the dialog even when no listener is set.
                dismiss();
            }
        });
        proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    // Upgrade does not dismiss the dialog, so it stays open unless the listener
                    // closes it.
                    clickListener.onUpgrade();
                }
            }
        });

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // With back and outside taps disabled, only the close and later controls shut the dialog
        // from its own UI.
        setCancelable(false);
    }

    /**
     * Each click reads this field at click time, so the listener may be set before or after show.
     * Null turns off callbacks.
     */
    public void setClickListener(GetProClickListener listener) {
        clickListener = listener;
    }

    public interface GetProClickListener{
        void onUpgrade();
        void onLater();
    }
}
