/*
 * Inflates a slider row that edits one clip's volume and forwards its events to a single
 * AudioVoiceChangeListener. setData parses a mark into the volume, location and clip index and
 * moves the bar. Each change the bar reports then rewrites voice and notifies the listener. The
 * end of a drag reports voice together with the stored location and clip index. The action button
 * and its surrounding area raise the same action callback, and the bar is mirrored for
 * right-to-left layouts.
 */
package app.audiotrack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaygoo.widget.RangeSeekBar;

public class AudioVoiceView extends ConstraintLayout {
    public final String tag = AudioVoiceView.class.getSimpleName();

    public RangeSeekBar seekBar;
    public AudioVoiceChangeListener voiceListener;
    /**
     * Last value reported by the bar, truncated to an int; setData also seeds it.
     */
    public int voice;
    /**
     * location and clipIndex are set only by setData and read back only when a drag ends, so they
     * stay 0 until setData runs.
     */
    public int location;
    public int clipIndex;

    public AudioVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public AudioVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.audiovoicelayout, this);
        seekBar = findViewById(R.id.voiceSeekBar);
        // Deferred with post so the direction is read after construction finishes rather than from
        // the freshly inflated view, whose direction may not be resolved yet.
        seekBar.post(this::applyLayoutDirection);
        // The indicator shows whole numbers only.
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setOnRangeChangedListener(new com.jaygoo.widget.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                LogUtils.d(tag, "onRangeChanged=" + leftValue + "  " + rightValue);
                // isFromUser is ignored, so any change the bar reports, not only drags, overwrites
                // voice and reaches the listener; the cast truncates, e.g. 42.7 becomes 42.
                voice = (int) leftValue;
                if (voiceListener!=null){
                    voiceListener.onVoiceChanged(voice);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                LogUtils.d(tag, "onStartTrackingTouch");
                if (voiceListener != null) {
                    voiceListener.onTrackingStart();
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                LogUtils.d(tag, "onStopTrackingTouch");
                if (voiceListener != null) {
                    // The first argument is the latest value from onRangeChanged, the one the drag
                    // ended on.
                    voiceListener.onTrackingStop(voice, location,clipIndex);
                }
            }
        });
        // Both this button and the surrounding action area below lead to the same onActionClick
        // callback.
        findViewById(R.id.voiceActionButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceListener != null) {
                    voiceListener.onActionClick();
                }
            }
        });
        findViewById(R.id.voiceActionArea).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceListener != null) {
                    voiceListener.onActionClick();
                }

            }
        });
        // 消费点击，避免穿透到下层 view
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public int getLocation() {
        return location;
    }

    public int getVoice() {
        return voice;
    }

    public void setData(String mark) {
        // Expects three '-'-separated integers, e.g. "80-2-5" gives voice 80, location 2,
        // clipIndex 5; fewer parts throw ArrayIndexOutOfBoundsException, non-numeric parts throw
        // NumberFormatException, and a negative number cannot be written because its minus sign is
        // taken as a separator.
        String[] search = mark.split("-");
        voice = Integer.parseInt(search[0]);
        location = Integer.parseInt(search[1]);
        clipIndex = Integer.parseInt(search[2]);
        seekBar.setProgress(voice);
    }

    public void setOnAudioVoiceChangeListener(AudioVoiceChangeListener listener) {
        this.voiceListener = listener;
    }

    public void setVoice(int value) {
        // Only moves the bar; the voice field changes when the bar reports the change back through
        // onRangeChanged.
        seekBar.setProgress(value);
    }

    public final void applyLayoutDirection() {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // A negative X scale flips the bar so its start lies on the right in RTL.
        seekBar.setScaleX(isRtl ? -1.0f : 1.0f);
        // The percent sign follows the number in LTR ("50%") and precedes it in RTL ("%50"); %% is
        // a literal percent sign in the format.
        seekBar.setIndicatorTextStringFormat(isRtl ? "%%%s" : "%s%%");
        seekBar.invalidate();
    }
}
