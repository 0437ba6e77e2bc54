package ai.ixtero.caption.edit;

/**
 * Ids of the data-binding variables (what the data-binding compiler writes as BR): the tab
 * bindings' curTab (EmojiPickerBindingImpl names it CurTab).
 */
public class BR {
    public static final int _all = 0;

    public static final int curTab = 1;

    public static final int CurTab = curTab;
}
