package ai.ixtero.caption.edit.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.widget.SpeedSliderView;
import cn.norvofen.caption.R;

/**
 * Bottom panel for a clip's playback speed: the speed slider, an "apply to all clips" box and a
 * done button. Done reports the speed, the box and the speed type given to setData, then closes.
 */
public class SpeedPanelView extends LinearLayout {

    public interface OnCheckListener {
        void onCheck(float speed, boolean applyToAll, int speedType);

        void onClose();
    }

    private final SpeedSliderView slider;
    private final CheckBox applyAllBox;
    private OnCheckListener listener;
    private int speedType;

    public SpeedPanelView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#1C1C1E"));
        int padding = DensityUtils.dp2px(16);
        setPadding(padding, padding, padding, padding);
        slider = new SpeedSliderView(context);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80)));
        applyAllBox = new CheckBox(context);
        applyAllBox.setText(R.string.ea_speed_apply_all);
        applyAllBox.setTextColor(Color.WHITE);
        addView(applyAllBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView done = new TextView(context);
        done.setText(R.string.ea_done);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.END);
        done.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCheck(slider.getSelectedSpeed(), applyAllBox.isChecked(), speedType);
                listener.onClose();
            }
        });
        addView(done, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Touches stay in the panel instead of reaching the views under it.
        setClickable(true);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setData(int speedType) {
        this.speedType = speedType;
        applyAllBox.setChecked(false);
    }
}
