/*
 * Inflates R.layout.l_image_item, or binds an existing root, and finds six child views by id: a
 * card, four images and a progress bar. The root is held as a FrameLayout. inflate always
 * delegates to bind, which either returns a binding with every field set or throws naming the
 * first missing id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final ProgressBar loadingBar;

  public ImageItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardImage,
      @NonNull ImageView errorImage, @NonNull ImageView image, @NonNull ImageView selectImage,
      @NonNull ImageView typeImage, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.errorImage = errorImage;
    this.image = image;
    this.selectImage = selectImage;
    this.typeImage = typeImage;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is the addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.l_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. For example, if cv_image and iv_error resolve but iv_image
    // does not, the break leaves id at R.id.iv_image and the remaining three lookups are skipped.
    int id;
    missingId: {
      id = R.id.cv_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      // R.id.iv_image is also looked up by AnimatedItemBinding; each binding searches only beneath
      // its own root, so the two do not collide.
      id = R.id.iv_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ImageItemBinding((FrameLayout) rootView, cardImage, errorImage, image, selectImage,
          typeImage, loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
