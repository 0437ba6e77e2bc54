/*
 * Shows a single title line in a dialog 75% of the screen wide with a transparent window
 * background. Outside touches do not close it. Because setCancelable is never called, it keeps
 * Dialog's default and the back key still cancels it.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TitleDialog extends Dialog {

    public View contentView;

    public TextView titleView;

    public TitleDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TitleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(attributes);
    }

    public final void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
        titleView = contentView.findViewById(R.id.tv_title);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * titleView is bound in the constructor, so this works before or after show.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

}
