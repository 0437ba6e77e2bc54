/*
 * Shows a bottom-anchored, full-screen-width dialog with a text body, a close icon and a confirm
 * label, and both of these only dismiss it. The constructor inflates the layout before sizing the
 * window. Callers then use setContent to fill the body, where null or empty text falls back to a
 * default string resource. Touching outside also cancels the dialog.
 */
package app.dialog2;

import cn.norvofen.caption.R;


import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ContentDialog extends Dialog {

    public ImageView closeButton;
    public TextView contentText;
    public TextView confirmButton;

    public ContentDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ContentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // The transparent background lets the inflated layout's own shape show, the width matches
        // the screen, and gravity pins the window to the bottom.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_layout, null);
        closeButton = view.findViewById(R.id.image_close);
        contentText = view.findViewById(R.id.text_content);
        confirmButton = view.findViewById(R.id.text_ok);

        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onConfirmClick(View view) {
        dismiss();
    }

    public void setContent(String content) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
        // text.
        if (TextUtils.isEmpty(content)) {
            contentText.setText(getContext().getString(R.string.ai_film_content_default));
        } else {
            contentText.setText(content);
        }
    }
}
