/*
 * Binds the deduct_dialog layout, a LinearLayout root with five TextViews for account time,
 * cancel, confirm, deduct tip and video time. Callers inflate, which builds the tree under an
 * optional parent, or call bind on a root they already hold. bind resolves each child id in turn
 * and constructs the binding only when all five are present. A missing child stops the chain at
 * that id and raises a NullPointerException naming the resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeductDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountTime;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView deductTip;

  @NonNull
  public final TextView videoTime;

  /**
   * The constructor does no lookup or checking. Callers that go through bind get non-null views,
   * while direct callers must supply them.
   */
  public DeductDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTime,
      @NonNull TextView cancel, @NonNull TextView confirm, @NonNull TextView deductTip,
      @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.accountTime = accountTime;
    this.cancel = cancel;
    this.confirm = confirm;
    this.deductTip = deductTip;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeductDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeductDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps parent only as the source of layout params. The explicit addView
    // below does the attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.deduct_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeductDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, from tv_account_time to tv_video_time. If, say, tv_confirm is
    // missing, id still holds R.id.tv_confirm when the break leaves the block, and the last two
    // ids are never looked up.
    missingId: {
      id = R.id.tv_account_time;
      TextView accountTime = ViewBindings.findChildViewById(rootView, id);
      if (accountTime == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tv_deduct_tip;
      TextView deductTip = ViewBindings.findChildViewById(rootView, id);
      if (deductTip == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      return new DeductDialogBinding((LinearLayout) rootView, accountTime, cancel, confirm,
          deductTip, videoTime);
    }
    // getResourceName turns the int id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
