/*
 * Binds the pro_card layout: a CardView root containing a RelativeLayout and four TextViews for
 * title, description, get-pro and not labels. inflate produces the view tree, and bind resolves
 * each child by id in order. bind builds the binding only when all five are found; otherwise it
 * throws with the first missing id's name. References are final, so callers read them directly
 * without further lookups.
 */
package layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 布局 layout/pro_card.xml 的视图Binding对象。
 */
public final class ProCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout getProLayout;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView getProText;

  @NonNull
  public final TextView notText;

  @NonNull
  public final TextView titleText;

  public ProCardBinding(@NonNull CardView rootView, @NonNull RelativeLayout getProLayout,
      @NonNull TextView describe, @NonNull TextView getProText, @NonNull TextView notText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.getProLayout = getProLayout;
    this.describe = describe;
    this.getProText = getProText;
    this.notText = notText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so that the CardView root is returned. When attachToParent is true, the
    // root is then added through parent, which must be non-null.
    View root = inflater.inflate(R.layout.pro_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Order here is rl_get_pro, tv_describe, tv_get_pro, tv_not, tv_title. For example, a layout
    // missing both tv_not and tv_title reports tv_not.
    missingId: {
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
      TextView getProText = ViewBindings.findChildViewById(rootView, id);
      if (getProText == null) {
        break missingId;
      }

      id = R.id.tv_not;
      TextView notText = ViewBindings.findChildViewById(rootView, id);
      if (notText == null) {
        break missingId;
      }

      // TitleBarBinding looks up this same tv_title id, but each lookup searches only beneath its
      // own root, so the two layouts do not clash.
      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting requires a CardView root; otherwise a ClassCastException follows the successful
      // lookups.
      return new ProCardBinding((CardView) rootView, getProLayout, describe, getProText, notText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
