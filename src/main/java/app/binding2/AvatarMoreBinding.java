/*
 * Binds the avatar_more layout, a ConstraintLayout root holding a circular avatar image and a
 * second image, to typed fields. The inflate overloads build the tree and hand it to bind. bind
 * looks up both children in order and fails fast if either is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.norvofen.caption.R;

public final class AvatarMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView more;

  /**
   * The iv_image view becomes avatar and iv_more becomes more.
   */
  public AvatarMoreBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView ivImage,
      @NonNull ImageView ivMore) {
    this.rootView = rootView;
    this.avatar = ivImage;
    this.more = ivMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.avatar_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_image;
      CircleImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a root of the wrong type
      // surfaces as a ClassCastException rather than as the missing-view error.
      return new AvatarMoreBinding((ConstraintLayout) rootView, ivImage, ivMore);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
