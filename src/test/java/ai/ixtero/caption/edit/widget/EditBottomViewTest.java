/*
 * Drives the caption editor's bottom bar under Robolectric. Each test puts a one-caption project
 * into the shared CaptionEditStore singleton and asks the bar for its caption menu. It then reads
 * back either the bar's handle list or the function codes its click listener collected. Because
 * the store is global, setUp builds a fresh bar for each test and tearDown clears the edit info,
 * so no caption type carries over.
 */
package ai.ixtero.caption.edit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.edit.EditFunction;
import ai.ixtero.caption.edit.handle.HandleModel;

import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's bottom bar on a caption selection: which caption handles it shows (the word-effect
 * entry only for a caption type that takes it), and that tapping a handle hands the activity the
 * function code onEditItemClick dispatches on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EditBottomViewTest {
    /**
     * Hosted in a real activity as its content view, so the bar's recycler can later be measured,
     * laid out and clicked.
     */
    private EditBottomView bar;
    /**
     * Every function code the bar reports through its item click listener, in click order; the
     * click test asserts on its size and contents.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new EditBottomView(activity);
        activity.setContentView(bar);
        // A method reference that appends each reported code; JUnit makes a new test instance per
        // test, so the list starts empty every time.
        bar.setOnItemClickListener(selected::add);
    }

    @After
    public void tearDown() {
        // Clears the singleton's project so a caption type set here cannot reach tests that run
        // afterwards.
        CaptionEditStore.getInstance().setEditInfo(null);
    }

    /**
     * Replaces the store's whole edit info with one caption under key 1, so each call discards the
     * caption set by the previous call.
     */
    private static void captionType(int showType) {
        CaptionInfo info = new CaptionInfo();
        info.setCaptionShowType(showType);
        info.setTransLanguageId(-1);
        HashMap<Integer, CaptionInfo> captions = new HashMap<>();
        captions.put(1, info);
        ClipEditInfo editInfo = new ClipEditInfo();
        editInfo.setCaptions(captions);
        CaptionEditStore.getInstance().setEditInfo(editInfo);
    }

    private List<Integer> shownCodes() {
        List<Integer> codes = new ArrayList<>();
        // Reads currentHandles directly, so the codes come back in the order the bar holds its
        // handles.
        for (HandleModel model : bar.currentHandles) {
            codes.add(model.getFunType());
        }
        return codes;
    }

    @Test
    public void captionSelectionShowsWordEffectOnlyForATypeThatTakesIt() {
        // Show type 1 gives eight handles, and none of them is the word-effect code.
        captionType(1);
        bar.showCaptionEditMenu();
        assertTrue(bar.isHandleBarShown());
        assertEquals(8, bar.currentHandles.size());
        assertFalse(shownCodes().contains(EditFunction.WORD_EFFECT));

        // Setting type 2 and showing the menu again rebuilds the list: nine handles, one of which
        // is the caption word-effect code.
        captionType(2);
        bar.showCaptionEditMenu();
        assertEquals(9, bar.currentHandles.size());
        assertTrue(shownCodes().contains(EditFunction.CAPTION_WORD_EFFECT));
    }

    @Test
    public void tappingACaptionHandleHandsItsFunctionCode() {
        captionType(2);
        bar.showCaptionEditMenu();
        // Runs the main-looper work queued by showing the menu before the bar is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Without measure and layout the recycler binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 400);

        // Adapter positions 2 and 4 are expected to hold caption effect and caption emoji; if the
        // handle order for type 2 changes, these indices must change with it.
        bar.handleRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        bar.handleRecycler.findViewHolderForAdapterPosition(4).itemView.performClick();

        assertEquals(2, selected.size());
        assertEquals(EditFunction.CAPTION_EFFECT, (int) selected.get(0));
        assertEquals(EditFunction.CAPTION_EMOJI, (int) selected.get(1));
    }
}
