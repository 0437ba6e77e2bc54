/*
 * Binds the loading-item layout, a ConstraintLayout root holding frames, an image and a border
 * view, to typed final fields. inflate inflates AppResourceIds.LayoutIds.loadingItem and hands the
 * root to bind. bind finds each child by id in a fixed order and throws a NullPointerException
 * naming the first absent id. Fields are renamed from their ids: contentFrame from flContent,
 * loadingFrame from flLoading, image from imageView, selectFrame from select and writeBorder from
 * vWriteBorder.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

public final class LoadingItemBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout contentFrame;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout loadingFrame;

  @androidx.annotation.NonNull
  public final android.widget.ImageView image;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout selectFrame;

  @androidx.annotation.NonNull
  public final android.view.View writeBorder;

  /**
   * Stores the arguments without null checks; bind supplies them in exactly this order.
   */
  public LoadingItemBinding(@androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout root,
      @androidx.annotation.NonNull android.widget.FrameLayout flContent,
      @androidx.annotation.NonNull android.widget.FrameLayout flLoading,
      @androidx.annotation.NonNull android.widget.ImageView imageView,
      @androidx.annotation.NonNull android.widget.FrameLayout select,
      @androidx.annotation.NonNull android.view.View vWriteBorder) {
    this.root = root;
    this.contentFrame = flContent;
    this.loadingFrame = flLoading;
    this.image = imageView;
    this.selectFrame = select;
    this.writeBorder = vWriteBorder;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root, which bind requires; the
    // parent only shapes the root's layout params.
    View root = inflater.inflate(AppResourceIds.LayoutIds.loadingItem, parent, false);
    if (attachToParent) {
      // Precondition: a null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LoadingItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // The first failing lookup decides the message: with both flLoading and select absent, it
      // names flLoading.
      id = AppResourceIds.ViewIds.flContent;
      android.widget.FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.flLoading;
      android.widget.FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.imageView;
      // An ImageView local means a view of another class under this id throws ClassCastException
      // instead of reaching the break.
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.select;
      android.widget.FrameLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vWriteBorder;
      // Plain View type, so bind checks only that this id is present, not the view's class.
      View vWriteBorder = ViewBindings.findChildViewById(rootView, id);
      if (vWriteBorder == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is a ViewGroup other than
      // ConstraintLayout.
      return new LoadingItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, flContent,
          flLoading, image, select, vWriteBorder);
    }
    // Resources.getResourceName converts the failing id into its full resource name, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
