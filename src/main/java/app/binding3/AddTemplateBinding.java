/*
 * Wraps a layout whose root is itself an ImageView, so one view is exposed under two fields.
 * inflate creates the view and hands it to bind, which casts it and builds the holder.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AddTemplateBinding implements ViewBinding {
  @NonNull
  public final ImageView root;

  @NonNull
  public final ImageView ivAddTemplate;

  public AddTemplateBinding(@NonNull ImageView rootView, @NonNull ImageView ivAddTemplate) {
    this.root = rootView;
    this.ivAddTemplate = ivAddTemplate;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }

  @NonNull
  public static AddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so its layout params apply to the root. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(AppResourceIds.LayoutIds.addTemplate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTemplateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so ivAddTemplate and root hold the same ImageView. A root of
    // another type fails this cast with a ClassCastException.
    ImageView ivAddTemplate = (ImageView) rootView;

    return new AddTemplateBinding((ImageView) rootView, ivAddTemplate);
  }
}
