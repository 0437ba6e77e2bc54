package ai.ixtero.caption.edit;

import ai.ixtero.caption.comm.model.GarrevoItemInfo;

import java.util.Comparator;

/**
 * Orders B-roll items by getBtms, ascending. The activity reference plays no part in the
 * comparison.
 */
public class EditActivity$GarrevoTimeComparator implements Comparator<GarrevoItemInfo> {
  public final EditActivity activity;

  public EditActivity$GarrevoTimeComparator(final EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(GarrevoItemInfo p1, GarrevoItemInfo p2) {
    // Long.compare gives the order without narrowing a long difference to int.
    return Long.compare(p1.getBtms(), p2.getBtms());
  }
}
