package ai.ixtero.caption.comm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

/**
 * The trim bar's BpRangeSeekBar (from its layout) swaps in its own thumbs; a set progress and a
 * drag of the single thumb must still reach its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BpRangeSeekBarTest {

    @Test
    public void progressAndDragAreReportedToTheListener() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.trim_seek_bar, null);
        BpRangeSeekBar bar = root.findViewById(R.id.seek_bar);
        assertTrue(bar.getLeftSeekBar() instanceof FlipSeekBarThumb);
        assertTrue(bar.getRightSeekBar() instanceof FlipSeekBarThumb);

        List<String> events = new ArrayList<>();
        bar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                events.add("range " + Math.round(leftValue) + " " + isFromUser);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                events.add("start " + isLeft);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                events.add("stop " + isLeft);
            }
        });

        bar.setProgress(40);
        assertEquals("range 40 false", events.get(0));

        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 500, bar.getMeasuredHeight());
        float y = bar.getMeasuredHeight() / 2f;
        // The track runs from half a thumb in from each edge; 3/4 of the way along is 75.
        float thumb = bar.getLeftSeekBar().D();
        float x = thumb / 2f + (500 - thumb) * 0.75f;
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));

        // The right thumb is hidden in single mode, so the drag moves the left one.
        assertFalse(bar.getRightSeekBar().isVisible());
        assertEquals("start true", events.get(1));
        assertEquals("range 75 true", events.get(events.size() - 2));
        assertEquals("stop true", events.get(events.size() - 1));
    }
}
