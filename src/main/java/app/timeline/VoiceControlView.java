/*
 * Wraps an inflated voice layout holding a range seek bar plus close and confirm buttons, and
 * relays their input to one VoiceChangeListener. It keeps the current voice together with a
 * location and clip index, all three parsed from a single string by setData. The location and clip
 * index are handed back unchanged with the voice when tracking stops, so the listener knows which
 * clip the value belongs to. The bar is mirrored for right-to-left layouts.
 */
package app.timeline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.edit.EditResIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaygoo.widget.RangeSeekBar;

import p6.b_2;

public class VoiceControlView extends ConstraintLayout {
    public final String tag = VoiceControlView.class.getSimpleName();
    public RangeSeekBar seekBar;
    public VoiceChangeListener listener;
    public int voice;
    public int location;
    public int clipIndex;

    public VoiceControlView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(EditResIds.layout.edit_voice_control, this);
        seekBar = findViewById(EditResIds.id.voice_seek_bar);
        // Posted so that it runs once the view is attached and its layout direction has been
        // resolved.
        seekBar.post(this::updateDirection);
        seekBar.setIndicatorTextDecimalFormat("0");
        // 开始拖动，拖动过程，拖动结束都会调用
        seekBar.setOnRangeChangedListener(new b_2() {
            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
                // The override named a passes the latest voice plus the stored location and clip
                // index on to onTrackingStopped.
                LogUtils.logVerbose(tag, "onStopTrackingTouch");
                if (listener != null)
                    listener.onTrackingStopped(voice, location, clipIndex);
            }

            @Override
            public void b(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                LogUtils.logVerbose(tag, "onRangeChanged=" + leftValue + "  " + rightValue);
                // Only the left thumb's value is used, truncated to an int, and it is stored so
                // the stop callback can report it.
                voice = (int) leftValue;
                if (listener != null)
                    listener.onVoiceChanged((int) leftValue);
            }

            @Override
            public void c(RangeSeekBar view, boolean isLeft) {
                LogUtils.logVerbose(tag, "onStartTrackingTouch");
                if (listener != null)
                    listener.onTrackingStarted();
            }
        });
        // Close and confirm both call the same listener method, so the listener cannot tell them
        // apart.
        findViewById(EditResIds.id.voice_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onButtonClicked();

            }
        });

        findViewById(EditResIds.id.voice_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onButtonClicked();
            }
        });

        // The empty listener makes the root clickable, so taps on its blank areas are consumed
        // here instead of reaching views behind it.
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

    public void setData(String voice) {
        // Expects "voice-location-clipIndex", for example "80-3-1", which gives voice 80, location
        // 3 and clip 1. Fewer than three parts throw ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] split = voice.split("-");
        this.voice = Integer.parseInt(split[0]);
        this.location = Integer.parseInt(split[1]);
        this.clipIndex = Integer.parseInt(split[2]);
        // 更新最新ui
        seekBar.setProgress(this.voice);
    }

    public void setOnAudioVoiceChangeListener(VoiceChangeListener listener) {
        this.listener = listener;
    }

    public void setVoice(int voice) {
        // Moves only the bar; the stored voice field is written by the range-change callback.
        seekBar.setProgress(voice);
    }

    public final void updateDirection() {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Flips the bar horizontally in right-to-left layouts, and the indicator format places the
        // percent sign before the value instead of after it.
        seekBar.setScaleX(isRtl ? -1f : 1f);
        seekBar.setIndicatorTextStringFormat(isRtl ? "%%%s" : "%s%%");
        seekBar.invalidate();
    }
}
