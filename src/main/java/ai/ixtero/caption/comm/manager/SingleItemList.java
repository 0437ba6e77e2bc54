package ai.ixtero.caption.comm.manager;

import java.util.List;

public final class SingleItemList {
    /**
     * A null item throws NullPointerException inside ImmutableLists.
     */
    public static List ofSingle(Object item) {
        Object[] items = new Object[1];
        items[0] = item;
        return ImmutableLists.toUnmodifiableList(items);
    }
}
