/*
 * Holds typed references to the views of the template image item layout, made either by inflating
 * that layout through inflate or by wrapping an existing view with bind. Both inflate overloads
 * end in bind, which finds each required child by id and throws if one is absent, so a returned
 * binding has non-null views.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class TemplateImageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final ImageView previewImage;

  /**
   * The view found under the id cardView is stored as previewFrame; the constructor only assigns
   * fields and does no lookup or check.
   */
  public TemplateImageItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardView,
      @NonNull ImageView ivPreview) {
    this.rootView = rootView;
    this.previewFrame = cardView;
    this.previewImage = ivPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, and attaching
    // by hand below keeps the returned view the layout root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateImageItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateImageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = TemplateResources.TemplateIdResources.cardView;
      FrameLayout cardView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.previewImage;
      ImageView ivPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type fails here with
      // ClassCastException.
      return new TemplateImageItemBinding((FrameLayout) rootView, cardView, ivPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
