/*
 * Binds the title_above_below_compact layout with the same four text view ids and the same
 * LinearLayout root type as TitleAboveBelowBinding. Its bind follows the same lookup order and
 * stops at the first missing view, so this layout has to keep all four ids for the class to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleAboveBelowCompactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAbove;

  @NonNull
  public final TextView tvBelow;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references unchecked; bind confirms that each view is present before this runs.
   */
  public TitleAboveBelowCompactBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAbove,
      @NonNull TextView tvBelow, @NonNull TextView tvDescribe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAbove = tvAbove;
    this.tvBelow = tvBelow;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleAboveBelowCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAboveBelowCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the compact layout, not title_above_below, even though the ids match. The two
    // binding classes therefore each produce their own layout at this step.
    View root = inflater.inflate(R.layout.title_above_below_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAboveBelowCompactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup runs on rootView's own hierarchy, so views elsewhere in the window with the
      // same id are not found.
      id = R.id.tv_above;
      TextView tvAbove = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAbove == null) {
        break missingId;
      }

      id = R.id.tv_below;
      TextView tvBelow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBelow == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleAboveBelowCompactBinding((LinearLayout) rootView, tvAbove, tvBelow, tvDescribe,
          tvTitle);
    }
    // Example: if only tv_title is missing, the first three lookups pass and the message names
    // tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
