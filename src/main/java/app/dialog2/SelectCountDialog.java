/*
 * Shows a centered dialog with the total credits that the current materials would cost, and
 * reports the user's choice, with that total, to a SelectCountListener. updateCountText must run
 * before the count is useful, since selectedCount stays 0 until then. Every button passes the
 * stored value and then dismisses. The close icon reports as the third option, while the two text
 * options report as first and second.
 */
package app.dialog2;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class SelectCountDialog extends Dialog {

    public int selectedCount;
    public TextView countText;
    public SelectCountListener listener;

    //选项点击监听
    public interface SelectCountListener {
        void onThirdOption(int count);

        void onFirstOption(int count);

        void onSecondOption(int count);

    }

    public SelectCountDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SelectCountDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The double factor and int cast give 896 pixels for a 1080-pixel screen.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.83);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_count_layout, null);
        countText = view.findViewById(R.id.text_credits);

        // 绑定关闭按钮的点击事件
        view.findViewById(R.id.image_close).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.text_first).setOnClickListener(this::onFirstOptionClick);
        view.findViewById(R.id.text_second).setOnClickListener(this::onSecondOptionClick);

        setContentView(view);
        // Touching outside dismisses without calling any listener method.
        setCanceledOnTouchOutside(true);
    }

    //文本计算个数
    public void updateCountText() {
        // Example: 3 material items at a configured 10 credits per video give selectedCount 30,
        // which also becomes the shown text.
        int size = CaptionEditStore.getInstance().getMaterialItems().size();
        int zenreLioOneVideoCreditsNeedPay = ConfigParamsManager.getInstance().getConfigParams().getZenreLioOneVideoCreditsNeedPay();
        selectedCount = size * zenreLioOneVideoCreditsNeedPay;
        countText.setText(String.valueOf(selectedCount));
    }

    public final void onCloseClick(View view) {
        if (listener != null) {
            // Closing is not silent: a set listener hears it as onThirdOption with the current
            // total.
            listener.onThirdOption(selectedCount);
        }
        dismiss();
    }

    public final void onFirstOptionClick(View view) {
        if (listener != null) {
            listener.onFirstOption(selectedCount);
        }
        dismiss();
    }

    public final void onSecondOptionClick(View view) {
        if (listener != null) {
            listener.onSecondOption(selectedCount);
        }
        dismiss();
    }

    /**
     * A null listener is allowed; each click then just dismisses.
     */
    public void setListener(SelectCountListener listener) {
        this.listener = listener;
    }
}
