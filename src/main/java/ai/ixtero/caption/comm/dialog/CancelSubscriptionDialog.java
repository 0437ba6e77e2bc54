/*
 * Builds a fixed-size subscription-cancellation prompt. The constructor calls initView to inflate
 * the layout, size the content frame and wire the buttons, then makes the window background
 * transparent and 83% of screen width. The close icon and the continue text both route to the
 * cancellation screen and dismiss the dialog; only continue also logs an analytics event. The
 * action text has no built-in handler, so callers attach one through setActionClickListener after
 * construction.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import cn.norvofen.caption.R;
import route.RouteHelper;

public class CancelSubscriptionDialog extends Dialog {
    public View rootView;

    public FrameLayout containerView;
    public ImageView closeView;
    public TextView actionView;
    public TextView continueView;


    public CancelSubscriptionDialog(@NonNull Context context) {
        this(context, 0);
    }


    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_subscription, null);
        containerView = rootView.findViewById(R.id.fl_container);
        // The cast requires fl_container's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        // Height tracks the window width set in the constructor. On a 1080-pixel-wide screen, 1080
        // × 0.83 = 896.4, and × 0.547 that gives 490 pixels after truncation.
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.83 * 0.547);
        containerView.setLayoutParams(params);

        closeView = rootView.findViewById(R.id.iv_close);
        actionView = rootView.findViewById(R.id.tv_action);
        continueView = rootView.findViewById(R.id.tv_continue);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigate("/module_other/CancelSubscriptionActivity");
                dismiss();
            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("popup_name", "SwitchPlanPopup");
                Analytics.getInstance().logEventWithParams("click_continue_to_cancel", params);
                RouteHelper.navigate("/module_other/CancelSubscriptionActivity");
                dismiss();
            }
        });


        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null listener is ignored, so this cannot clear a listener set earlier. Unlike the other
     * two buttons, the action view does not dismiss the dialog by itself.
     */
    public void setActionClickListener(View.OnClickListener listener) {
        if (actionView != null && listener != null) {
            actionView.setOnClickListener(listener);
        }
    }


    public CancelSubscriptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView runs before the window is adjusted. Because it is final, no subclass override
        // can run here against unset subclass fields.
        initView(context);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
            window.setAttributes(params);
        }
    }


}
