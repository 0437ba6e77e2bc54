/*
 * Binds the upgrade_dialog layout, a LinearLayout root with four text views. bind checks the four
 * ids in order and throws for the first one absent, so the constructor is reached only when every
 * view was found. Both inflate forms route through bind, so they obey the same rule.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the camel-case id tvCancel, not tv_cancel as in DialogCommonBinding; tvConfirm
   * likewise uses a camel-case id.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvUpgradeDetail;

  /**
   * Resolved from its own id, tv_upgrade_detail2, separately from tvUpgradeDetail.
   */
  @NonNull
  public final TextView tvUpgradeDetail2;

  public UpgradeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvUpgradeDetail, @NonNull TextView tvUpgradeDetail2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvUpgradeDetail = tvUpgradeDetail;
    this.tvUpgradeDetail2 = tvUpgradeDetail2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates upgrade_dialog with parent only supplying layout parameters. Attaching to parent is
    // left to attachToParent below.
    View root = inflater.inflate(R.layout.upgrade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the exception can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_detail;
      TextView tvUpgradeDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDetail == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_detail2;
      TextView tvUpgradeDetail2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDetail2 == null) {
        break missingId;
      }

      return new UpgradeDialogBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvUpgradeDetail, tvUpgradeDetail2);
    }
    // Example: a layout with tvCancel and tvConfirm but no tv_upgrade_detail fails at the third
    // lookup, and the message names tv_upgrade_detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
