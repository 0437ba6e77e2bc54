/*
 * Offers subscription management: one button opens the Play Store subscriptions page and then
 * closes the dialog, the other only closes it. The constructor inflates and wires the views, then
 * makes the window transparent and sizes it to 75% of screen width. Touching outside also closes
 * it, and back-key cancelling keeps the Dialog default.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class SubscriptionDialog extends Dialog {

    public View rootView;
    public TextView manageView;
    public TextView closeView;

    public SubscriptionDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SubscriptionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A screen width of 1000 gives 750; the cast drops any fraction.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(lp);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_subscription_dialog, null);
        manageView = rootView.findViewById(R.id.manage_view);
        closeView = rootView.findViewById(R.id.close_view);
        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                // NEW_TASK lets the start succeed even when the dialog's context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // Runs only after startActivity returns; if no app handles the intent,
                // startActivity throws and the dialog stays open.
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

}
