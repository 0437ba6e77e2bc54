/*
 * Binds the highlight_title2 layout: a LinearLayout root with a title TextView and an included
 * view wrapped in its own ColorIndicatorBinding. bind finds both by ID and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HighlightTitleBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding for the included layout, not a View; it is built from the child found under
   * the decorationColor ID.
   */
  @NonNull
  public final ColorIndicatorBinding decorationColor;

  @NonNull
  public final TextView highlightTitle;

  public HighlightTitleBinding2(@NonNull LinearLayout rootView,
      @NonNull ColorIndicatorBinding decorationColor, @NonNull TextView tvHlTitle) {
    this.rootView = rootView;
    this.decorationColor = decorationColor;
    this.highlightTitle = tvHlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightTitleBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightTitleBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.highlight_title2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightTitleBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.decorationColor;
      // Held as a plain View because it is passed straight to ColorIndicatorBinding.bind, which
      // receives a View.
      View decorationColor = ViewBindings.findChildViewById(rootView, id);
      if (decorationColor == null) {
        break missingId;
      }
      // Bound before the title lookup, so the nested bind runs even if tvHlTitle later turns out
      // to be missing.
      ColorIndicatorBinding binding_decorationColor = ColorIndicatorBinding.bind(decorationColor);

      id = R.id.tvHlTitle;
      TextView tvHlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHlTitle == null) {
        break missingId;
      }

      return new HighlightTitleBinding2((LinearLayout) rootView, binding_decorationColor,
          tvHlTitle);
    }
    // id still holds whichever of decorationColor or tvHlTitle failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
