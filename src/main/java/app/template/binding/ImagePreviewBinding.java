/*
 * Binds the image preview layout to typed view fields. inflate turns the layout resource into a
 * view tree and passes its root to bind. bind looks up the card frame and the preview image,
 * failing fast with the resource name of the first view it cannot find. The root must be a
 * FrameLayout, because bind casts it to one.
 */
package app.template.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/** Holds the views of the image preview layout. **/
public final class ImagePreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout cardView;

  @NonNull
  public final ImageView ivPreview;

  public ImagePreviewBinding(@NonNull FrameLayout root, @NonNull FrameLayout cardView,
      @NonNull ImageView ivPreview) {
    this.root = root;
    this.cardView = cardView;
    this.ivPreview = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards, so attachToParent alone
    // decides whether it is attached. Passing true requires a non-null parent.
    View root = inflater.inflate(cn.norvofen.caption.R.layout.image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = cn.norvofen.caption.R.id.card_view;
      FrameLayout cardView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = cn.norvofen.caption.R.id.iv_preview;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      return new ImagePreviewBinding((FrameLayout) rootView, cardView, ivPreview);
    }
    // getResourceName returns the full package:type/entry name, so the error message identifies
    // the exact missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
