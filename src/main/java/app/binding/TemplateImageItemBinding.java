package app.binding;

import Z0.N_2;
import Z0.P_2;

import E3.b_2;
import E3.c;

import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the views of one template image item, looked up once in bind.
 */
public final class TemplateImageItemBinding implements b_2 {
  @N_2
  public final FrameLayout rootView;

  @N_2
  public final FrameLayout previewFrame;

  @N_2
  public final ImageView previewImage;

  public TemplateImageItemBinding(@N_2 FrameLayout rootView, @N_2 FrameLayout cardView,
      @N_2 ImageView ivPreview) {
    this.rootView = rootView;
    // The parameter named cardView is what becomes previewFrame.
    this.previewFrame = cardView;
    this.previewImage = ivPreview;
  }

  @Override
  @N_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @N_2
  public static TemplateImageItemBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static TemplateImageItemBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateImageItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static TemplateImageItemBinding bind(@N_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = TemplateResources.TemplateIdResources.cardView;
      // The view under the cardView id must be a FrameLayout here, or the cast throws
      // ClassCastException.
      FrameLayout cardView = (FrameLayout) c.a(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.previewImage;
      ImageView ivPreview = (ImageView) c.a(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // The root must also be a FrameLayout, or this cast throws.
      return new TemplateImageItemBinding((FrameLayout) rootView, cardView, ivPreview);
    }
    // Only reached through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
