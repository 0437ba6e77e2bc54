/*
 * Shows one message with a confirm button that closes the dialog. The constructor inflates the
 * layout before anything else, so setContent works as soon as construction returns. It then makes
 * the window background transparent and sizes the window to 70% of screen width. The user can
 * close it with the button, the back key, or a touch outside.
 */
package ai.ixtero.caption.comm.dialog;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import cn.norvofen.caption.R;

public class HintDialog extends Dialog {

    public TextView contentView;
    public TextView confirmView;
    public View rootView;

    public HintDialog(@NonNull Context context) {
        this(context, 0);
    }

    public HintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A screen width of 1080 gives 756; the cast drops any fraction.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        getWindow().setAttributes(lp);
    }

    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_message_hint_dialog, null);
        contentView = rootView.findViewById(R.id.content_view);
        confirmView = rootView.findViewById(R.id.confirm_view);
        confirmView.setOnClickListener(new View.OnClickListener() {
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
        // Null or empty text leaves the layout's existing text in place.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }
}
