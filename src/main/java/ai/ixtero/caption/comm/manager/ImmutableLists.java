/*
 * Copies an array element by element into a new ArrayList sized to the array, throwing
 * NullPointerException at the first null element, and returns a read-only view.
 */
package ai.ixtero.caption.comm.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    public static List toUnmodifiableList(Object[] items) {
        ArrayList<Object> list = new ArrayList(items.length);
        int count = items.length;
        for (int index = 0; index < count; ) {
            Object item = items[index];
            // One null element aborts the whole copy, so no partial list is returned.
            Objects.requireNonNull(item);
            list.add(item);
            index++;
        }
        return Collections.unmodifiableList(list);
    }
}
