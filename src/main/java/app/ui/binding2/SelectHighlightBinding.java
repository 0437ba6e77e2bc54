/*
 * Binds the select_highlight layout, a LinearLayout root holding a ConstraintLayout, a title
 * TextView and five rows, each wrapped in its own ColorIndicatorBinding. bind resolves the
 * children in a fixed order: the ConstraintLayout, then ROW_BASIC and ROW_HIGH1 to ROW_HIGH4, then
 * HIGHLIGHT_TITLE. Each row view is passed to ColorIndicatorBinding.bind as soon as it is found,
 * so the nested bindings are built before later IDs are checked. A missing ID aborts with a
 * NullPointerException naming it; the inflate overloads only create the view and hand it to bind.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectHighlightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout selectHighLayout;

  /**
   * Holds a nested binding built from the ROW_BASIC view, not the view itself.
   */
  @NonNull
  public final ColorIndicatorBinding rowBasic;

  /**
   * The four rowHigh fields follow ROW_HIGH1 to ROW_HIGH4 in order and are built the same way as
   * rowBasic.
   */
  @NonNull
  public final ColorIndicatorBinding rowHigh1;

  @NonNull
  public final ColorIndicatorBinding rowHigh2;

  @NonNull
  public final ColorIndicatorBinding rowHigh3;

  @NonNull
  public final ColorIndicatorBinding rowHigh4;

  @NonNull
  public final TextView highlightTitle;

  public SelectHighlightBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSelectHigh, @NonNull ColorIndicatorBinding rowBasic,
      @NonNull ColorIndicatorBinding rowHigh1, @NonNull ColorIndicatorBinding rowHigh2,
      @NonNull ColorIndicatorBinding rowHigh3, @NonNull ColorIndicatorBinding rowHigh4,
      @NonNull TextView tvHlTitle) {
    this.root = rootView;
    this.selectHighLayout = clSelectHigh;
    this.rowBasic = rowBasic;
    this.rowHigh1 = rowHigh1;
    this.rowHigh2 = rowHigh2;
    this.rowHigh3 = rowHigh3;
    this.rowHigh4 = rowHigh4;
    this.highlightTitle = tvHlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView attaches the view
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.select_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.SELECT_HIGH_LAYOUT;
      ConstraintLayout selectHighLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectHighLayout == null) {
        break missingId;
      }

      id = R.id.ROW_BASIC;
      // Found as a plain View because it is handed to ColorIndicatorBinding.bind on the next step
      // rather than stored directly.
      View rowBasic = ViewBindings.findChildViewById(rootView, id);
      if (rowBasic == null) {
        break missingId;
      }
      // Runs before ROW_HIGH1 is looked up, so anything this nested bind throws propagates ahead
      // of the missing-ID checks for later rows.
      ColorIndicatorBinding binding_rowBasic = ColorIndicatorBinding.bind(rowBasic);

      id = R.id.ROW_HIGH1;
      View rowHigh1 = ViewBindings.findChildViewById(rootView, id);
      if (rowHigh1 == null) {
        break missingId;
      }
      ColorIndicatorBinding binding_rowHigh1 = ColorIndicatorBinding.bind(rowHigh1);

      id = R.id.ROW_HIGH2;
      View rowHigh2 = ViewBindings.findChildViewById(rootView, id);
      if (rowHigh2 == null) {
        break missingId;
      }
      ColorIndicatorBinding binding_rowHigh2 = ColorIndicatorBinding.bind(rowHigh2);

      id = R.id.ROW_HIGH3;
      View rowHigh3 = ViewBindings.findChildViewById(rootView, id);
      if (rowHigh3 == null) {
        break missingId;
      }
      ColorIndicatorBinding binding_rowHigh3 = ColorIndicatorBinding.bind(rowHigh3);

      id = R.id.ROW_HIGH4;
      View rowHigh4 = ViewBindings.findChildViewById(rootView, id);
      if (rowHigh4 == null) {
        break missingId;
      }
      ColorIndicatorBinding binding_rowHigh4 = ColorIndicatorBinding.bind(rowHigh4);

      // The title is checked last, so it is reported only when every earlier view and nested
      // binding was resolved.
      id = R.id.HIGHLIGHT_TITLE;
      TextView tvHlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHlTitle == null) {
        break missingId;
      }

      // Needs a LinearLayout root; the constructor receives the nested bindings, not the raw row
      // views.
      return new SelectHighlightBinding((LinearLayout) rootView, selectHighLayout, binding_rowBasic,
          binding_rowHigh1, binding_rowHigh2, binding_rowHigh3, binding_rowHigh4, tvHlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
