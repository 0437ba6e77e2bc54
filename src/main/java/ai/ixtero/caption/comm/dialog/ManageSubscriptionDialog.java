/*
 * Offers a shortcut to the Google Play subscription management page, plus a close button; outside
 * touches also close the dialog. initView inflates the layout and wires both buttons, and the
 * constructor then makes the window transparent and 75% of screen width.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class ManageSubscriptionDialog extends Dialog {
    public View rootView;
    public TextView manageView;
    public TextView closeView;

    public ManageSubscriptionDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_manage_subscription, null);
        manageView = rootView.findViewById(R.id.tv_manage);
        closeView = rootView.findViewById(R.id.tv_close);

        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a web address lets the system pick the handling app. If no
                // activity can handle it, startActivity throws ActivityNotFoundException and the
                // dismiss below is never reached.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                // Needed when the dialog's context does not wrap an Activity, because starting an
                // activity from any other context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }


    public ManageSubscriptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(params);
    }


}
