/*
 * Fills the caption store with three English lines, opens BatchEditView on a bare activity and
 * works it as a user would. caret() lays out the RecyclerView so its rows exist, then focuses one
 * row's text field at a position. The split and merge buttons are entries 0 and 1 of the view's
 * widgetItems. Button results are read back from CaptionEditStore, while typing is read from the
 * view's own itemModels.
 */
package batchedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.caption.BatchItemContainer;

/**
 * B12: the batch editor splits a caption at the caret and merges a caption into the previous one,
 * through its own rows (caret in a row's text field) and buttons, and writes the result back to the
 * caption store.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchEditViewTest {

    private BatchEditView view;

    /**
     * Times are "HH:mm:ss,mmm" strings; each line gets an empty phrase list of its own.
     */
    private static CaptionItemModel line(int seq, String s, String bt, String et) {
        CaptionItemModel m = new CaptionItemModel();
        m.setSeq(seq);
        m.setS(s);
        m.setBt(bt);
        m.setEt(et);
        m.setPhrases(new ArrayList<>());
        return m;
    }

    @Before
    public void openEditor() {
        CaptionInfo info = new CaptionInfo();
        info.setLanguageId(2); // English: joined text gets a space
        HashMap<Integer, CaptionInfo> captions = new HashMap<>();
        captions.put(1, info);
        ClipEditInfo editInfo = new ClipEditInfo();
        editInfo.setCaptions(captions);
        CaptionEditStore.getInstance().setEditInfo(editInfo);
        List<CaptionItemModel> lines = new ArrayList<>();
        // The lines are back to back, each beginning where the one before ends, so the three cover
        // 0 to 5000 ms with no gap.
        lines.add(line(1, "hello world", "00:00:00,000", "00:00:02,200"));
        lines.add(line(2, "good night", "00:00:02,200", "00:00:04,000"));
        lines.add(line(3, "bye", "00:00:04,000", "00:00:05,000"));
        CaptionEditStore.getInstance().setCaptions(lines);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BatchEditView(activity);
        activity.setContentView(view);
        view.setupData(null, null, 0);
        // Runs what setup posted to the main looper before any test looks for rows.
        ShadowLooper.idleMainLooper();
    }

    /** Puts the caret into row {@code index}'s source text, as a user tapping there does. */
    private void caret(int index, int pos) {
        RecyclerView list = view.findViewById(cn.norvofen.caption.R.id.recyclerView);
        // Measuring and laying out the list at a fixed 1080 x 1920 makes it create its row views,
        // so findViewByPosition can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        BatchItemContainer row = (BatchItemContainer) list.getLayoutManager().findViewByPosition(index);
        row.sourceEdit.requestFocus();
        row.sourceEdit.setSelection(pos);
        // Lets the focus and selection changes reach the view, which the tests then see in which
        // buttons are enabled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splitCutsTheCaptionAtTheCaretAndItsTimeByCharacters() {
        // Position 6 is just after the space of "hello world"; the halves come back as "hello" and
        // "world", without the space.
        caret(0, 6);
        assertTrue(view.widgetItems.get(0).isEnabled());
        view.widgetItems.get(0).performClick();

        List<CaptionItemModel> saved = CaptionEditStore.getInstance().getItemModels();
        // Three lines before the split, one more after it.
        assertEquals(4, saved.size());
        assertEquals("hello", saved.get(0).getS());
        assertEquals("world", saved.get(1).getS());
        // 2200 ms over 11 characters = 200 ms each; the caret after 6 characters cuts at 1200 ms.
        assertEquals("00:00:01,200", saved.get(0).getEt());
        assertEquals("00:00:01,200", saved.get(1).getBt());
        assertEquals("00:00:02,200", saved.get(1).getEt());
        assertEquals("good night", saved.get(2).getS());
    }

    @Test
    public void typingInARowChangesThatCaption() {
        caret(0, "hello world".length());
        RecyclerView list = view.findViewById(cn.norvofen.caption.R.id.recyclerView);
        ((BatchItemContainer) list.getLayoutManager().findViewByPosition(0)).sourceEdit.getText().append("!");
        ShadowLooper.idleMainLooper();
        // Only the edited row changes; its neighbour keeps its text.
        assertEquals("hello world!", view.itemModels.get(0).getS());
        assertEquals("good night", view.itemModels.get(1).getS());
    }

    @Test
    public void mergeWithPreviousJoinsTheTextAndTakesItsEndTime() {
        caret(1, "good night".length());
        // At the end of a line only "merge with the previous caption" is offered.
        assertTrue(!view.widgetItems.get(0).isEnabled() && view.widgetItems.get(1).isEnabled());
        view.widgetItems.get(1).performClick();

        List<CaptionItemModel> saved = CaptionEditStore.getInstance().getItemModels();
        assertEquals(2, saved.size());
        assertEquals("hello world good night", saved.get(0).getS());
        assertEquals("00:00:00,000", saved.get(0).getBt());
        assertEquals("00:00:04,000", saved.get(0).getEt());
        assertEquals("bye", saved.get(1).getS());
    }
}
