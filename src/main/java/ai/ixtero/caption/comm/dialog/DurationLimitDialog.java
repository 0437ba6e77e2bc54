/*
 * Shows a notice built from dialog_duration_limit with a close button, a replaceable description
 * and a button that opens the subscription screen. Callers set the text with setDesc and the
 * source tag with setType after construction. The type is read only when the upgrade button is
 * clicked, so it may still change while the dialog is showing.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;
import route.RouteHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DurationLimitDialog extends Dialog {

    public View rootView;

    public TextView descText;

    /**
     * Sets the "from" value sent with the subscription route: 1 gives "maxFreeDurationLimitPopup",
     * 2 gives "adDurationLimit", and any other value, including the default 0, gives "getPro".
     */
    public int type;

    public DurationLimitDialog(@NonNull Context context) {
        this(context, 0);

    }

    public DurationLimitDialog(@NonNull Context context,
                               int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three quarters of the screen width, truncated to int: a 1080-pixel-wide screen gives
        // 810.
        params.width = (int) (ScreenUtils.getScreenWidth() * 3.0 / 4);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_duration_limit, null);
        rootView.findViewById(R.id.duration_limit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.duration_limit_get_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from",
                        type == 1 ? "maxFreeDurationLimitPopup" : type == 2 ? "adDurationLimit" : "getPro");
                dismiss();
            }
        });
        descText = rootView.findViewById(R.id.duration_limit_desc);
        setContentView(rootView);
        // Touches outside are ignored, but the back key still cancels because cancelable is left
        // at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public void setDesc(String desc) {
        descText.setText(desc);
    }

    public void setType(int type) {
        this.type = type;
    }
}
