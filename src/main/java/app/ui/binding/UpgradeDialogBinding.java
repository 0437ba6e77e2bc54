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
 * Holds the views of R.layout.upgrade_dialog. Its button ids are camelCase (tvCancel, tvConfirm),
 * unlike the other layouts. Renaming them in the layout means changing these R.id references as
 * well.
 */
public final class UpgradeDialogBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final TextView tvCancel;

  @N_2
  public final TextView tvConfirm;

  @N_2
  public final TextView tvUpgradeDetail;

  @N_2
  public final TextView tvUpgradeDetail2;

  public UpgradeDialogBinding(@N_2 LinearLayout rootView, @N_2 TextView tvCancel,
      @N_2 TextView tvConfirm, @N_2 TextView tvUpgradeDetail, @N_2 TextView tvUpgradeDetail2) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvUpgradeDetail = tvUpgradeDetail;
    this.tvUpgradeDetail2 = tvUpgradeDetail2;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static UpgradeDialogBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static UpgradeDialogBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind sees the dialog root. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.upgrade_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static UpgradeDialogBinding bind(@N_2 View rootView) {
    // Tracks the id under check. When c.a returns null, this id's resource name goes into the
    // NullPointerException message.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) c.a(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = (TextView) c.a(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_detail;
      TextView tvUpgradeDetail = (TextView) c.a(rootView, id);
      if (tvUpgradeDetail == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_detail2;
      TextView tvUpgradeDetail2 = (TextView) c.a(rootView, id);
      if (tvUpgradeDetail2 == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new UpgradeDialogBinding((LinearLayout) rootView, tvCancel, tvConfirm,
          tvUpgradeDetail, tvUpgradeDetail2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
