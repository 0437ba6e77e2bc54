/*
 * Binds the title_above_below layout, a LinearLayout root with four required text views. bind
 * looks up tv_above, tv_below, tv_describe and tv_title in that order and builds the binding only
 * when all four exist. A missing view stops the lookups and raises an exception that names it.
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

public final class TitleAboveBelowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvAbove;

  @NonNull
  public final TextView tvBelow;

  /**
   * The id tv_describe is also bound in ComparisonRowBinding and GetProCardBinding; each class
   * looks it up only under its own root view.
   */
  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  public TitleAboveBelowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAbove,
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
  public static TitleAboveBelowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleAboveBelowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_above_below, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleAboveBelowBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the exception below with id still set.
    missingId: {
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

      // Casting the bound view requires it to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new TitleAboveBelowBinding((LinearLayout) rootView, tvAbove, tvBelow, tvDescribe,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
