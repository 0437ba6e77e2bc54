/*
 * Holds typed references to the views of the color panel layout, so callers can reach them without
 * repeated lookups. The inflate methods build the view tree from
 * AppResourceIds.LayoutIds.colorPanel, optionally attach it to a parent, and pass the root to
 * bind. bind finds each required child by its AppResourceIds.ViewIds entry and hands them all to
 * the constructor. If any child is absent, bind throws a NullPointerException naming the first one
 * missing.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorPanelBinding implements ViewBinding {
  /**
   * bind casts the view it is given to LinearLayout, so the layout's top element must be one or
   * bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each of the four numbered color slots has a frame, an image, a text view and a plain View, all
   * with the same number at the end of the name.
   */
  @NonNull
  public final FrameLayout flColor1;

  @NonNull
  public final FrameLayout flColor2;

  @NonNull
  public final FrameLayout flColor3;

  @NonNull
  public final FrameLayout flColor4;

  /**
   * The none slot has only a frame and an image, with no matching text view or select view.
   */
  @NonNull
  public final FrameLayout flColorNone;

  @NonNull
  public final ImageView ivColor1;

  @NonNull
  public final ImageView ivColor2;

  @NonNull
  public final ImageView ivColor3;

  @NonNull
  public final ImageView ivColor4;

  @NonNull
  public final ImageView ivColorNone;

  @NonNull
  public final ImageView ivHighlightClose;

  @NonNull
  public final TextView tvColor1;

  @NonNull
  public final TextView tvColor2;

  @NonNull
  public final TextView tvColor3;

  @NonNull
  public final TextView tvColor4;

  @NonNull
  public final View vSelectColor1;

  @NonNull
  public final View vSelectColor2;

  @NonNull
  public final View vSelectColor3;

  @NonNull
  public final View vSelectColor4;

  /**
   * Stores the given views as they are, without checking them; only bind guarantees that none is
   * null.
   */
  public ColorPanelBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flColor1,
      @NonNull FrameLayout flColor2, @NonNull FrameLayout flColor3,
      @NonNull FrameLayout flColor4, @NonNull FrameLayout flColorNone,
      @NonNull ImageView ivColor1, @NonNull ImageView ivColor2, @NonNull ImageView ivColor3,
      @NonNull ImageView ivColor4, @NonNull ImageView ivColorNone,
      @NonNull ImageView ivHighlightClose, @NonNull TextView tvColor1, @NonNull TextView tvColor2,
      @NonNull TextView tvColor3, @NonNull TextView tvColor4, @NonNull View vSelectColor1,
      @NonNull View vSelectColor2, @NonNull View vSelectColor3, @NonNull View vSelectColor4) {
    this.rootView = rootView;
    this.flColor1 = flColor1;
    this.flColor2 = flColor2;
    this.flColor3 = flColor3;
    this.flColor4 = flColor4;
    this.flColorNone = flColorNone;
    this.ivColor1 = ivColor1;
    this.ivColor2 = ivColor2;
    this.ivColor3 = ivColor3;
    this.ivColor4 = ivColor4;
    this.ivColorNone = ivColorNone;
    this.ivHighlightClose = ivHighlightClose;
    this.tvColor1 = tvColor1;
    this.tvColor2 = tvColor2;
    this.tvColor3 = tvColor3;
    this.tvColor4 = tvColor4;
    this.vSelectColor1 = vSelectColor1;
    this.vSelectColor2 = vSelectColor2;
    this.vSelectColor3 = vSelectColor3;
    this.vSelectColor4 = vSelectColor4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout parameters are not resolved against
   * any container, and the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static ColorPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so bind receives the panel's own root rather
    // than the parent it would otherwise return.
    View root = inflater.inflate(AppResourceIds.LayoutIds.colorPanel, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nineteen required children in a fixed order and builds the binding from them;
   * rootView is expected to be the panel's LinearLayout root.
   */
  @NonNull
  public static ColorPanelBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Labeled block used as the single failure exit: every null lookup breaks out to the shared
    // throw below.
    missingId: {
      id = AppResourceIds.ViewIds.flColor1;
      // ViewBindings.findChildViewById searches only the views below rootView, so an ID placed on
      // rootView itself would not be found.
      FrameLayout flColor1 = ViewBindings.findChildViewById(rootView, id);
      if (flColor1 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.flColor2;
      FrameLayout flColor2 = ViewBindings.findChildViewById(rootView, id);
      if (flColor2 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.flColor3;
      FrameLayout flColor3 = ViewBindings.findChildViewById(rootView, id);
      if (flColor3 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.flColor4;
      FrameLayout flColor4 = ViewBindings.findChildViewById(rootView, id);
      if (flColor4 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.flColorNone;
      FrameLayout flColorNone = ViewBindings.findChildViewById(rootView, id);
      if (flColorNone == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivColor1;
      ImageView ivColor1 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor1 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivColor2;
      ImageView ivColor2 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor2 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivColor3;
      ImageView ivColor3 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor3 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivColor4;
      ImageView ivColor4 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor4 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivColorNone;
      ImageView ivColorNone = ViewBindings.findChildViewById(rootView, id);
      if (ivColorNone == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.ivHighlightClose;
      ImageView ivHighlightClose = ViewBindings.findChildViewById(rootView, id);
      if (ivHighlightClose == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.tvColor1;
      TextView tvColor1 = ViewBindings.findChildViewById(rootView, id);
      if (tvColor1 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.tvColor2;
      TextView tvColor2 = ViewBindings.findChildViewById(rootView, id);
      if (tvColor2 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.tvColor3;
      TextView tvColor3 = ViewBindings.findChildViewById(rootView, id);
      if (tvColor3 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.tvColor4;
      TextView tvColor4 = ViewBindings.findChildViewById(rootView, id);
      if (tvColor4 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vSelectColor1;
      View vSelectColor1 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectColor1 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vSelectColor2;
      View vSelectColor2 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectColor2 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vSelectColor3;
      View vSelectColor3 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectColor3 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vSelectColor4;
      View vSelectColor4 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectColor4 == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the LinearLayout cast comes last, so a
      // missing child is reported before a wrong root type.
      return new ColorPanelBinding((LinearLayout) rootView, flColor1, flColor2, flColor3, flColor4,
          flColorNone, ivColor1, ivColor2, ivColor3, ivColor4, ivColorNone, ivHighlightClose,
          tvColor1, tvColor2, tvColor3, tvColor4, vSelectColor1, vSelectColor2, vSelectColor3,
          vSelectColor4);
    }
    // For example, if flColor3 is absent, id still holds AppResourceIds.ViewIds.flColor3, no later
    // lookups have run, and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
