/*
 * Two tab index constants: origin is 0 and translation is 1.
 */
package ai.ixtero.caption.edit;

public class EditTabs {

    public static final int TAB_ORIGIN = 0;

    public static final int TAB_TRANSLATION;

    static {
        TAB_TRANSLATION = 1;
    }
}
