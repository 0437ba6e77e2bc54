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
 * Holds the views of R.layout.comparison_row. baseline is kept as a plain View, so bind applies no
 * cast to it.
 */
public final class ComparisonRowBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final View baseline;

  @N_2
  public final TextView tvDescribe;

  @N_2
  public final TextView tvLeft;

  @N_2
  public final TextView tvRight;

  public ComparisonRowBinding(@N_2 LinearLayout rootView, @N_2 View baseline,
      @N_2 TextView tvDescribe, @N_2 TextView tvLeft, @N_2 TextView tvRight) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.tvDescribe = tvDescribe;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static ComparisonRowBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static ComparisonRowBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to inflate. Attaching is done below, so the binding
    // wraps the row itself. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.comparison_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static ComparisonRowBinding bind(@N_2 View rootView) {
    // The id is assigned before each check, so the exception names the first missing id in the
    // order baseline, tv_describe, tv_left, tv_right.
    int id;
    missingId: {
      id = R.id.baseline;
      View baseline = c.a(rootView, id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) c.a(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = (TextView) c.a(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = (TextView) c.a(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Throws ClassCastException if the row layout's root is not a LinearLayout.
      return new ComparisonRowBinding((LinearLayout) rootView, baseline, tvDescribe, tvLeft, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
