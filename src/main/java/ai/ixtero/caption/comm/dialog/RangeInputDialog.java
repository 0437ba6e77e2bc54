/*
 * Asks for a whole number between minValue and maxValue, both inclusive, and passes an accepted
 * value to OnRangeConfirmListener before dismissing. setRange sets the bounds and rewrites the
 * hint. Input is checked only when confirm is tapped, and invalid input shows an error toast while
 * the dialog stays open.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.norvofen.caption.R;

public class RangeInputDialog extends Dialog {

    public View contentView;
    public EditText inputField;
    /**
     * Both bounds default to 0, matching the initial 0-to-0 hint, so before setRange only 0 is
     * accepted.
     */
    public int minValue;
    public int maxValue;

    public OnRangeConfirmListener confirmListener;

    public RangeInputDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RangeInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // 设置背景透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(layoutParams);
    }

    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_range_input, null);
        
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(view -> onConfirmClicked(context,view));
        inputField = contentView.findViewById(R.id.et_input);
        // Sets a numeric keyboard; the actual checking still happens in onConfirmClicked.
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.setHint(getContext().getString(R.string.range_input_hint,"0","0"));
        setContentView(contentView);
    }

    public final void onCancelClicked(View view) {
        dismiss();
    }

    public final void onConfirmClicked(Context context,View view) {
        // Surrounding spaces are trimmed, so " 7 " parses as 7.
        String inputText = ((EditText) contentView.findViewById(R.id.et_input)).getText().toString().trim();
        // Empty input counts as 0. With a range of 1 to 10 an empty confirm is rejected; with 0 to
        // 10 it is accepted as 0.
        int value = 0;
        
        if (!TextUtils.isEmpty(inputText)) {
            try {
                // Text that is not a number, or a number too large for an int, throws here and
                // is rejected with the error toast.
                value = Integer.parseInt(inputText);
            } catch (Exception e) {
                // 输入不是有效数字，提示错误
                ToastUtils.getInstance().show(context.getString(R.string.range_input_error,""+minValue,""+maxValue));
                return;
            }
        }
        // Example: after setRange(1, 10), input "12" fails the upper bound and the toast shows 1
        // and 10.
        if(value < minValue || value > maxValue) {
            ToastUtils.getInstance().show(context.getString(R.string.range_input_error,""+minValue,""+maxValue));
            return;
        }
        // A valid value dismisses the dialog even when no listener is set.
        if (confirmListener != null) {
            confirmListener.onConfirm(value);
        }

        dismiss();
    }

    public void setRange(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
        // Bounds are stored exactly as given. If min is greater than max, every value fails the
        // range check.
        inputField.setHint(getContext().getString(R.string.range_input_hint,""+min,""+max));
    }

    public void setConfirmListener(OnRangeConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnRangeConfirmListener {
        void onConfirm(int value);
    }
}
