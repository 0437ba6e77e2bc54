/*
 * Gives typed access to the upgrade_card layout, whose root is a CardView. Its six required
 * children are an icon, a RelativeLayout container and four labels. The inflate overloads inflate
 * that layout and pass the root to bind. bind searches for ivIcon, rlGetPro, tvDescribe, tvNot,
 * tvTitle and tvUpgrade in that order. It either returns the filled holder or throws with the name
 * of the first id it could not find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class UpgradeCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView describe;

  /**
   * getProLayout is a public field, not an accessor method, despite its name. It holds the
   * RelativeLayout bound to rlGetPro.
   */
  @NonNull
  public final RelativeLayout getProLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView notLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView upgradeLabel;

  /**
   * The parameter order is icon, container, then the four labels. This follows bind rather than
   * the field declaration order. Four parameters are TextView, so swapping them compiles silently.
   */
  public UpgradeCardBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout getProLayout, @NonNull TextView describe, @NonNull TextView notLabel,
      @NonNull TextView titleLabel, @NonNull TextView upgradeLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.getProLayout = getProLayout;
    this.describe = describe;
    this.notLabel = notLabel;
    this.titleLabel = titleLabel;
    this.upgradeLabel = upgradeLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // Inflates with attaching turned off and leaves attaching to addView below. That call requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.upgrade_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // Each failed lookup leaves id on the view that is missing. For example, a card without tvNot
    // throws with the resource name for R.id.tvNot, even if tvTitle is missing too.
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.rlGetPro;
      RelativeLayout getProLayout = ViewBindings.findChildViewById(rootView, id);
      if (getProLayout == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.tvNot;
      TextView notLabel = ViewBindings.findChildViewById(rootView, id);
      if (notLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.tvUpgrade;
      TextView upgradeLabel = ViewBindings.findChildViewById(rootView, id);
      if (upgradeLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView. Any other root type throws ClassCastException
      // here.
      return new UpgradeCardBinding((CardView) rootView, icon, getProLayout, describe, notLabel,
          titleLabel, upgradeLabel);
    }
    // getResourceName converts the failing id into its package:id/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
