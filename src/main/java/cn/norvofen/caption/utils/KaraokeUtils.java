package cn.norvofen.caption.utils;

import cn.norvofen.caption.models.KaraokeItem;

/**
 * Looks up the karaoke styles of the editor.
 */
public final class KaraokeUtils {

    private KaraokeUtils() {
    }

    /** The karaoke style of this id, or the first (none) style when no style has it. */
    public static KaraokeItem getKaraokeItem(int id) {
        java.util.List<KaraokeItem> items = AssUtils.getKaraokeItems();
        for (KaraokeItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return items.get(0);
    }
}
