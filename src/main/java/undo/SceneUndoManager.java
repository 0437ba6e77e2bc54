package undo;

import ai.ixtero.caption.edit.redoundo.OperationName;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo (up) and redo (down) history of the storyboard's scene texts. Each recorded operation keeps
 * the list before and after it with the focused row; moving up hands back the before-state with
 * the operation's undo message, moving down the after-state with its redo message. Recording a new
 * operation drops what could still be redone.
 */
public class SceneUndoManager {

    public interface Listener<T> {
        void onChanged(T value);
    }

    public interface DirectOperationResultListener {
        void onOperationApplied(int messageRes, List<String> updatedScenes, int updatedFocusPosition);
    }

    public Listener<Boolean> onUpEnabledChanged;
    public Listener<Boolean> onDownEnabledChanged;

    private DirectOperationResultListener resultListener;
    private final List<Record> records = new ArrayList<>();
    /** Number of records applied; records before it can be undone, from it on redone. */
    private int position = 0;

    private static final class Record {
        final OperationName operation;
        final List<String> before;
        final List<String> after;
        final int focusBefore;
        final int focusAfter;

        Record(OperationName operation, List<String> before, List<String> after, int focusBefore, int focusAfter) {
            this.operation = operation;
            this.before = new ArrayList<>(before);
            this.after = new ArrayList<>(after);
            this.focusBefore = focusBefore;
            this.focusAfter = focusAfter;
        }
    }

    public void setResultListener(DirectOperationResultListener listener) {
        this.resultListener = listener;
    }

    public void recordOperation(OperationName operation, List<String> before, List<String> after,
                                int focusBefore, int focusAfter) {
        while (records.size() > position) {
            records.remove(records.size() - 1);
        }
        records.add(new Record(operation, before, after, focusBefore, focusAfter));
        position = records.size();
        notifyEnabled();
    }

    /** Undoes the last applied operation. */
    public void moveUp() {
        if (!canMoveUp()) {
            return;
        }
        Record record = records.get(--position);
        notifyEnabled();
        if (resultListener != null) {
            resultListener.onOperationApplied(record.operation.getUndoId(), new ArrayList<>(record.before), record.focusBefore);
        }
    }

    /** Applies again the last undone operation. */
    public void moveDown() {
        if (!canMoveDown()) {
            return;
        }
        Record record = records.get(position++);
        notifyEnabled();
        if (resultListener != null) {
            resultListener.onOperationApplied(record.operation.getRedoId(), new ArrayList<>(record.after), record.focusAfter);
        }
    }

    public boolean canMoveUp() {
        return position > 0;
    }

    public boolean canMoveDown() {
        return position < records.size();
    }

    public void release() {
        records.clear();
        position = 0;
        resultListener = null;
        onUpEnabledChanged = null;
        onDownEnabledChanged = null;
    }

    private void notifyEnabled() {
        if (onUpEnabledChanged != null) {
            onUpEnabledChanged.onChanged(canMoveUp());
        }
        if (onDownEnabledChanged != null) {
            onDownEnabledChanged.onChanged(canMoveDown());
        }
    }
}
