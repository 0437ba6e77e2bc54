/*
 * Drives BatchEditActivity with caption lists passed as Gson JSON. Each test puts the cursor in a
 * row's text field, presses a split or merge button, and on back reads the list returned in the
 * result intent. Split times are checked directly through BatchEditPresenterImpl.timeAt, and one
 * test checks that rows survive a recreated screen.
 */
package cn.norvofen.caption.activities.batchedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.OldAppTests;
import cn.norvofen.caption.R;
import cn.norvofen.caption.models.CaptionItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;
import testsupport.Waits;

/** L8: the older app's batch edit splits and merges caption lines, translates, and returns them. */
public class BatchEditActivityTest extends OldAppWithServer {

    @Before
    public void setUp() throws Exception {
        // The stub server answers without a delay, so the translation in the auto-translate test
        // arrives within a few clock turns.
        StubServer.setWorkDelayMs(0);
    }

    /**
     * Times are in milliseconds, and the text is set as the caption's source line s.
     */
    private static CaptionItem item(int bt, int et, String s) {
        CaptionItem item = new CaptionItem(bt, et);
        item.setS(s);
        return item;
    }

    /**
     * isSingleLanguage carries dstLanguage: 0 in the split and recreate tests, 2 in the
     * translation tests. The order id is 7 and the source language is 1. The class name is set
     * with the app's package so the intent names the screen explicitly.
     */
    private ActivityController<BatchEditActivity> open(int dstLanguage, CaptionItem... items) {
        Intent intent = new Intent()
                .putExtra("captionListStr", new Gson().toJson(Arrays.asList(items)))
                .putExtra("BatchEditingExtraOrderId", 7L)
                .putExtra("isSingleLanguage", dstLanguage)
                .putExtra("captionSrcLanguage", 1);
        intent.setClassName("cn.norvofen.caption", BatchEditActivity.class.getName());
        return Robolectric.buildActivity(BatchEditActivity.class, intent).setup();
    }

    /**
     * Row index is the child index in the caption list, and each row's original-text field is what
     * split and merge act on.
     */
    private static EditText row(Activity activity, int index) {
        LinearLayout list = activity.findViewById(R.id.layout_batch_caption_list);
        return list.getChildAt(index).findViewById(R.id.et_caption_original_text);
    }

    /**
     * Focuses the field, places the cursor, then idles the main looper so the screen's focus and
     * selection handling has run before a button is pressed.
     */
    private static void cursor(Activity activity, int row, int position) {
        EditText et = row(activity, row);
        et.requestFocus();
        et.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses the captionListStr JSON that the screen set as its result back into caption items.
     */
    private static List<CaptionItem> result(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        return new Gson().fromJson(data.getStringExtra("captionListStr"),
                new TypeToken<List<CaptionItem>>() { }.getType());
    }

    @Test
    public void splitThenMergeLinesAndReturnThem() {
        BatchEditActivity activity = open(0,
                item(0, 2000, "HelloWorld"), item(2000, 3000, "Again")).get();
        LinearLayout list = activity.findViewById(R.id.layout_batch_caption_list);
        assertEquals(2, list.getChildCount());

        // Cursor 5 in "HelloWorld" splits it into "Hello" and "World", giving three rows.
        cursor(activity, 0, 5);
        activity.findViewById(R.id.layout_divide_two_sentence).performClick();
        assertEquals(3, list.getChildCount());
        assertEquals("Hello", row(activity, 0).getText().toString());
        assertEquals("World", row(activity, 1).getText().toString());

        // Merge the last line wholly into the one above: it disappears.
        cursor(activity, 2, 5);
        activity.findViewById(R.id.layout_merge_last).performClick();
        assertEquals(2, list.getChildCount());
        assertEquals("WorldAgain", row(activity, 1).getText().toString());

        activity.onBackPressed();
        List<CaptionItem> out = result(activity);
        assertEquals(2, out.size());
        assertEquals("Hello", out.get(0).getS());
        // Without per-character durations, 0–2000 ms over 10 characters gives 200 ms each, so the
        // split at 5 falls at 1000. "Hello" runs 0–1000, and the merged line runs from World's
        // 1000 to Again's 3000.
        assertEquals(0, out.get(0).getStartTime());
        assertEquals(1000, out.get(0).getEndTime());
        assertEquals("WorldAgain", out.get(1).getS());
        assertEquals(1000, out.get(1).getStartTime());
        assertEquals(3000, out.get(1).getEndTime());
    }

    @Test
    public void splitLineIsTranslatedWhenAutoTranslateIsOn() throws Exception {
        long userId = OldAppTests.signIn("13800000001");
        BatchEditActivity activity = open(2, item(0, 2000, "HelloWorld")).get();
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_edit_auto_translate)).setChecked(true);

        cursor(activity, 0, 5);
        activity.findViewById(R.id.layout_divide_two_sentence).performClick();
        EditText translation = ((LinearLayout) activity.findViewById(R.id.layout_batch_caption_list))
                .getChildAt(1).findViewById(R.id.et_caption_translate_text);
        // Advances the clock 100 ms a turn until the new row's translation field has text.
        Waits.withClock(Duration.ofMillis(100), () -> translation.getText().length() > 0);
        assertTrue(translation.getText().toString(), translation.getText().toString().contains("World"));
        assertTrue(translation.isEnabled());
    }

    @Test
    public void splitTimeFollowsPerCharacterDurations() {
        CaptionItem timed = item(1000, 4000, "abc");
        timed.setWordsDuration(Arrays.asList(2000, 500, 500));
        // With durations 2000, 500 and 500, index 1 falls after the first character: 1000 + 2000 =
        // 3000.
        assertEquals(3000, BatchEditPresenterImpl.timeAt(timed, 1));
        // Without a duration for each character the span is shared out evenly.
        CaptionItem plain = item(1000, 4000, "abc");
        // Evenly shared, 3000 ms over 3 characters is 1000 each, so index 1 is 1000 + 1000 = 2000.
        assertEquals(2000, BatchEditPresenterImpl.timeAt(plain, 1));
    }

    @Test
    public void mergingWholeLineDownCarriesItsTranslation() {
        CaptionItem first = item(0, 1000, "One");
        first.setT("Un");
        CaptionItem second = item(1000, 2000, "Two");
        second.setT("Deux");
        BatchEditActivity activity = open(2, first, second).get();

        // With the cursor at 0, all of "One" merges into the next line, and both the texts and the
        // translations are joined in order.
        cursor(activity, 0, 0);
        activity.findViewById(R.id.layout_merge_next).performClick();
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layout_batch_caption_list)).getChildCount());

        activity.onBackPressed();
        List<CaptionItem> out = result(activity);
        assertEquals(1, out.size());
        assertEquals("OneTwo", out.get(0).getS());
        assertEquals("UnDeux", out.get(0).getT());
        assertEquals(0, out.get(0).getStartTime());
        assertEquals(2000, out.get(0).getEndTime());
    }

    @Test
    public void recreatedScreenKeepsEachLinesOwnText() {
        // recreate destroys and rebuilds the screen, and each restored row must still show its own
        // text in its own place.
        BatchEditActivity activity = open(0, item(0, 1000, "One"), item(1000, 2000, "Two"))
                .recreate().get();

        assertEquals("One", row(activity, 0).getText().toString());
        assertEquals("Two", row(activity, 1).getText().toString());
        activity.onBackPressed();
        assertEquals("One", result(activity).get(0).getS());
    }
}
