/*
 * Gives typed access to the ratio_item layout. inflate builds the tree, and bind finds three
 * FrameLayout children and one ImageView by id. The binding is constructed only when all four
 * exist.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatioItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is passed to this type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout ratio1Container;

  @NonNull
  public final FrameLayout ratio2Container;

  @NonNull
  public final FrameLayout ratio3Container;

  @NonNull
  public final ImageView checkIcon;

  /**
   * bind passes the views in lookup order, and only after each one has been checked against null.
   */
  public RatioItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flRatio1,
      @NonNull FrameLayout flRatio2, @NonNull FrameLayout flRatio3,
      @NonNull ImageView ivCheck) {
    this.rootView = rootView;
    this.ratio1Container = flRatio1;
    this.ratio2Container = flRatio2;
    this.ratio3Container = flRatio3;
    this.checkIcon = ivCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; parent, when given, only supplies layout params. addView
    // below attaches the same root that bind receives.
    View root = inflater.inflate(R.layout.ratio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break skips to the lines after the block with id still set to the failing lookup. For
    // example, if fl_ratio1 and fl_ratio2 are found but fl_ratio3 is not, id holds R.id.fl_ratio3
    // and iv_check is never looked up.
    missingId: {
      id = R.id.fl_ratio1;
      FrameLayout ratio1Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio1Container == null) {
        break missingId;
      }

      id = R.id.fl_ratio2;
      FrameLayout ratio2Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio2Container == null) {
        break missingId;
      }

      id = R.id.fl_ratio3;
      FrameLayout ratio3Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio3Container == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if all four
      // children were found.
      return new RatioItemBinding((LinearLayout) rootView, ratio1Container, ratio2Container,
          ratio3Container, checkIcon);
    }
    // getResourceName turns the id into its full name, so the message identifies the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
