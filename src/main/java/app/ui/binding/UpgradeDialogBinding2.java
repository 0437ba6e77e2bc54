/*
 * Inflates or wraps the upgrade_dialog_2 layout and keeps final references to its LinearLayout
 * root, one FrameLayout and six TextViews. The inflate overloads hand the root to bind. bind
 * checks each child id in turn, stops at the first one not found and throws with that id's
 * resource name. Callers reach the views through the public fields after a successful bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class UpgradeDialogBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flUpgrade;

  @NonNull
  public final TextView tvAccountCredits;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvDescribeTip;

  @NonNull
  public final TextView tvVideoLength;

  public UpgradeDialogBinding2(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flUpgrade, @NonNull TextView tvAccountCredits,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvDescribe,
      @NonNull TextView tvDescribeTip, @NonNull TextView tvVideoLength) {
    this.rootView = rootView;
    this.flUpgrade = flUpgrade;
    this.tvAccountCredits = tvAccountCredits;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDescribe = tvDescribe;
    this.tvDescribeTip = tvDescribeTip;
    this.tvVideoLength = tvVideoLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root rather than the parent, which is
    // what bind needs. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.upgrade_dialog_2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeDialogBinding2 bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Check order decides which id the error names. With fl_upgrade and tv_cancel both missing,
      // only fl_upgrade is reported.
      id = R.id.fl_upgrade;
      FrameLayout flUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (flUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_account_credits;
      TextView tvAccountCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountCredits == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_describe_tip;
      TextView tvDescribeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribeTip == null) {
        break missingId;
      }

      id = R.id.tv_video_length;
      TextView tvVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLength == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root itself is cast, not looked
      // up, and throws ClassCastException if it is not a LinearLayout.
      return new UpgradeDialogBinding2((LinearLayout) rootView, flUpgrade, tvAccountCredits,
          tvCancel, tvConfirm, tvDescribe, tvDescribeTip, tvVideoLength);
    }
    // id still holds the value from the failed check, so this resolves the name of that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
