/*
 * Centered, non-cancelable confirm dialog at 83% of the screen width with a checkbox image. The
 * confirm button reports the checkbox state to the listener, while cancel just dismisses without a
 * callback.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.norvofen.caption.R;

import java.util.Objects;

public class ToggleDialog extends Dialog {

    private View rootView;

    private ImageView toggleIcon;

    /**
     * Starts false; each dialog instance keeps its own state, so a new instance reports false
     * until the checkbox is tapped.
     */
    private boolean toggled = false;

    private OnToggleListener listener;

    public interface OnToggleListener {
        void onToggle(boolean on);
    }

    public ToggleDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ToggleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews();

        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.83f);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ai_dialog_toggle, null);

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

        rootView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onToggle(toggled);
            }
            dismiss();
        });

        toggleIcon = rootView.findViewById(R.id.iv_check);
        toggleIcon.setOnClickListener(v -> {
            // The image is chosen from the value before it flips: with toggled false, a tap shows
            // ic_checked and then sets toggled to true, so the image and the field agree after
            // every tap.
            toggleIcon.setImageResource(toggled ?
                    R.drawable.ic_unchecked : R.drawable.ic_checked);
            toggled = !toggled;
        });

        setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close it, so only the two buttons can end it.
        setCancelable(false);
        setContentView(rootView);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }
}
