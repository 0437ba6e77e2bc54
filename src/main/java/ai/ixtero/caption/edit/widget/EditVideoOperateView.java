/*
 * Runs the editor's playback strip. The play, undo and redo buttons pass taps to one
 * OperateListener, and the host pushes state back through updateTimeText, updatePlayButton,
 * setPlayAndTimeViewShow and the undo/redo setters. Times arrive as longs, are divided by one
 * million and then formatted as "current/total". Undo and redo share one icon, and its tint
 * signals whether each button is enabled.
 */
package ai.ixtero.caption.edit.widget;

import cn.norvofen.caption.R;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.TimeFormatUtils;


import databinding.VideoOperateBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class EditVideoOperateView extends ConstraintLayout {
    public VideoOperateBinding binding;

    /**
     * Stays null until setOnEditVideoOperateListener is called, and each click handler skips the
     * call while it is null.
     */
    public OperateListener operateListener;

    public EditVideoOperateView(@NonNull Context context) {
        this(context, null);
    }

    public EditVideoOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VideoOperateBinding.inflate(LayoutInflater.from(context), this, true);
        setupListeners();
    }

    private void setupListeners() {
        // Only the disabled tint is applied here, to one drawable shared by both buttons. Their
        // enabled state stays as the layout defines it until the setters below run.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_undo_redo);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.colorDisabled));
            binding.undoButton.setImageDrawable(drawable);
            binding.redoButton.setImageDrawable(drawable);
        }
        binding.playButton.setOnClickListener(this::onPlayClick);
        binding.undoButton.setOnClickListener(this::onUndoClick);
        binding.redoButton.setOnClickListener(this::onRedoClick);
    }

    private void onPlayClick(View view) {
        if (operateListener != null) {
            operateListener.onPlay();
        }
    }

    private void onUndoClick(View view) {
        if (operateListener != null) {
            operateListener.onUndo();
        }
    }

    private void onRedoClick(View view) {
        if (operateListener != null) {
            operateListener.onRedo();
        }
    }

    public void setOnEditVideoOperateListener(OperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Within 50,000 units of the end, both halves show the rounded-up total. For example, total
     * 10,020,000 and position 9,990,000 differ by 30,000, and 10.02 rounds up to 11, so both sides
     * format 11.
     */
    public void updateTimeText(long totalTime, long curPos) {
        String timeText;
        // Close to the end, show the total duration as the current position too
        if (totalTime - curPos <= 50 * 1000) {
            double realTime = totalTime * 1f / 1000 / 1000;
            timeText = TimeFormatUtils.formatTime((long) Math.ceil(realTime))
                    + "/" + TimeFormatUtils.formatTime((long) Math.ceil(realTime));

        } else {
            // Here the position is truncated while the total is rounded up. Total 10,020,000 at
            // position 5,500,000 formats 5 and 11.
            timeText = TimeFormatUtils.formatTime(curPos/1000/1000) + "/" +
                    TimeFormatUtils.formatTime((long) Math.ceil(totalTime * 1f / 1000 / 1000));
        }

        binding.timeText.setText(timeText);
    }

    public void updatePlayButton(boolean isPlaying, boolean isForwardPlay) {
        binding.playButton.setImageResource(isPlaying ? R.drawable.ic_playing : R.drawable.ic_paused);
        // The play button is hidden whenever playback is not forward, whatever the playing state
        // is.
        binding.playButton.setVisibility(isForwardPlay ? VISIBLE : GONE);
    }

    /**
     * Unlike updatePlayButton, this also hides or shows the time text together with the play
     * button.
     */
    public void setPlayAndTimeViewShow(boolean isForwardPlay) {
        binding.playButton.setVisibility(isForwardPlay ? VISIBLE : GONE);
        binding.timeText.setVisibility(isForwardPlay ? VISIBLE : GONE);
    }

    public void setUndoEnable(boolean isUndoEnable) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_undo_redo);
        if (drawable != null) {
            // A fresh drawable is fetched and mutated on each call, so undo and redo keep separate
            // tints. If the drawable is null, neither the tint nor the enabled state changes.
            drawable = drawable.mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), isUndoEnable ? R.color.colorEnabled : R.color.colorDisabled));
            binding.undoButton.setImageDrawable(drawable);
            binding.undoButton.setEnabled(isUndoEnable);
        }
    }

    /**
     * Works the same way as setUndoEnable. The mutated drawable keeps the redo tint separate from
     * the undo button's.
     */
    public void setRedoEnable(boolean isRedoEnable) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_undo_redo);
        if (drawable != null) {
            drawable = drawable.mutate();
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), isRedoEnable ? R.color.colorEnabled : R.color.colorDisabled));
            binding.redoButton.setImageDrawable(drawable);
            binding.redoButton.setEnabled(isRedoEnable);
        }
    }

    public interface OperateListener {
        void onPlay();
        void onUndo();
        void onRedo();
    }
}
