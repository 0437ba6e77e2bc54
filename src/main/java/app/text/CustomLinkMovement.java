/*
 * A link movement method that lets a tap act on a link only when it lands on a line's actual text;
 * taps below the text or in blank space beside a line clear the selection and fall back to plain
 * touch scrolling. getInstance creates one shared instance lazily.
 */
package app.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import annotation.UseExperimentalMarker;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovement extends LinkMovementMethod {
    public static CustomLinkMovement instance;

    @NonNull
    public static CustomLinkMovement getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovement();
        }

        return instance;
    }

    @Override
    @UseExperimentalMarker(
        markerClass = androidx.core.os.a_2.b_2.class
    )
    public boolean onTouchEvent(@Nullable TextView textView, @Nullable Spannable spannable, @Nullable MotionEvent motionEvent) {
        // Only ACTION_DOWN (0) and ACTION_UP (1) are checked; every other action, and every event
        // when this guard call returns true, goes straight to LinkMovementMethod.
        if (!androidx.core.os.a_2.m()) {
            int actionMasked = motionEvent.getAction();
            if (actionMasked == 1 || actionMasked == 0) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Converts view coordinates to layout coordinates by removing padding, then adding
                // the scroll offset. Example: touch x 40 with left padding 16 and scrollX 0 gives
                // layout x 24.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                if (y >= 0 && y <= layout.getHeight()) {
                    final int line = layout.getLineForVertical(y);
                    // Touches outside the text of the line are not treated as link clicks
                    if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                        Selection.removeSelection(spannable);

                        return Touch.onTouchEvent(textView, spannable, motionEvent);
                    }
                } else {
                    Selection.removeSelection(spannable);

                    return Touch.onTouchEvent(textView, spannable, motionEvent);
                }
            }
        }

        return super.onTouchEvent(textView, spannable, motionEvent);
    }
}
