/*
 * Wraps the select-border layout, a ConstraintLayout root with a content frame, an image, a delete
 * icon, a select frame and a border view, in typed final fields. inflate inflates
 * R.layout.selectborder and passes the root to bind. bind searches the root's descendants by R.id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. Renamed
 * fields are contentFrame from flContent, image from imageView, deleteIcon from ivDelete,
 * selectFrame from select and writeBorder from vWriteBorder.
 */
package app.binding3;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

public final class SelectBorderBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout contentFrame;

  @androidx.annotation.NonNull
  public final android.widget.ImageView image;

  @androidx.annotation.NonNull
  public final android.widget.ImageView deleteIcon;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout selectFrame;

  /**
   * Plain View, so any view class carrying this id is accepted.
   */
  @androidx.annotation.NonNull
  public final android.view.View writeBorder;

  /**
   * Takes the arguments under their id-based names and assigns them to the renamed fields without
   * checks; bind calls it in this order.
   */
  public SelectBorderBinding(@androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout root,
      @androidx.annotation.NonNull android.widget.FrameLayout flContent,
      @androidx.annotation.NonNull android.widget.ImageView imageView,
      @androidx.annotation.NonNull android.widget.ImageView ivDelete,
      @androidx.annotation.NonNull android.widget.FrameLayout select,
      @androidx.annotation.NonNull android.view.View vWriteBorder) {
    this.root = root;
    this.contentFrame = flContent;
    this.image = imageView;
    this.deleteIcon = ivDelete;
    this.selectFrame = select;
    this.writeBorder = vWriteBorder;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static SelectBorderBinding inflate(@androidx.annotation.NonNull
      LayoutInflater inflater) {
    // Passing no parent means the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SelectBorderBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new root instead of parent; attaching, if
    // requested, happens next.
    View root = inflater.inflate(R.layout.selectborder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the root is added before bind
      // runs, so a bind failure can leave it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SelectBorderBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // With both ivDelete and vWriteBorder missing, the first break happens at ivDelete and the
      // message names it.
      id = R.id.flContent;
      android.widget.FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.imageView;
      android.widget.ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      // A non-ImageView under this id fails here with ClassCastException, not through the
      // missing-id path.
      android.widget.ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.select;
      android.widget.FrameLayout select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.vWriteBorder;
      View vWriteBorder = ViewBindings.findChildViewById(rootView, id);
      if (vWriteBorder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is a ViewGroup of another class.
      return new SelectBorderBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, flContent,
          image, ivDelete, select, vWriteBorder);
    }
    // The id set just before the failed lookup becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
