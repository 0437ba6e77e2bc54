/*
 * Gives typed access to the views of the check_item layout, whose root is a LinearLayout. Both
 * inflate overloads inflate that layout and then pass the root to bind, and callers that already
 * hold an inflated view can call bind directly. bind looks up six required children in a fixed
 * order. It then either builds the holder from them or throws, naming the first child that was not
 * found. Every field is final and set once, so one instance stays tied to one view tree for its
 * whole life.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CheckItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View baseline;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TextView titleLabel;

  public CheckItemBinding(@NonNull LinearLayout rootView, @NonNull View baseline, @NonNull ImageView check,
      @NonNull TextView describe, @NonNull TextView leftLabel, @NonNull TextView rightLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.check = check;
    this.describe = describe;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // Always inflates with attachToParent false, so parent only lends its layout parameters.
    // Attaching happens separately below. When attachToParent is true, parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.check_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id is assigned before each lookup. When the block is left early, id still holds the child
    // that was not found: a layout without tvLeft reaches the throw with id equal to R.id.tvLeft.
    missingId: {
      id = R.id.baseline;
      View baseline = ViewBindings.findChildViewById(rootView, id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout, otherwise
      // ClassCastException is thrown here.
      return new CheckItemBinding((LinearLayout) rootView, baseline, check, describe, leftLabel,
          rightLabel, titleLabel);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message names the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
