/*
 * Binds the selector_grid layout's ten required children under a LinearLayout top view: five
 * FrameLayouts and five ImageViews, one of each for none and for select 1 to 4. inflate creates
 * the views and calls bind. bind searches the five FrameLayout IDs and then the five ImageView
 * IDs, stopping at the first absent one with a NullPointerException that names it. The found views
 * are passed to the constructor in that same order and kept in final fields; no other state is
 * held.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectorGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * flNone and ivNone come from fl_none and iv_none; flSelectN and ivSelectN come from fl_selectN
   * and iv_selectN for N from 1 to 4.
   */
  @NonNull
  public final FrameLayout flNone;

  @NonNull
  public final FrameLayout flSelect1;

  @NonNull
  public final FrameLayout flSelect2;

  @NonNull
  public final FrameLayout flSelect3;

  @NonNull
  public final FrameLayout flSelect4;

  @NonNull
  public final ImageView ivNone;

  @NonNull
  public final ImageView ivSelect1;

  @NonNull
  public final ImageView ivSelect2;

  @NonNull
  public final ImageView ivSelect3;

  @NonNull
  public final ImageView ivSelect4;

  /**
   * Takes all FrameLayouts before all ImageViews. Because several arguments share each type,
   * swapping two of the same type still compiles and silently crosses fields, so callers must keep
   * the order.
   */
  public SelectorGridBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flNone,
      @NonNull FrameLayout flSelect1, @NonNull FrameLayout flSelect2,
      @NonNull FrameLayout flSelect3, @NonNull FrameLayout flSelect4,
      @NonNull ImageView ivNone, @NonNull ImageView ivSelect1,
      @NonNull ImageView ivSelect2, @NonNull ImageView ivSelect3,
      @NonNull ImageView ivSelect4) {
    this.root = rootView;
    this.flNone = flNone;
    this.flSelect1 = flSelect1;
    this.flSelect2 = flSelect2;
    this.flSelect3 = flSelect3;
    this.flSelect4 = flSelect4;
    this.ivNone = ivNone;
    this.ivSelect1 = ivSelect1;
    this.ivSelect2 = ivSelect2;
    this.ivSelect3 = ivSelect3;
    this.ivSelect4 = ivSelect4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * The FrameLayouts are searched first, so a layout missing both fl_select3 and iv_none reports
   * fl_select3. The ImageViews are checked only once all five FrameLayouts exist.
   */
  @NonNull
  public static SelectorGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_none;
      FrameLayout flNone = ViewBindings.findChildViewById(rootView, id);
      if (flNone == null) {
        break missingId;
      }

      id = R.id.fl_select1;
      FrameLayout flSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (flSelect1 == null) {
        break missingId;
      }

      id = R.id.fl_select2;
      FrameLayout flSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (flSelect2 == null) {
        break missingId;
      }

      id = R.id.fl_select3;
      FrameLayout flSelect3 = ViewBindings.findChildViewById(rootView, id);
      if (flSelect3 == null) {
        break missingId;
      }

      id = R.id.fl_select4;
      FrameLayout flSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (flSelect4 == null) {
        break missingId;
      }

      id = R.id.iv_none;
      ImageView ivNone = ViewBindings.findChildViewById(rootView, id);
      if (ivNone == null) {
        break missingId;
      }

      id = R.id.iv_select1;
      ImageView ivSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect1 == null) {
        break missingId;
      }

      id = R.id.iv_select2;
      ImageView ivSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect2 == null) {
        break missingId;
      }

      id = R.id.iv_select3;
      ImageView ivSelect3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect3 == null) {
        break missingId;
      }

      id = R.id.iv_select4;
      ImageView ivSelect4 = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect4 == null) {
        break missingId;
      }

      // The cast comes after all ten lookups, so a missing ID is reported before a wrong top-view
      // type.
      return new SelectorGridBinding((LinearLayout) rootView, flNone, flSelect1, flSelect2,
          flSelect3, flSelect4, ivNone, ivSelect1, ivSelect2, ivSelect3, ivSelect4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SelectorGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectorGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens below and requires parent
    // non-null.
    View root = inflater.inflate(R.layout.selector_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so if bind throws, the view stays in parent.
    return bind(root);
  }
}
