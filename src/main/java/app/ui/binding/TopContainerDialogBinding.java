/*
 * Binds the top_container_dialog layout: a CardView root with a FrameLayout, a close ImageView and
 * three TextViews. inflate creates the tree and calls bind. bind checks fl_top_container, ivClose,
 * tv_content, tv_negative and tv_positive in that order and returns a binding only when all five
 * exist. The first absent id stops the lookups and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TopContainerDialogBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Found by id fl_top_container and typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout topContainer;

  /**
   * Found by id ivClose, which is in camel case unlike the other ids here.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  /**
   * negative and positive are both TextView, so only the argument order at the constructor call in
   * bind decides which view each field gets.
   */
  public TopContainerDialogBinding(@NonNull CardView rootView,
      @NonNull FrameLayout topContainer, @NonNull ImageView close, @NonNull TextView content,
      @NonNull TextView negative, @NonNull TextView positive) {
    this.rootView = rootView;
    this.topContainer = topContainer;
    this.close = close;
    this.content = content;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach.
   */
  @NonNull
  public static TopContainerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopContainerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so parent only supplies layout params. addView below attaches
    // the view when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.top_container_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopContainerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so a layout lacking tv_negative reports that id and skips
    // tv_positive.
    missingId: {
      id = R.id.fl_top_container;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the layout root is another type.
      return new TopContainerDialogBinding((CardView) rootView, topContainer, close, content,
          negative, positive);
    }
    // getResourceName maps the failing id to its qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
