/*
 * Wraps one item in a one-element read-only list through ImmutableLists, so a null item throws
 * NullPointerException.
 */
package ai.ixtero.caption.comm.manager;

import java.util.List;

public final class SingleItemList {
    @SuppressWarnings("unchecked")
    public static <T> List<T> ofSingle(T item) {
        Object[] items = new Object[1];
        items[0] = item;
        return (List<T>) ImmutableLists.toUnmodifiableList(items);
    }
}
