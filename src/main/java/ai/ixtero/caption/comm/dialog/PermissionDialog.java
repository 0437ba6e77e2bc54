/*
 * Shows a dialog with a cancel button and a button that opens this app's page in the system
 * settings. Both buttons dismiss the dialog. It can also be closed by the back key or by an
 * outside touch.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionDialog extends Dialog {
    public View rootView;
    public TextView cancelView;
    public TextView settingsView;

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);

        cancelView = rootView.findViewById(R.id.tv_free_no);
        settingsView = rootView.findViewById(R.id.tv_free_use);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings action expects a package URI naming the app whose details page
                // should open.
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                );

                // Uri.fromParts builds "package:" followed by this app's package name.
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // Starts the activity from the Context given to initView and then closes the
                // dialog.
                context.startActivity(intent);

                dismiss();
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        // The back key and outside touches both close it without opening settings.
        setCancelable(true);
    }




    public PermissionDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 70% of the screen width, e.g. 1080 px gives 756 px.
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(attributes);
    }

}
