/*
 * Bottom sheet for picking one of three durations (30, 60 or 180) and reporting the choice when
 * the confirm image is tapped. Callers set the starting choice with applyDuration, which also
 * shows or hides the two pro badges. Option taps go through selectDuration, which maps a position
 * index to a duration and repaints the option backgrounds. The shared selectedDuration field is
 * what the confirm handler passes to the listener before dismissing.
 */
package app.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;

import java.util.Objects;

public class DurationDialog extends Dialog {

    private View rootView;

    private ImageView confirmButton;
    private TextView duration30Text;
    private TextView duration60Text;
    private TextView duration180Text;
    private ImageView proBadge1;
    private ImageView proBadge2;

    /**
     * Holds 30, 60 or 180 once applyDuration or an option tap has run; before either, it is 0, and
     * confirming would report 0.
     */
    private int selectedDuration;

    private OnDurationSelectListener listener;

    public interface OnDurationSelectListener {
        void onDurationSelected(int duration);
    }

    public DurationDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DurationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        initViews(context);

        // The window is adjusted after setContentView has run in initViews. The transparent
        // background lets the layout's own shape show, and the sheet spans the full screen width
        // at 270 dp tall, pinned to the bottom.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = DensityUtils.dpToPx(270);
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ai_dialog_duration, null);

        confirmButton = rootView.findViewById(R.id.iv_confirm);
        duration30Text = rootView.findViewById(R.id.tv_duration_30);
        duration60Text = rootView.findViewById(R.id.tv_duration_60);
        duration180Text = rootView.findViewById(R.id.tv_duration_180);
        proBadge1 = rootView.findViewById(R.id.iv_pro_badge_1);
        proBadge2 = rootView.findViewById(R.id.iv_pro_badge_2);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm only dismisses.
                if (listener != null) {
                    listener.onDurationSelected(selectedDuration);
                }
                dismiss();
            }
        });

        duration30Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDuration(0);
            }
        });
        duration60Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDuration(1);
            }
        });
        duration180Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDuration(2);
            }
        });

        // Touches outside do not close the sheet, but the back key still cancels it because
        // cancelable keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    /** Which flow opened the sheet: AI video or AI film. */
    public enum SourceType {AI_VIDEO, AI_FILM}

    private SourceType sourceType = SourceType.AI_VIDEO;

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setOnDurationSelectListener(OnDurationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Any value other than 60 or 180 falls to the first option. For example, applyDuration(45)
     * stores 45, then selectDuration(0) overwrites it with 30, so the listener never sees 45. The
     * pro badges are refreshed from ProUserManager on each call, so call this once the pro state
     * is known.
     */
    public void applyDuration(int duration) {
        selectedDuration = duration;
        if (duration == 60) {
            selectDuration(1);
        } else if (duration == 180) {
            selectDuration(2);
        } else {
            selectDuration(0);
        }

        boolean isPro = ProUserManager.getInstance().isProUser();
        proBadge1.setVisibility(isPro ? View.GONE : View.VISIBLE);
        proBadge2.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }

    /**
     * Index 0 means 30 and 1 means 60; anything else means 180. That includes out-of-range values
     * such as 5, for which updateDurationSelection then highlights no option.
     */
    private void selectDuration(int index) {
        if (index == 0) {
            selectedDuration = 30;
        } else if (index == 1) {
            selectedDuration = 60;
        } else {
            selectedDuration = 180;
        }
        updateDurationSelection(index);
    }

    private void updateDurationSelection(int selected) {
        duration30Text.setBackgroundResource((selected == 0) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
        duration60Text.setBackgroundResource((selected == 1) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
        duration180Text.setBackgroundResource((selected == 2) ? R.drawable.bg_option_selected : R.drawable.bg_option_normal);
    }
}
