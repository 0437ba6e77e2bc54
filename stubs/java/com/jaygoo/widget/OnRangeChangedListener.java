// Stand-in for the jaygoo RangeSeekBar library's listener (com.jaygoo.widget.OnRangeChangedListener),
// which is not served: written from the project's callers; RangeSeekBar reports its values through it.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    /** leftValue/rightValue are in the bar's range; isFromUser is false for setProgress. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
