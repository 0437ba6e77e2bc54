/*
 * Asks the user to rate the app, in a dialog three quarters of the screen wide that only its two
 * buttons can close. "Not now" logs an analytics event and dismisses. "Leave review" opens the
 * app's store page, stores a preference flag, logs its own event and dismisses. openStore tries
 * the Play Store app first and falls back to the store's web page.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import cn.norvofen.caption.R;

import prefs.PreferenceStore;

import analytics.Analytics;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class RateAppDialog extends Dialog {

    public RateAppDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RateAppDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 设置窗口宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * .75f);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rate_app, null);
        contentView.findViewById(R.id.tv_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().onEvent("clickReviewNotNow");
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_leave_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore(context, context.getPackageName());
                // The flag is written whether or not a store page could be opened, because
                // openStore returns nothing.
                PreferenceStore.getInstance().putBoolean("KEY_HAS_SHOW_FEED_BACK", true);
                Analytics.getInstance().onEvent("clickLeaveReview");
                dismiss();
            }
        });

        setContentView(contentView);
        // Neither outside taps nor the back key close the dialog, so the two buttons are the only
        // way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * An empty package name falls back to this app's own. The market URI is bound to the Play
     * Store package. If nothing resolves it, the web URL is tried with any handler. If neither
     * resolves, nothing happens, and an ActivityNotFoundException is swallowed.
     */
    public final void openStore(Context context, String appPackageName) {
        if (TextUtils.isEmpty(appPackageName)) {
            appPackageName = context.getPackageName();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
