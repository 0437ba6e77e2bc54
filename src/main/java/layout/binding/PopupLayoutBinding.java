/*
 * Binds the popup_layout layout, whose LinearLayout root is also exposed as popupLayout. No child
 * lookup happens, so bind only checks the root for null and casts it.
 */
package layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 布局 layout/popup_layout.xml 的视图Binding对象。
 */
public final class PopupLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one root.
   */
  @NonNull
  public final LinearLayout popupLayout;

  public PopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popupLayout) {
    this.rootView = rootView;
    this.popupLayout = popupLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the returned view is the popup root itself.
    View root = inflater.inflate(R.layout.popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Treats the root as the popup layout; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout popupLayout = (LinearLayout) rootView;

    return new PopupLayoutBinding((LinearLayout) rootView, popupLayout);
  }
}
