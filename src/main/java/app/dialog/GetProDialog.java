/*
 * Centered upsell dialog at 75% of the screen width; callers set its title, description and icon
 * directly or through updatePlanContent. It has two exits: the tv_confirm view runs the public
 * proClickListener, and the btn_get_pro view runs the OnGetProClickListener, and both then
 * dismiss. Tapping outside or pressing back also closes it without calling either listener.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class GetProDialog extends Dialog {

    private View rootView;
    private TextView titleText, descriptionText, proButton;
    private ImageView iconView;
    private OnGetProClickListener getProListener;
    /**
     * Public, so it can be assigned at any time before the tap; it is read only when the
     * tv_confirm view is clicked.
     */
    public View.OnClickListener proClickListener = null;

    public interface OnGetProClickListener {
        void onGetProClick();
    }

    public GetProDialog(@NonNull Context context) {
        this(context, 0);
    }

    public GetProDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // 设置对话框宽度为屏幕的75%
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is set; the height is left unchanged, so the layout decides it.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        getWindow().setAttributes(params);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ai_dialog_get_pro, null);
        titleText = rootView.findViewById(R.id.tv_title);
        descriptionText = rootView.findViewById(R.id.tv_description);
        iconView = rootView.findViewById(R.id.iv_icon);
        proButton = rootView.findViewById(R.id.tv_confirm);

        // 设置点击事件
        proButton.setOnClickListener(this::onProButtonClick);
        rootView.findViewById(R.id.btn_get_pro).setOnClickListener(this::onCloseClick);

        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Pro按钮点击事件
     */
    private void onProButtonClick(View view) {
        // 如果外部设置了自定义点击监听器，优先执行
        if (proClickListener != null) {
            proClickListener.onClick(view);
        }

        // Dismisses whether or not a listener ran, so the callback must not depend on the dialog
        // staying open.
        dismiss();
    }

    private void onCloseClick(View view) {
        if (getProListener != null) {
            getProListener.onGetProClick();
        }
        dismiss();
    }

    public void setGetProClickListener(OnGetProClickListener listener) {
        this.getProListener = listener;
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDescribe(String describe) {
        descriptionText.setText(describe);
    }

    /**
     * Zero selects the primary plan strings and icon with a bold description. Any other value,
     * negative included, selects the secondary set with normal weight, so the typeface is reset on
     * every call rather than carried over.
     */
    public void updatePlanContent(int pro) {
        if (pro == 0) {
            titleText.setText(getContext().getString(R.string.plan_title_primary));
            iconView.setImageResource(R.drawable.ic_plan_primary);
            descriptionText.setText(getContext().getString(R.string.plan_desc_primary));
            descriptionText.setTypeface(null, Typeface.BOLD);
        } else {
            titleText.setText(getContext().getString(R.string.plan_title_secondary));
            iconView.setImageResource(R.drawable.ic_plan_secondary);
            descriptionText.setText(getContext().getString(R.string.plan_desc_secondary));
            descriptionText.setTypeface(null, Typeface.NORMAL);
        }

    }

}
