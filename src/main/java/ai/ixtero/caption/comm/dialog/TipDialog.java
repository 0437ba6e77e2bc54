/*
 * Shows the dialog_tip layout on a transparent window three quarters of the screen wide. The
 * tip_dismiss view, a touch outside, or the back key closes it. initView runs from the constructor
 * before the window width is set.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;
import ai.ixtero.caption.base.utils.ScreenUtils;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TipDialog extends Dialog {

    public View rootView;
    public TextView dismissView;

    public TipDialog(@NonNull Context context) {
        this(context, 0);
    }

    public TipDialog(@NonNull Context context,
                     int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Float arithmetic truncated to int: a 1440-pixel-wide screen gives 1080.
        params.width = (int) (ScreenUtils.getScreenWidth() * 3.0f / 4);
        getWindow().setAttributes(params);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_tip, null);
        dismissView = rootView.findViewById(R.id.tip_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        // Unlike the duration-limit dialog, a touch outside this dialog closes it.
        setCanceledOnTouchOutside(true);
    }
}
