/*
 * Maps the image_add_name layout to six final fields: the LinearLayout root, three images, a card
 * container and a name label. inflate builds the tree and delegates to bind, which checks five ids
 * one after another. The first lookup that returns null stops the search and becomes the reported
 * id. On success, bind returns a binding whose fields are all non-null.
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

public final class ImageAddNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final TextView name;

  /**
   * Parameter names follow the layout ids while the fields use other names: ivSelect fills
   * selectImage, llAdd fills addImage and rlCard fills cardLayout.
   */
  public ImageAddNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivSelect, @NonNull ImageView llAdd, @NonNull RelativeLayout rlCard,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.image = ivImage;
    this.selectImage = ivSelect;
    this.addImage = llAdd;
    this.cardLayout = rlCard;
    this.name = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAddNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAddNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_add_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAddNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      id = R.id.ll_add;
      // The view under ll_add is taken as an ImageView. The result is typed by this assignment, so
      // a view of another type under this id fails with a ClassCastException at this line, not
      // with the missing-view error.
      ImageView llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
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

      return new ImageAddNameBinding((LinearLayout) rootView, ivImage, ivSelect, llAdd, rlCard,
          tvName);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
