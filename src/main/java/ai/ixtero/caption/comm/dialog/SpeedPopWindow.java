/*
 * Shows a popup, attached to a dialog, that offers three speed options from popup_speed. It
 * reports the tapped option as 1, 2 or 3 to an OnSpeedSelectListener, then closes. Only the
 * three-argument constructor inflates the layout and binds the options, so updateSpeedSelection
 * needs that constructor. Marking the current speed is separate from the callback: callers pass
 * the current type to updateSpeedSelection.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

public class SpeedPopWindow extends BasePopupWindow {
    public TextView speed1View;
    public TextView speed2View;
    public TextView speed3View;

    public OnSpeedSelectListener listener;

    public interface OnSpeedSelectListener {
        void onSpeedSelected(int speedType);
    }

    /**
     * Sets no content view and leaves the three option fields null.
     */
    public SpeedPopWindow(Dialog dialog) {
        super(dialog);
    }

    public SpeedPopWindow(Dialog dialog, int width, int height) {
        super(dialog, width, height);
        setContentView(R.layout.popup_speed);
        setOffsetY(10);

        speed1View = findViewById(R.id.first_option);
        speed2View = findViewById(R.id.second_option);
        speed3View = findViewById(R.id.third_option);

        speed1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first. The popup then dismisses whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onSpeedSelected(1);
                }
                dismiss();
            }
        });

        speed2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeedSelected(2);
                }
                dismiss();
            }
        });

        speed3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeedSelected(3);
                }
                dismiss();
            }
        });
    }

    /**
     * Each option has its own selected and normal drawable. A type other than 1 to 3 leaves all
     * three options in their normal state.
     */
    public void updateSpeedSelection(int speedType) {
        speed1View.setBackgroundResource(speedType == 1 ?
                R.drawable.bg_speed_first_selected : R.drawable.bg_speed_first_normal);
        speed2View.setBackgroundResource(speedType == 2 ?
                R.drawable.bg_speed_second_selected : R.drawable.bg_speed_second_normal);
        speed3View.setBackgroundResource(speedType == 3 ?
                R.drawable.bg_speed_third_selected : R.drawable.bg_speed_third_normal);
    }

    public void setListener(OnSpeedSelectListener listener) {
        this.listener = listener;
    }
}
