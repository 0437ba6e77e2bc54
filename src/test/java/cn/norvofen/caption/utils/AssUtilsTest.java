/*
 * Checks the karaoke subtitle text that AssUtils builds, the ARGB-to-ASS colour conversion, the
 * ASS header and Dialogue line format, and the dynamic-lyric effect that splits one karaoke event
 * into one line per unit. The tests run under Robolectric with the app's Application, so
 * android.graphics.Paint can measure text off a device. No test shares state with another, and
 * each one builds its own inputs.
 */
package cn.norvofen.caption.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.ass.effect.dynamiclyric.DynamicLyricEffect;
import cn.norvofen.caption.ass.effect.dynamiclyric.KaraokeEffect;
import cn.norvofen.caption.ass.subtitle.ass.ASSSub;
import cn.norvofen.caption.ass.subtitle.ass.ASSTime;
import cn.norvofen.caption.ass.subtitle.ass.Events;
import cn.norvofen.caption.ass.subtitle.ass.KaraokeEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The karaoke ASS text of the older app's export: timing, colours, line breaks, dynamic lyrics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssUtilsTest {

    /**
     * With a null Paint and width 0, the expected strings contain no line breaks. Trace for the
     * first case: 1000 ms over three words is 333.3 ms each, and the running totals 33.3, 66.7 and
     * 100 hundredths round to 33, 67 and 100, whose differences are 33, 34 and 33. In the last
     * case, one duration for two characters falls back to an even split: 2000 ms / 2 = 1000 ms =
     * \kf100.
     */
    @Test
    public void karaokeTimingSharesTheSpanOrFollowsWordDurations() {
        // Three words over one second: rounding on the running total gives 33/34/33 hundredths,
        // ending exactly with the caption.
        assertEquals("{\\kf33}one {\\kf34}two {\\kf33}three",
                AssUtils.buildTextLine(2, null, 0, "one two three", 1000, 2000, null));
        // One duration per CJK character is used as given.
        assertEquals("{\\kf50}你{\\kf150}好",
                AssUtils.buildTextLine(2, null, 0, "你好", 0, 2000, Arrays.asList(500, 1500)));
        // A duration list that does not fit the units is ignored.
        assertEquals("{\\kf100}你{\\kf100}好",
                AssUtils.buildTextLine(2, null, 0, "你好", 0, 2000, Collections.singletonList(7)));
    }

    @Test
    public void longLinesBreakBeforeTheUnitThatDoesNotFit() {
        // The width is the ceiling of the first two words plus their spaces, so those two fit and
        // "cccc" does not, which puts the \N before it. 3000 ms over three words gives \kf100
        // each.
        Paint paint = new Paint();
        paint.setTextSize(20);
        String text = "aaaa bbbb cccc";
        int width = (int) Math.ceil(paint.measureText("aaaa bbbb "));
        String line = AssUtils.buildTextLine(2, paint, width, text, 0, 3000, null);
        assertEquals("{\\kf100}aaaa {\\kf100}bbbb \\N{\\kf100}cccc", line);
    }

    @Test
    public void coloursAreWrittenInAssOrder() {
        // The colour is written as &HAABBGGRR: red and blue swap places and alpha is inverted, so
        // opaque FF becomes 00. In the second case 0x7F gives 255 - 127 = 128 = 0x80.
        assertEquals("&H00332211", AssUtils.toAssColor(0xFF112233));
        assertEquals("&H80332211", AssUtils.toAssColorAlpha(0x7F112233));
    }

    @Test
    public void eventsAndHeaderFollowTheAssFormat() {
        ASSSub sub = new ASSSub();
        String head = sub.toString();
        // Only the start of the header and the Events format line are pinned; the other sections
        // may change without failing this test.
        assertTrue(head.startsWith("[Script Info]\nScriptType: v4.00+"));
        assertTrue(head.contains("\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"));
        Events e = new Events("Dialogue", new ASSTime(12034, 3723045), Collections.singletonList("hi"));
        // The expected text shows a one-digit hour, two-digit minutes and seconds, and two decimal
        // places, with the Default style and zero margins filled in.
        assertEquals("Dialogue: 0,0:00:12.34,1:02:03.45,Default,,0,0,0,,hi", e.toString());
    }

    @Test
    public void dynamicLyricsRevealOneUnitPerLine() {
        // The event spans 1000–2000 ms, and its text line comes from buildTextLine, so "ab cd"
        // carries \kf50 on each unit.
        KaraokeEvents event = new KaraokeEvents();
        event.getTime().setStart(1000);
        event.getTime().setEnd(2000);
        event.setTextLines(Collections.singletonList(AssUtils.buildTextLine(2, null, 0, "ab cd", 1000, 2000, null)));
        List<Events> lines = new ArrayList<>();
        KaraokeEffect effect = new KaraokeEffect.KaraokeEffectBuilder()
                .setEvent(event).setLines(lines).setStyleName("Default")
                .setHighlightColor("&H0000FFFF").setDownColor("&H00FFFFFF").build();
        // Each Dialogue line starts when the previous unit ends, so 1000 ms split into 50
        // hundredths per unit gives 1.00–1.50 and 1.50–2.00. Units up to and including the current
        // one take the highlight colour, and the rest take the down colour.
        DynamicLyricEffect.apply(-1, effect);
        assertEquals(2, lines.size());
        assertEquals("Dialogue: 0,0:00:01.00,0:00:01.50,Default,,0,0,0,,{\\1c&H0000FFFF&}ab {\\1c&H00FFFFFF&}cd",
                lines.get(0).toString());
        assertEquals("Dialogue: 0,0:00:01.50,0:00:02.00,Default,,0,0,0,,{\\1c&H0000FFFF&}ab cd",
                lines.get(1).toString());
    }
}
