package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import L0.N_2;
import L0.P_2;
import q3.b_2;
import q3.c;

/**
 * Holds the four TextViews of R.layout.title_above_below. TitleAboveBelowCompactBinding uses the
 * same id names, but each bind receives its own root view.
 */
public final class TitleAboveBelowBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final TextView tvAbove;

  @N_2
  public final TextView tvBelow;

  @N_2
  public final TextView tvDescribe;

  @N_2
  public final TextView tvTitle;

  public TitleAboveBelowBinding(@N_2 LinearLayout rootView, @N_2 TextView tvAbove,
      @N_2 TextView tvBelow, @N_2 TextView tvDescribe, @N_2 TextView tvTitle) {
    this.rootView = rootView;
    this.tvAbove = tvAbove;
    this.tvBelow = tvBelow;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static TitleAboveBelowBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static TitleAboveBelowBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // parent is passed only so inflate can build matching layout params. The root, not parent, is
    // what gets bound.
    View root = inflater.inflate(R.layout.title_above_below, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static TitleAboveBelowBinding bind(@N_2 View rootView) {
    // The first missing id in the order tv_above, tv_below, tv_describe, tv_title is the one named
    // in the exception.
    int id;
    missingId: {
      id = R.id.tv_above;
      TextView tvAbove = (TextView) c.a(rootView, id);
      if (tvAbove == null) {
        break missingId;
      }

      id = R.id.tv_below;
      TextView tvBelow = (TextView) c.a(rootView, id);
      if (tvBelow == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) c.a(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) c.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or ClassCastException is thrown.
      return new TitleAboveBelowBinding((LinearLayout) rootView, tvAbove, tvBelow, tvDescribe,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
