/*
 * Dialog at three quarters of the screen width that shows a single line of title text. Outside
 * touches do not close it, but since setCancelable is never called here, back still does.
 */
package ai.ixtero.caption.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ai.ixtero.caption.base.utils.ScreenUtils;
import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class TitleTextDialog extends Dialog {

    public View rootView;
    public TextView titleText;

    public TitleTextDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TitleTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75F);
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_title_text, null);
        titleText = rootView.findViewById(R.id.title_text);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Taking a String makes this an overload of Dialog's setTitle rather than an override; a
     * String argument lands here and goes into the layout's text view, not the window title.
     */
    public void setTitle(String text) {
        titleText.setText(text);
    }

}
