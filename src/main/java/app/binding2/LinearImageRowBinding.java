/*
 * Holds the views of linear_image_row: a LinearLayout root and one ImageView looked up as
 * iv_image, the same ID that linear_image_item uses. inflate creates the tree and optionally
 * attaches it, then bind checks that the image exists and returns the binding or throws with the
 * ID's name.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LinearImageRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  public LinearImageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; the false argument keeps the inflater from
    // attaching the tree.
    View root = inflater.inflate(R.layout.linear_image_row, parent, false);
    if (attachToParent) {
      // attachToParent true demands a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearImageRowBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_image;
      // findChildViewById searches below rootView and returns null when no descendant has
      // iv_image.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new LinearImageRowBinding((LinearLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
