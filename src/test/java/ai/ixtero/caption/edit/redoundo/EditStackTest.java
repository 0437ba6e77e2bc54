/*
 * Exercises the caption editor's undo/redo history. EditStack is a shared instance made by
 * createInstance over a starting ClipEditInfo and caption list. The static recordItems and
 * recordInfoItems push steps onto it. undo and redo hand a ClipEditInfoSnapShot to the snapshot
 * listener, and the undo and redo state listeners receive each new availability. Each test builds
 * its own stack, and tearDown clears the shared instance.
 */
package ai.ixtero.caption.edit.redoundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import kotlin.Unit;
import java.util.List;

import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;

/** Undo of a caption text edit hands the editor the line as it was before the edit; undo/redo order. */
@RunWith(RobolectricTestRunner.class)
public class EditStackTest {

    @After
    public void tearDown() {
        // recordItems is called statically and so reaches the shared instance; clearing it keeps
        // one test's history out of the next.
        EditStack.clearInstance();
    }

    @Test
    public void undoOfATextEditGivesBackTheOldText() {
        CaptionItemModel line = new CaptionItemModel();
        line.setS("hello");
        // Start and end use the SRT time form hh:mm:ss,mmm.
        line.setBt("00:00:00,000");
        line.setEt("00:00:01,000");
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line);
        // The list passed here is the starting state that the last possible undo returns to.
        EditStack stack = EditStack.createInstance(new ClipEditInfo(), lines);
        List<ClipEditInfoSnapShot> restored = new ArrayList<>();
        List<Boolean> canUndo = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        stack.setSnapshotListener((id, snapshot) -> {
            restored.add(snapshot);
            return Unit.INSTANCE;
        });
        stack.setUndoStateListener(canUndo::add);

        // The line is changed in place before recording; the expected undo result shows that the
        // starting state still holds "hello".
        line.setS("hello world");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);
        // The last value the undo listener received is the current state.
        assertTrue(canUndo.get(canUndo.size() - 1));

        stack.undo(RuntimeEnvironment.getApplication());
        assertEquals(1, restored.size());
        assertEquals("hello", restored.get(0).getCaptionItems().get(0).getS());
        // One undo brings the stack back to its start, so undo is reported unavailable.
        assertFalse(canUndo.get(canUndo.size() - 1));
    }

    @Test
    public void repeatingTheSameEditIsRecordedOnce() {
        CaptionItemModel line = new CaptionItemModel();
        line.setS("a");
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line);
        EditStack stack = EditStack.createInstance(new ClipEditInfo(), lines);
        List<ClipEditInfoSnapShot> restored = new ArrayList<>();
        stack.setSnapshotListener((id, snapshot) -> {
            restored.add(snapshot);
            return Unit.INSTANCE;
        });
        line.setS("b");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);
        // The second record sees the same list with the same text "b", and the test expects it to
        // add no step.
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);

        stack.undo(RuntimeEnvironment.getApplication());
        // The history is already empty here, so the snapshot listener is not called again.
        stack.undo(RuntimeEnvironment.getApplication());
        // The second undo has nothing left: only one operation was recorded.
        assertEquals(1, restored.size());
        assertEquals("a", restored.get(0).getCaptionItems().get(0).getS());
    }

    /** Undo twice then redo once lands on the middle edit, with the last one still to redo. */
    @Test
    public void redoAfterTwoUndosGivesTheMiddleState() {
        CaptionItemModel line = new CaptionItemModel();
        line.setS("a");
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(line);
        EditStack stack = EditStack.createInstance(new ClipEditInfo(), lines);
        List<ClipEditInfoSnapShot> restored = new ArrayList<>();
        List<Boolean> canRedo = new ArrayList<>();
        stack.setSnapshotListener((id, snapshot) -> {
            restored.add(snapshot);
            return Unit.INSTANCE;
        });
        stack.setRedoStateListener(canRedo::add);
        line.setS("b");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);
        line.setS("c");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);

        // The history is a, b, c: the first undo restores b, and the second restores a, which is
        // the second snapshot.
        stack.undo(RuntimeEnvironment.getApplication());
        stack.undo(RuntimeEnvironment.getApplication());
        assertEquals("a", restored.get(1).getCaptionItems().get(0).getS());
        // Redo moves forward one step, to b, and c stays on the redo side, so redo is still
        // reported available.
        stack.redo(RuntimeEnvironment.getApplication());
        assertEquals(3, restored.size());
        assertEquals("b", restored.get(2).getCaptionItems().get(0).getS());
        assertTrue(canRedo.get(canRedo.size() - 1));
    }

    /** Lines that recognition brings reach the kept steps; a caption step made before them is dropped from the history. */
    @Test
    public void recognisedLinesStayThroughUndoToTheStart() {
        CaptionItemModel draft = new CaptionItemModel();
        draft.setS("draft");
        List<CaptionItemModel> lines = new ArrayList<>();
        lines.add(draft);
        ClipEditInfo info = new ClipEditInfo();
        EditStack stack = EditStack.createInstance(info, lines);
        List<ClipEditInfoSnapShot> restored = new ArrayList<>();
        List<Boolean> canUndo = new ArrayList<>();
        stack.setSnapshotListener((id, snapshot) -> {
            restored.add(snapshot);
            return Unit.INSTANCE;
        });
        stack.setUndoStateListener(canUndo::add);
        draft.setS("draft 2");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, lines);
        // Two steps are recorded before recognition: a text edit and a style change on the same
        // info.
        EditStack.recordInfoItems(OperationName.OPERATION_SUBTITLE_STYLE, info, lines);

        CaptionItemModel line = new CaptionItemModel();
        line.setS("hello");
        List<CaptionItemModel> recognised = new ArrayList<>();
        recognised.add(line);
        // The recognised lines are put into the top step; the test expects the draft steps before
        // it to be dropped from the history.
        stack.updateTopOperation(info, recognised);
        line.setS("hello world");
        EditStack.recordItems(OperationName.OPERATION_EDIT_TEXT, recognised);

        // Undoing the later text edit gives back the recognised line as it first arrived.
        stack.undo(RuntimeEnvironment.getApplication());
        assertEquals("hello", restored.get(0).getCaptionItems().get(0).getS());
        // One more undo leaves nothing to undo, because the draft steps made before recognition
        // can no longer be reached.
        stack.undo(RuntimeEnvironment.getApplication());
        assertFalse(canUndo.get(canUndo.size() - 1));
    }
}
