/*
 * Bottom sheet offering three aspect ratios (9:16, 16:9 and 1:1) as tappable frames, and reporting
 * the chosen RatioType when the check image is tapped. setRatio and all three frame taps go
 * through selectRatio, which stores the value and repaints the frame backgrounds, so the stored
 * choice and the highlight stay in step. The sheet spans the screen width at 270 dp tall, sits at
 * the bottom and ignores outside touches.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.ai.video.utils.RatioType;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvofen.caption.R;

import java.util.Objects;

public class RatioDialog extends Dialog {

    private View rootView;

    private ImageView confirmButton;
    private FrameLayout ratio916Button;
    private FrameLayout ratio169Button;
    private FrameLayout ratio11Button;

    /**
     * Null until setRatio or a frame tap has run; confirming before either passes null to the
     * listener.
     */
    private RatioType selectedRatio;

    private OnRatioSelectListener listener;

    public interface OnRatioSelectListener {
        void onRatioSelected(RatioType ratio);
    }

    public RatioDialog(@NonNull Context context) {
        this(context, 0);
    }

    public RatioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews(context);

        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = DensityUtils.dpToPx(270);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ai_dialog_ratio, null);

        confirmButton = rootView.findViewById(R.id.iv_check);
        ratio916Button = rootView.findViewById(R.id.fl_ratio_9_16);
        ratio169Button = rootView.findViewById(R.id.fl_ratio_16_9);
        ratio11Button = rootView.findViewById(R.id.fl_ratio_1_1);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is optional; dismissal happens regardless.
                    listener.onRatioSelected(selectedRatio);
                }
                dismiss();
            }
        });

        // Frame taps only change the pending choice; nothing reaches the listener until the check
        // image is tapped.
        ratio916Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RatioType.RATIO_9_16);
            }
        });
        ratio169Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RatioType.RATIO_16_9);
            }
        });
        ratio11Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRatio(RatioType.RATIO_1_1);
            }
        });

        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    public void setOnRatioSelectListener(OnRatioSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call after construction to preselect a ratio; passing null clears every highlight and leaves
     * selectedRatio null.
     */
    public void setRatio(RatioType ratio) {
        selectRatio(ratio);
    }

    private void selectRatio(RatioType ratio) {
        selectedRatio = ratio;
        updateRatioBackgrounds(ratio);
    }

    /**
     * Compares with ==, so only these three RatioType constants light a frame; any other value, or
     * null, leaves all three frames on the normal background.
     */
    private void updateRatioBackgrounds(RatioType selected) {
        ratio916Button.setBackgroundResource((selected == RatioType.RATIO_9_16) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
        ratio169Button.setBackgroundResource((selected == RatioType.RATIO_16_9) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
        ratio11Button.setBackgroundResource((selected == RatioType.RATIO_1_1) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
    }
}
