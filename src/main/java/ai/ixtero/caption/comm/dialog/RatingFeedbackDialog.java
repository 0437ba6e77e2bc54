/*
 * Dialog at three quarters of the screen width offering two choices: declining, or opening the
 * feedback screen. Each button logs its own analytics event and then dismisses. Back presses and
 * outside touches are disabled, so these two buttons are the only way the dialog closes.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import ai.ixtero.caption.base.utils.ScreenUtils;
import analytics.Analytics;
import androidx.annotation.NonNull;
import cn.norvofen.caption.R;
import route.RouteHelper;

public class RatingFeedbackDialog extends Dialog {

    public RatingFeedbackDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RatingFeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For a 1080-pixel-wide screen this gives (int) 810.0 = 810 pixels.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75F);
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_feedback, null);
        rootView.findViewById(R.id.btn_not_now).setOnClickListener((v) -> {
            Analytics.getInstance().logEvent("clickFeedbackNotNow");
            dismiss();
        });

        rootView.findViewById(R.id.btn_feedback).setOnClickListener((v) -> {
            // The feedback screen is requested first, then the event is logged and the dialog
            // closes.
            RouteHelper.navigate("/module_other/FeedBackActivity");
            Analytics.getInstance().logEvent("clickRatingFeedback");
            dismiss();
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

}
