/*
 * Ties the image_name_card layout to typed fields for an image, a selection image, a card
 * container and a name label under a LinearLayout root. inflate creates the tree and optionally
 * attaches it. bind then resolves the four children in order and either constructs the binding or
 * throws with the missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ImageNameCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView name;

  /**
   * All five views are kept as passed, with rlCard stored as cardLayout and tvName as name;
   * nothing here verifies that they belong to one tree.
   */
  public ImageNameCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivSelect, @NonNull RelativeLayout rlCard, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.image = ivImage;
    this.selectImage = ivSelect;
    this.cardLayout = rlCard;
    this.name = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageNameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageNameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The image_name_card layout must have a LinearLayout root, because bind casts the root to
    // that type.
    View root = inflater.inflate(R.layout.image_name_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageNameCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so breaking out leaves id pointing at the child that
    // failed; the later ids are never searched.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.rl_card;
      RelativeLayout rlCard = ViewBindings.findChildViewById(rootView, id);
      if (rlCard == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ImageNameCardBinding((LinearLayout) rootView, ivImage, ivSelect, rlCard, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
