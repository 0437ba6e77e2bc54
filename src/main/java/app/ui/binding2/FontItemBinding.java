/*
 * Gives typed access to the font-item layout. inflate builds the tree and optionally attaches it.
 * bind resolves five children in a fixed order and then constructs the instance. The first child
 * missing in that order stops binding with an exception that names its resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FontItemBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fontItemParent;

  @NonNull
  public final ImageView fontPreview;

  @NonNull
  public final Guideline horLine;

  @NonNull
  public final Guideline verLine;

  @NonNull
  public final ImageView icClose;

  /**
   * Parameters follow bind's lookup order. horLine and verLine are both Guideline, so swapping
   * them in a call still compiles but exchanges the two lines.
   */
  public FontItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fontItemParent, @NonNull ImageView fontPreview,
      @NonNull Guideline horLine, @NonNull Guideline verLine, @NonNull ImageView icClose) {
    this.rootView = rootView;
    this.fontItemParent = fontItemParent;
    this.fontPreview = fontPreview;
    this.horLine = horLine;
    this.verLine = verLine;
    this.icClose = icClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Actual attachment happens through
    // addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fontitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fontItemParent;
      ConstraintLayout fontItemParent = ViewBindings.findChildViewById(rootView, id);
      if (fontItemParent == null) {
        break missingId;
      }

      id = R.id.fontPreview;
      ImageView fontPreview = ViewBindings.findChildViewById(rootView, id);
      if (fontPreview == null) {
        break missingId;
      }

      // Ids and field names differ here: glHorLine fills horLine and glVerLine fills verLine, so
      // searching by field name will not find the id.
      id = R.id.glHorLine;
      Guideline horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = R.id.glVerLine;
      Guideline verLine = ViewBindings.findChildViewById(rootView, id);
      if (verLine == null) {
        break missingId;
      }

      id = R.id.icClose;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new FontItemBinding((ConstraintLayout) rootView, fontItemParent, fontPreview, horLine,
          verLine, icClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
