package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import L0.N_2;
import L0.P_2;
import q3.b_2;
import q3.c;

/**
 * Holds the views of R.layout.plan_select. ivCheck1 to ivCheck4 and close are ImageViews; first to
 * fourth, custom, title and unLimit are TextViews. The casts in bind enforce these types.
 */
public final class PlanSelectBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final ImageView close;

  @N_2
  public final TextView custom;

  @N_2
  public final TextView first;

  @N_2
  public final TextView fourth;

  @N_2
  public final ImageView ivCheck1;

  @N_2
  public final ImageView ivCheck2;

  @N_2
  public final ImageView ivCheck3;

  @N_2
  public final ImageView ivCheck4;

  @N_2
  public final TextView second;

  @N_2
  public final TextView third;

  @N_2
  public final TextView title;

  @N_2
  public final TextView unLimit;

  /**
   * Parameters follow alphabetical field order, not on-screen order. Eight of them are TextViews
   * and four are check ImageViews, so swapping two same-typed arguments still compiles but binds
   * the wrong views.
   */
  public PlanSelectBinding(@N_2 LinearLayout rootView, @N_2 ImageView close,
      @N_2 TextView custom, @N_2 TextView first,
      @N_2 TextView fourth, @N_2 ImageView ivCheck1, @N_2 ImageView ivCheck2,
      @N_2 ImageView ivCheck3, @N_2 ImageView ivCheck4, @N_2 TextView second,
      @N_2 TextView third, @N_2 TextView title, @N_2 TextView unLimit) {
    this.rootView = rootView;
    this.close = close;
    this.custom = custom;
    this.first = first;
    this.fourth = fourth;
    this.ivCheck1 = ivCheck1;
    this.ivCheck2 = ivCheck2;
    this.ivCheck3 = ivCheck3;
    this.ivCheck4 = ivCheck4;
    this.second = second;
    this.third = third;
    this.title = title;
    this.unLimit = unLimit;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static PlanSelectBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static PlanSelectBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned binding wraps the plan_select root. Adding
    // to parent happens only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.plan_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static PlanSelectBinding bind(@N_2 View rootView) {
    int id;
    // Twelve ids are checked in constructor order. The first one for which c.a returns null is
    // named in the exception, and later ids are not examined.
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) c.a(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.custom;
      TextView custom = (TextView) c.a(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.first;
      TextView first = (TextView) c.a(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.fourth;
      TextView fourth = (TextView) c.a(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.iv_check1;
      ImageView ivCheck1 = (ImageView) c.a(rootView, id);
      if (ivCheck1 == null) {
        break missingId;
      }

      id = R.id.iv_check2;
      ImageView ivCheck2 = (ImageView) c.a(rootView, id);
      if (ivCheck2 == null) {
        break missingId;
      }

      id = R.id.iv_check3;
      ImageView ivCheck3 = (ImageView) c.a(rootView, id);
      if (ivCheck3 == null) {
        break missingId;
      }

      id = R.id.iv_check4;
      ImageView ivCheck4 = (ImageView) c.a(rootView, id);
      if (ivCheck4 == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = (TextView) c.a(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      TextView third = (TextView) c.a(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) c.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.un_limit;
      TextView unLimit = (TextView) c.a(rootView, id);
      if (unLimit == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's order. The root cast throws ClassCastException
      // unless the layout's root is a LinearLayout.
      return new PlanSelectBinding((LinearLayout) rootView, close, custom,
          first, fourth, ivCheck1, ivCheck2, ivCheck3, ivCheck4, second, third,
          title, unLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
