/*
 * Asks the user to confirm logging out, in a dialog 80% of the screen width that ignores outside
 * taps. Cancel only dismisses. Confirm ends the session through UserSessionManager, posts event 5
 * through EventPoster, dismisses, and then logs a logout analytics event.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.UserSessionManager;

import analytics.Analytics;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.events.EventPoster;

import java.util.HashMap;
import java.util.Map;

public class LogoutDialog extends Dialog {

    public View rootView;

    public LogoutDialog(@NonNull Context context) {
        this(context,0);
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For a 1080-pixel-wide screen this gives 864 pixels.
        lp.width = (int)(ScreenUtils.getScreenWidth() * 0.8f);
        getWindow().setAttributes(lp);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_logout,null);
        setCanceledOnTouchOutside(false);
        rootView.findViewById(R.id.logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.logout_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is ended before the event is posted, so the logout call has returned
                // by the time the event goes out.
                UserSessionManager.getInstance().logout();
                EventPoster.getInstance().postEvent(5);
                dismiss();
                // The analytics event is logged after dismissal, with a single parameter: zmCode
                // set to 0.
                Map<String,Object> params = new HashMap<>();
                params.put("zmCode",0);
                Analytics.getInstance().logEventWithParams("logout",params);
            }
        });

        setContentView(rootView);
    }
}
