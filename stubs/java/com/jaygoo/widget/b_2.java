// Stand-in for the jaygoo RangeSeekBar library's thumb class under the short name that the project's
// FlipSeekBarThumb extends (the library is not served); all of its work is done in SeekBar.
package com.jaygoo.widget;

import android.util.AttributeSet;

public class b_2 extends SeekBar {
    public b_2(RangeSeekBar rangeSeekBar, AttributeSet attrs, boolean isLeft) {
        super(rangeSeekBar, attrs, isLeft);
    }
}
