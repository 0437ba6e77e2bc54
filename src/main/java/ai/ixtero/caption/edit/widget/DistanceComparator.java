/*
 * Orders caption item views by how close the nearer of their two horizontal edges lies to a given
 * scroll position, nearest first.
 */
package ai.ixtero.caption.edit.widget;

import java.util.Comparator;

public class DistanceComparator implements Comparator<CaptionItemView> {
    public final GuideRunnable guideRunnable;
    public final int scrollX;

    public DistanceComparator(GuideRunnable guideRunnable, int scrollX) {
        this.guideRunnable = guideRunnable;
        this.scrollX = scrollX;
    }

    @Override
    public int compare(CaptionItemView o1, CaptionItemView o2) {
        // The key is the smaller edge distance: left 100, right 300 and scrollX 250 give 50.
        return Math.min(Math.abs(o1.getLeft() - scrollX), Math.abs(o1.getRight() - scrollX)) -
                Math.min(Math.abs(o2.getLeft() - scrollX), Math.abs(o2.getRight() - scrollX));
    }
}
