/*
 * Binds the get_pro_dialog layout: a CardView root with a close ImageView, a RelativeLayout and
 * four TextViews. Either inflate overload builds the tree and calls bind. bind checks iv_close,
 * rl_get_pro, tv_describe, tv_get_pro, tv_not and tv_title in that order and returns a binding
 * only when all six are present. The first absent id ends the search and is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GetProDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView close;

  /**
   * A RelativeLayout found by rl_get_pro. getPro below is a separate TextView found by tv_get_pro.
   */
  @NonNull
  public final RelativeLayout getProLayout;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView getPro;

  /**
   * Filled from id tv_not.
   */
  @NonNull
  public final TextView notNow;

  @NonNull
  public final TextView title;

  public GetProDialogBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull RelativeLayout getProLayout, @NonNull TextView describe, @NonNull TextView getPro,
      @NonNull TextView notNow, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.getProLayout = getProLayout;
    this.describe = describe;
    this.getPro = getPro;
    this.notNow = notNow;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so no container affects the root's layout params.
   */
  @NonNull
  public static GetProDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetProDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent is, so parent only supplies layout params. The
    // addView below does the attaching and throws if parent is null.
    View root = inflater.inflate(R.layout.get_pro_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetProDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the failing id in place. For
    // example, a layout without tv_get_pro reports that id and never looks up tv_not or tv_title.
    missingId: {
      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.rl_get_pro;
      RelativeLayout getProLayout = ViewBindings.findChildViewById(rootView, id);
      if (getProLayout == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      TextView getPro = ViewBindings.findChildViewById(rootView, id);
      if (getPro == null) {
        break missingId;
      }

      id = R.id.tv_not;
      TextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException when the layout root has another type.
      return new GetProDialogBinding((CardView) rootView, close, getProLayout, describe, getPro, notNow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
