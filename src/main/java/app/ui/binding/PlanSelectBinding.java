/*
 * Binds the plan_select layout: a LinearLayout root with twelve required children, seven text
 * views and five image views. bind resolves them in alphabetical order of id name, so first,
 * fourth, second and third are not looked up in counting order, and the four iv_check ids fall
 * between them. The instance is built only after all twelve lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlanSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView custom;

  @NonNull
  public final TextView first;

  @NonNull
  public final TextView fourth;

  /**
   * Four separate fields rather than an array, each resolved by its own id, iv_check1 to
   * iv_check4.
   */
  @NonNull
  public final ImageView ivCheck1;

  @NonNull
  public final ImageView ivCheck2;

  @NonNull
  public final ImageView ivCheck3;

  @NonNull
  public final ImageView ivCheck4;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView third;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unLimit;

  /**
   * Parameters follow the same alphabetical order as bind, with the four check images between
   * fourth and second. Positional calls must keep exactly that sequence.
   */
  public PlanSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView custom, @NonNull TextView first,
      @NonNull TextView fourth, @NonNull ImageView ivCheck1, @NonNull ImageView ivCheck2,
      @NonNull ImageView ivCheck3, @NonNull ImageView ivCheck4, @NonNull TextView second,
      @NonNull TextView third, @NonNull TextView title, @NonNull TextView unLimit) {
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
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null, the inflater creates the view without layout parameters from a parent.
    View root = inflater.inflate(R.layout.plan_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanSelectBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception after the block reports the id that failed.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.custom;
      TextView custom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      id = R.id.first;
      TextView first = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      // fourth is looked up right after first because the order is alphabetical. A miss here is
      // reported before any of the iv_check ids are tried.
      id = R.id.fourth;
      TextView fourth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.iv_check1;
      ImageView ivCheck1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck1 == null) {
        break missingId;
      }

      id = R.id.iv_check2;
      ImageView ivCheck2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck2 == null) {
        break missingId;
      }

      id = R.id.iv_check3;
      ImageView ivCheck3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck3 == null) {
        break missingId;
      }

      id = R.id.iv_check4;
      ImageView ivCheck4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCheck4 == null) {
        break missingId;
      }

      id = R.id.second;
      TextView second = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      TextView third = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.un_limit;
      TextView unLimit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unLimit == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order. Two views of the same type passed in
      // swapped places would still compile but would bind the wrong widget to each field.
      return new PlanSelectBinding((LinearLayout) rootView, close, custom,
          first, fourth, ivCheck1, ivCheck2, ivCheck3, ivCheck4, second, third,
          title, unLimit);
    }
    // Example: a layout lacking both iv_check3 and un_limit fails at iv_check3, the seventh of the
    // twelve lookups, and the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
