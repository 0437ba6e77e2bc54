/*
 * Exposes the views of the image_state layout: a FrameLayout root holding an image card, separate
 * empty, loading and error areas, a progress bar, and selection and type images. inflate produces
 * the tree and passes it to bind, which resolves nine child ids in a fixed order and stops at the
 * first one missing. The resulting binding holds every view, root included, as a non-null final
 * field.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ImageStateBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final FrameLayout emptyFrame;

  @NonNull
  public final FrameLayout loadingFrame;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * The ten parameters are stored in order: cvImage, flEmpty, flLoading, ivError, ivImage,
   * ivSelect, ivType, llError and pbLoading map to cardImage, emptyFrame, loadingFrame,
   * errorImage, image, selectImage, typeImage, errorLayout and loadingBar.
   */
  public ImageStateBinding(@NonNull FrameLayout rootView, @NonNull CardView cvImage,
      @NonNull FrameLayout flEmpty, @NonNull FrameLayout flLoading, @NonNull ImageView ivError,
      @NonNull ImageView ivImage, @NonNull ImageView ivSelect, @NonNull ImageView ivType,
      @NonNull LinearLayout llError, @NonNull ProgressBar pbLoading) {
    this.rootView = rootView;
    this.cardImage = cvImage;
    this.emptyFrame = flEmpty;
    this.loadingFrame = flLoading;
    this.errorImage = ivError;
    this.image = ivImage;
    this.selectImage = ivSelect;
    this.typeImage = ivType;
    this.errorLayout = llError;
    this.loadingBar = pbLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view is attached separately below, so bind
    // receives the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.image_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageStateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The nine lookups run in the order cv_image, fl_empty, fl_loading, iv_error, iv_image,
    // iv_select, iv_type, ll_error, pb_loading. Only the first missing one is reported, so a tree
    // lacking both fl_loading and pb_loading produces a message about fl_loading.
    missingId: {
      id = R.id.cv_image;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.fl_empty;
      FrameLayout flEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flEmpty == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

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

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast to FrameLayout is the last
      // check and throws a ClassCastException for any other root type.
      return new ImageStateBinding((FrameLayout) rootView, cvImage, flEmpty, flLoading, ivError,
          ivImage, ivSelect, ivType, llError, pbLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
