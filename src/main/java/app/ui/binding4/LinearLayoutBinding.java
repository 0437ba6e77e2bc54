/*
 * View binding for R.layout.linearlayout, whose LinearLayout root is the only view it exposes.
 * inflate parses the layout, attaches it to a parent only when asked, and hands the root to bind.
 */
package app.ui.binding4;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LinearLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LinearLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; false defers attaching to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; a null root is rejected above, and a root that is not a
    // LinearLayout throws ClassCastException on this cast.
    return new LinearLayoutBinding((LinearLayout) rootView);
  }
}
