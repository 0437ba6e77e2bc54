/*
 * Binds the normal title list layout: a ConstraintLayout root that holds a handler frame, a
 * RecyclerView and a WidgetNormalTitleView toolbar. inflate builds it from
 * R.layout.normaltitlelist, and bind resolves the children by ID, throwing a NullPointerException
 * that names the first one missing.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NormalTitleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHandler;

  /**
   * Same object as rootView, since bind stores the cast root here instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  /**
   * The parameters root and rv are stored in container and recyclerView.
   */
  public NormalTitleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHandler, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rv, @NonNull WidgetNormalTitleView toolBar) {
    this.rootView = rootView;
    this.flHandler = flHandler;
    this.container = root;
    this.recyclerView = rv;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalTitleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NormalTitleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the layout root; a true attachToParent
    // adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.normaltitlelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalTitleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flHandler;
      FrameLayout flHandler = ViewBindings.findChildViewById(rootView, id);
      if (flHandler == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the container is taken by casting the
      // root itself; this cast runs before the rv lookup, so a root that is not a ConstraintLayout
      // fails here even if later views are missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new NormalTitleListBinding((ConstraintLayout) rootView, flHandler, container,
          recyclerView, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
