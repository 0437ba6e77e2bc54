/*
 * Tells the user which platform their subscription was bought on, read from the pro-user info held
 * by ProUserManager. The constructor inflates the layout and sizes the window to 75% of screen
 * width. It calls bindPlatform only after that, because bindPlatform writes into contentView. Back
 * and outside touches are both disabled, so the close button is the user's way out. The text is
 * filled once, unless bindPlatform is called again.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class SubscriptionPlatformDialog extends Dialog {

    public View rootView;
    public TextView contentView;
    public TextView confirmView;

    public SubscriptionPlatformDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SubscriptionPlatformDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(lp);

        bindPlatform();
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_subscription_platform_dialog, null);
        contentView = rootView.findViewById(R.id.platform_content_view);
        confirmView = rootView.findViewById(R.id.close_view);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void bindPlatform() {
        ProUserInfo info = ProUserManager.getInstance().getProUserInfo();
        // With no user info, the content keeps whatever the layout shows.
        if (info != null) {
            int platform = info.getSubscribePlatform();
            String name;
            // Codes 1 to 3 map to fixed names; any other value, including 0, uses the localized
            // other-platform string.
            if (platform == 1) {
                name = "Web";
            } else if (platform == 2) {
                name = "Android";
            } else if (platform == 3) {
                name = "iOS";
            } else {
                name = getContext().getString(R.string.other_platform);
            }
            // The second format argument is always the fixed text Android.
            contentView.setText(getContext().getString(R.string.subscribed_platform_hint, name, "Android"));

        }
    }

}
