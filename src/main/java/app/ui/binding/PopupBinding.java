/*
 * Wraps the popup layout, whose LinearLayout root is also the only view it exposes. inflate builds
 * the layout and calls bind, and bind does no child lookup at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  
  /**
   * Points at the same object as rootView, so changes through either field act on one view.
   */
  @NonNull
  public final LinearLayout popup;
  
  public PopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popup) {
    this.rootView = rootView;
    this.popup = popup;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.popup, parent, false);
    // A true attachToParent with a null parent fails at addView, since the inflater itself never
    // attaches.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static PopupBinding bind(@NonNull View rootView) {
    // The root view itself is the popup layout
    if (rootView != null) {
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout linearLayout = (LinearLayout)rootView;
      return new PopupBinding((LinearLayout)rootView, linearLayout);
    } 
    // Reached only when rootView is null; the message is the parameter name, not a resource name.
    throw new NullPointerException("rootView");
  }
}
