/*
 * The constructor inflates the layout, sizes the window to 75% of screen width and then fills the
 * plan text from the current ProUserManager state, so the text reflects the subscription data at
 * construction time. bindPlatformText maps the numeric subscribe platform to a label and formats
 * it, together with a fixed current-platform name, into a string resource. Only the close button
 * dismisses the dialog; outside touch and the back key are off.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

/**
 * Shows the platform through which the user previously subscribed
 */
public class PlatformInfoDialog extends Dialog {
    public View rootView;
    public TextView planView;
    public TextView closeView;

    public PlatformInfoDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_platform_info, null);
        planView = rootView.findViewById(R.id.tv_plan);
        closeView = rootView.findViewById(R.id.tv_close);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public final void bindPlatformText() {
        // When no user info is available, planView keeps the layout's own text.
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        if (userInfo != null) {
            String platformText = "";
            // Codes 1, 2 and 3 map to fixed labels; any other value, 0 included, falls to the
            // localized other-platform string. For example, code 3 puts iOS into the first format
            // argument.
            switch (userInfo.getSubscribePlatform()) {
                case 1: {
                    platformText = "Web";
                }
                break;
                case 2: {
                    platformText = "Android";
                }
                break;
                case 3: {
                    platformText = "iOS";
                }
                break;
                default: {
                    platformText = getContext().getString(R.string.other_platform);
                }
                break;
            }

            // The second format argument is always Android, so with code 1 the resource receives
            // Web and Android.
            planView.setText(getContext().getString(R.string.subscribed_platform_tip, platformText, "Android"));
        }

    }

    public PlatformInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(params);
        // Runs last, after initView has assigned planView; calling it earlier would hit a null
        // view.
        bindPlatformText();
    }


}
