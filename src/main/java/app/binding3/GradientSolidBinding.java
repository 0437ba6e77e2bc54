/*
 * Binds the two RecyclerView lists of the gradient and solid layout under a LinearLayout root.
 * inflate builds the layout from AppResourceIds.LayoutIds.gradientSolid, and bind looks up
 * rvGradient and then rvSolid, throwing a NullPointerException that names the first one missing.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GradientSolidBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView gradientList;

  @NonNull
  public final RecyclerView solidList;

  /**
   * The parameters carry the view ID names: rvGradient is stored in gradientList and rvSolid in
   * solidList.
   */
  public GradientSolidBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvGradient, @NonNull RecyclerView rvSolid) {
    this.rootView = rootView;
    this.gradientList = rvGradient;
    this.solidList = rvSolid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientSolidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientSolidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind gets the inflated root rather than the parent; a true
    // attachToParent then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(AppResourceIds.LayoutIds.gradientSolid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientSolidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.ViewIds.rvGradient;
      RecyclerView rvGradient = ViewBindings.findChildViewById(rootView, id);
      if (rvGradient == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.rvSolid;
      RecyclerView rvSolid = ViewBindings.findChildViewById(rootView, id);
      if (rvSolid == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both lookups have succeeded.
      return new GradientSolidBinding((LinearLayout) rootView, rvGradient, rvSolid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
