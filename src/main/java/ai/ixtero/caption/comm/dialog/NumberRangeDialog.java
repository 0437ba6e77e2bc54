/*
 * Asks for a whole number within a range in a dialog that is 75% of the screen width. The caller
 * sets the range with setRange, which also rewrites the input hint, and sets a listener. On
 * confirm, the text is parsed and checked against the inclusive bounds. A valid value is reported
 * and the dialog closes; an invalid one shows a toast naming the range and leaves the dialog open.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import cn.norvofen.caption.R;

public class NumberRangeDialog extends Dialog {
    public View rootView;
    public EditText input;

    public OnRangeValueListener listener;
    /**
     * Both bounds start at 0, so until setRange is called only an empty input or "0" passes the
     * check.
     */
    public int minValue;
    public int maxValue;


    public interface OnRangeValueListener {
        void onValueSelected(int count);
    }

    public NumberRangeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public NumberRangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080-pixel screen width gives 810.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75);  // 设置为屏幕宽度的75%
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_number_range, null);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(context, v));
        input = rootView.findViewById(R.id.input);
        // Shows a digits-only keyboard; no sign flag is set.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The "0"/"0" hint stays in place until setRange supplies the real bounds.
        input.setHint(getContext().getString(R.string.caption_add_limit, "0", "0"));
        setContentView(rootView);
    }

    public final void onCancelClick(View view) {
        dismiss();
    }

    public final void onConfirmClick(Context context, View view) {
        EditText inputView = rootView.findViewById(R.id.input);
        String inputString = inputView.getText().toString().trim();
        // Empty input becomes 0. It is then accepted whenever 0 lies in the range. Unparsable
        // input, including numbers beyond int range, is rejected.
        int inputValue = 0;
        if(!TextUtils.isEmpty(inputString)) {
            try {
                inputValue = Integer.parseInt(inputString);
            } catch (Exception e) {
                ToastHelper.getInstance().showText(context.getString(R.string.caption_add_length, minValue + "", maxValue + ""));
                return;
            }
        }
        // 校验输入的数值是否在范围内
        if(inputValue < minValue || inputValue > maxValue) {
            ToastHelper.getInstance().showText(context.getString(R.string.caption_add_length, minValue + "", maxValue + ""));
            return;
        }

        if(listener != null) {
            listener.onValueSelected(inputValue);
        }

        dismiss();
    }

    /**
     * Takes the bounds as given, and the hint and the confirm check both use them from then on.
     */
    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        input.setHint(getContext().getString(R.string.caption_add_limit, min + "", max + ""));
    }


    public void setListener(OnRangeValueListener listener) {
        this.listener = listener;
    }
}
