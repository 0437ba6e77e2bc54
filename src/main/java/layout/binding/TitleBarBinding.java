/*
 * Binds the title_bar layout, a LinearLayout root holding a close ImageView and a title TextView.
 * inflate passes the new root to bind, which finds both by id or throws with the name of the first
 * missing one.
 */
package layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 布局 layout/title_bar.xml 的视图Binding对象。
 */
public final class TitleBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from iv_close; no click handling is attached here.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView title;

  public TitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching via addView rather than inflate keeps the returned view the title bar root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // iv_close is checked before tv_title, so a layout lacking both reports iv_close.
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException.
      return new TitleBarBinding((LinearLayout) rootView, closeIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
