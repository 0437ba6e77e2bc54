/*
 * Tests that SceneUndoManager reports undo and redo through its result listener and its up-enabled
 * callback. After one recorded scene delete, moveUp hands back the scenes before the edit with the
 * undo message, moveDown the scenes after it with the redo message, and a new edit after an undo
 * leaves nothing to redo.
 */
package undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ai.ixtero.caption.edit.redoundo.OperationName;
import cn.norvofen.caption.R;

/** Storyboard undo: up gives back the scenes before an edit, down the scenes after it. */
public class SceneUndoManagerTest {

    @Test
    public void undoThenRedoOfADeletedScene() {
        SceneUndoManager undo = new SceneUndoManager();
        List<Object[]> applied = new ArrayList<>();
        List<Boolean> upEnabled = new ArrayList<>();
        // Each applied step is kept as message resource, scenes and focus, so applied.get(0)[1] is
        // the first step's scene list.
        undo.setResultListener((messageRes, scenes, focus) -> applied.add(new Object[] {messageRes, scenes, focus}));
        undo.onUpEnabledChanged = upEnabled::add;

        List<String> before = new ArrayList<>(Arrays.asList("one", "two", "three"));
        List<String> after = new ArrayList<>(Arrays.asList("one", "three"));
        undo.recordOperation(OperationName.OPERATION_DELETE_SCENE, before, after, 1, 1);
        after.set(0, "changed later");   // the history keeps its own copies
        assertTrue(upEnabled.get(upEnabled.size() - 1));

        undo.moveUp();
        assertEquals(R.string.undo_delete_scene, applied.get(0)[0]);
        assertEquals(Arrays.asList("one", "two", "three"), applied.get(0)[1]);
        // The last value the callback got is false, since the history held only the one edit.
        assertFalse(upEnabled.get(upEnabled.size() - 1));
        undo.moveUp();                   // nothing more to undo
        assertEquals(1, applied.size());

        undo.moveDown();
        assertEquals(R.string.redo_delete_scene, applied.get(1)[0]);
        assertEquals(Arrays.asList("one", "three"), applied.get(1)[1]);

        // a new edit after an undo drops the redo
        undo.moveUp();
        // The moveUp above left the delete to redo; recording this edit replaces it.
        undo.recordOperation(OperationName.OPERATION_EDIT_SCENE, before, Arrays.asList("uno", "two", "three"), 0, 0);
        assertFalse(undo.canMoveDown());
    }
}
