/*
 * Binds the generate layout to typed fields: a LinearLayout used as the generate control, two
 * ImageViews and a credits TextView. Inflate builds the tree and calls bind. Bind looks up the
 * four children in a fixed order and returns a holder with final references to them. If any child
 * is absent, it throws a NullPointerException naming that ID.
 */
package app.binding2;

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

public final class GenerateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnGenerate;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCredits;

  @NonNull
  public final TextView tvCredits;

  public GenerateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnGenerate,
      @NonNull ImageView ivClose, @NonNull ImageView ivCredits, @NonNull TextView tvCredits) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.ivClose = ivClose;
    this.ivCredits = ivCredits;
    this.tvCredits = tvCredits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent by hand rather than through the inflater, so that root stays
    // the inflated layout root that bind expects. This path needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenerateBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, and id is updated before each one. A break therefore reports
    // exactly the view whose lookup returned null, and the lookups after it are skipped.
    missingId: {
      id = R.id.btnGenerate;
      LinearLayout btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCredits;
      ImageView ivCredits = ViewBindings.findChildViewById(rootView, id);
      if (ivCredits == null) {
        break missingId;
      }

      id = R.id.tvCredits;
      TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvCredits == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws a ClassCastException.
      return new GenerateBinding((LinearLayout) rootView, btnGenerate, ivClose, ivCredits,
          tvCredits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
