/*
 * setClickableText builds a SpannableString hint and marks each key of the map it finds in that
 * hint. onTouchEvent catches an up event only while the field is empty, and spanAt maps the touch
 * point to a character of a freshly laid out copy of the hint. If a span sits at that character,
 * its onClick runs and the touch goes no further.
 */
package ai.ixtero.caption.ai.film.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Map;

/**
 * An EditText whose hint carries tappable parts: while the field is empty, a tap on such a part
 * runs its ClickableSpan (e.g. "use example").
 */
public class CustomClickableHintEditText extends AppCompatEditText {

    /**
     * Still null until setClickableText is called; onTouchEvent checks it, so taps before then are
     * ordinary.
     */
    public SpannableString clickableHint;

    public CustomClickableHintEditText(Context context) {
        super(context);
    }

    public CustomClickableHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClickableHintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text as the hint; each key of spanMap found in it becomes tappable. */
    public void setClickableText(String text, Map<String, ClickableSpan> spanMap) {
        clickableHint = new SpannableString(text);
        if (spanMap != null) {
            for (Map.Entry<String, ClickableSpan> entry : spanMap.entrySet()) {
                // indexOf finds only the first occurrence, so a key that appears twice is tappable
                // only at its first place. Keys that are not in the text are skipped.
                int start = text.indexOf(entry.getKey());
                if (start >= 0) {
                    clickableHint.setSpan(entry.getValue(), start, start + entry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setHint(clickableHint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an up event on an empty field is checked, so once the user has typed, the field
        // behaves as a normal EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && clickableHint != null && TextUtils.isEmpty(getText())) {
            ClickableSpan span = spanAt(event.getX(), event.getY());
            if (span != null) {
                span.onClick(this);
                // Returns without calling super, so the EditText does not handle this up event.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public final ClickableSpan spanAt(float x, float y) {
        // The width the text gets inside padding and compound drawables. It is 0 or less before
        // layout, and then no span is looked up.
        int width = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
        if (width <= 0) {
            return null;
        }
        // Lays out the hint with the view's paint, width and line spacing, so its lines and
        // character offsets match where the hint is drawn.
        Layout layout = new StaticLayout(clickableHint, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Moves the touch into layout coordinates. For example, y 60 with top padding 20 and no
        // scroll gives 40.
        int line = layout.getLineForVertical((int) (y - getTotalPaddingTop() + getScrollY()));
        int offset = layout.getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
        // A query with start equal to end also returns a span that ends exactly at offset. A tap
        // just past a part can therefore still run it, and when several spans are returned the
        // first one wins.
        ClickableSpan[] spans = clickableHint.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
