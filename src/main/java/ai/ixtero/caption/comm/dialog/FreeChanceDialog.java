/*
 * Shows a dialog offering free cloud-service uses. The remaining free count comes from
 * ProUserManager and is filled into a string resource. Both buttons log how many seconds the
 * dialog was open and then dismiss it; the "get pro" button also routes to the subscribe screen
 * tagged with where it came from. openTime is stamped at the end of the constructor, after
 * initView has wired the listeners, so the listeners read it only on a later click.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import analytics.Analytics;

import route.RouteHelper;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FreeChanceDialog extends Dialog {
    public View rootView;
    /**
     * Set when the dialog is constructed, not when it is shown, so stayTime also counts any time
     * between building and showing it.
     */
    public Long openTime = 0L;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_free_chance, null);
        View noGetProView = rootView.findViewById(R.id.tv_free_no);
        noGetProView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> paramsMap = new HashMap<>();
                // Integer division of the elapsed milliseconds gives whole seconds, e.g. 12,500 ms
                // gives 12.
                paramsMap.put("stayTime",(System.currentTimeMillis() - openTime)/1000);
                Analytics.getInstance().logEventWithParams("ShowFreeChanceDialogue",paramsMap);
                Analytics.getInstance().logEvent("clickIGotIt");
                dismiss();
            }
        });

        View useFreeCloudView = rootView.findViewById(R.id.tv_free_use);
        useFreeCloudView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the two events are logged and before the dialog is
                // dismissed.
                RouteHelper.navigateWithString("/module_vip/SubscribeActivity"
                        , "from", "dialogueGetPro");

                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("stayTime",(System.currentTimeMillis() - openTime)/1000);
                Analytics.getInstance().logEventWithParams("ShowFreeChanceDialogue",paramsMap);
                Analytics.getInstance().logEvent("clickDialogueGetPro");
                dismiss();
            }
        });

        TextView freeCountView = rootView.findViewById(R.id.tv_free);
        // The count is turned into a String by concatenation to serve as the format argument.
        freeCountView.setText(getContext().getString(R.string.FreeFiveminuteCloudServ
                , "" + ProUserManager.getInstance().getUserInfo().getLeftFreeCnt()));

        setContentView(rootView);
        // Outside touches don't close it, but setCancelable is not called, so the back key can
        // still cancel it, and that path logs neither event.
        setCanceledOnTouchOutside(false);
    }




    public FreeChanceDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FreeChanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Three quarters of the screen width, e.g. 1080 px gives 810 px.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(attributes);

        openTime = System.currentTimeMillis();

    }
}
