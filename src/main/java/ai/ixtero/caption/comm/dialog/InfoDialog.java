/*
 * Shows a single message with an OK button. The dialog closes on that button, an outside touch or
 * the back key. The constructor inflates the layout via initView and sets the transparent window
 * to 70% of screen width.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class InfoDialog extends Dialog {
    public View rootView;
    public TextView messageView;
    public TextView closeView;


    public InfoDialog(@NonNull Context context) {
        this(context, 0);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        messageView = rootView.findViewById(R.id.tv_content);
        closeView = rootView.findViewById(R.id.tv_ok);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setContent(String content) {
        // Null or empty content is skipped, so the layout's own text, or an earlier message, stays
        // in place.
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
    }

    public InfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // On a 1080-pixel-wide screen this gives 756 pixels.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(params);
    }
}
