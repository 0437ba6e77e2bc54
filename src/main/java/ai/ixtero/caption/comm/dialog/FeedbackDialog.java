/*
 * Builds a fixed two-button feedback prompt, 75% of the screen wide, that neither back nor an
 * outside touch can cancel. "Not now" logs an analytics event and closes. The feedback button
 * navigates to the feedback activity's route path, logs its own event and closes, so every choice
 * ends with dismiss.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import analytics.Analytics;
import route.RouteHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class FeedbackDialog extends Dialog {

    public FeedbackDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback, null);
        contentView.findViewById(R.id.tv_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().logEvent("clickFeedbackNotNow");
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation goes through RouteHelper by path string, so this string must stay in
                // step with the path the feedback screen is registered under.
                RouteHelper.navigate("/module_other/FeedBackActivity");
                Analytics.getInstance().logEvent("clickRatingFeedback");
                dismiss();
            }
        });
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
