/*
 * A range seek bar that works in right-to-left layouts. At construction it swaps both thumb
 * objects of the parent for flippable thumbs, reaching private fields by reflection. Each draw
 * then sets the thumbs' flip state from the current layout direction. The progress bar is drawn
 * through a horizontally mirrored canvas, and tick texts are reversed in RTL.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ai.ixtero.caption.base.utils.LogUtils;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBar;

import java.lang.reflect.Field;

/**
 * used for RTL/LTR RangeSeekBar
 */
public class BpRangeSeekBar extends RangeSeekBar {
    public static final String TAG = "BpRangeSeekBar";

    public BpRangeSeekBar(Context context) {
        this(context, null);
    }

    public BpRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the thumbs the parent built are replaced before the first draw.
        hookSeekBars(attrs);
    }

    @Override
    public void drawSeekBar(Canvas canvas) {
        // Direction is read on every draw, so a layout direction change after construction is
        // still applied; the instanceof checks skip a thumb the hook failed to replace.
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        SeekBar rightSeekBar = getRightSeekBar();
        if (rightSeekBar instanceof FlipSeekBarThumb) {
            ((FlipSeekBarThumb) rightSeekBar).setFlipped(isRtl);
        }
        SeekBar leftSeekBar = getLeftSeekBar();
        if (leftSeekBar instanceof FlipSeekBarThumb) {
            ((FlipSeekBarThumb) leftSeekBar).setFlipped(isRtl);
        }
        super.drawSeekBar(canvas);
    }

    @Override
    public void drawProgressBar(Canvas canvas, Paint paint) {
        boolean needRotation = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // mirror horizontally around the center in RTL
        int sc = canvas.save();
        if (needRotation) {
            canvas.scale(-1, 1, getWidth() / 2.0f, 0);
        }
        super.drawProgressBar(canvas, paint);
        canvas.restoreToCount(sc);
    }

    @Override
    public void setTickMarkTextArray(CharSequence[] textArray) {
        // reverse the tick mark texts when the view is in RTL layout direction
        if (textArray != null && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Swaps pairs in place from both ends, which changes the caller's array. With five
            // texts, 0↔4 and 1↔3 swap and the middle one stays; an empty array never enters the
            // loop.
            int endIndex = textArray.length - 1;
            for (int i = 0; i < endIndex; i++, endIndex--) {
                CharSequence temp = textArray[i];
                textArray[i] = textArray[endIndex];
                textArray[endIndex] = temp;
            }
        }
        super.setTickMarkTextArray(textArray);
        invalidate();
    }

    public final void hookSeekBars(AttributeSet attrs) {
        try {
            // Looks up the parent's private field by the exact name "C0". If it is not found, the
            // error is logged and the original thumb stays, unflipped.
            Field leftSbField = RangeSeekBar.class.getDeclaredField("C0");
            leftSbField.setAccessible(true);
            // The third argument is true for the left thumb and false for the right.
            leftSbField.set(this, new FlipSeekBarThumb(this, attrs, true));
            LogUtils.logVerbose(TAG, "hookSeekBar: set leftSB success");
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.logDebug(TAG, "hookSeekBar: error" + e);
        }

        try {
            Field rightSbField = RangeSeekBar.class.getDeclaredField("D0");
            rightSbField.setAccessible(true);
            rightSbField.set(this, new FlipSeekBarThumb(this, attrs, false));
            LogUtils.logVerbose(TAG, "hookSeekBar: set rightSB success");
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.logDebug(TAG, "hookSeekBar: error" + e);
        }

        // mode 1 shows a single thumb, so the right seek bar is hidden
        getRightSeekBar().setVisible(getSeekBarMode() != 1);
    }
}
