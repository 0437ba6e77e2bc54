/*
 * Asks the user for a store review. "Not now" only logs and dismisses. "Leave review" opens this
 * app's store listing, records in PreferenceStore that the prompt was acted on, logs and
 * dismisses. openStoreListing tries the Play Store app first, then a web listing, and does nothing
 * if neither can be handled.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import prefs.PreferenceStore;

import analytics.Analytics;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class ReviewDialog extends Dialog {

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_review, null);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("clickReviewNotNow");
                dismiss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(context, context.getPackageName());
                // Written whether or not a store screen actually opened. The "not now" path never
                // writes it.
                PreferenceStore.getInstance().putBoolean("KEY_HAS_SHOW_FEED_BACK", true);
                Analytics.getInstance().logEvent("clickLeaveReview");
                dismiss();
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // With the line above, the back key and outside touches are ignored, so the user must pick
        // one of the two buttons.
        setCancelable(false);
    }

    /**
     * Returns quietly in every failure case: nothing resolves, or startActivity throws
     * ActivityNotFoundException.
     */
    public final void openStoreListing(final Context context, String packageName) {
        // An empty or null name falls back to this app's own package.
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Limiting the intent to the Play Store package makes resolution fail on devices
            // without that app, which leads to the web fallback.
            intent.setPackage("com.android.vending");

            // resolveActivity returns null when no installed activity handles the intent.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // The same listing as an https URL, for any browser to open.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }

        } catch (ActivityNotFoundException anfe) {
            // do nothing
        }
    }


    public ReviewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ReviewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 75% of the screen width, e.g. 1080 px gives 810 px.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

}
