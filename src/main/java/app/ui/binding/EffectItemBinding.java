/*
 * Gives typed access to the effect_item layout's three image views under a FrameLayout root.
 * inflate builds the layout and delegates to bind, or callers bind an existing view directly. bind
 * resolves the ids in a fixed order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EffectItemBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;
  
  @NonNull
  public final ImageView background;
  
  @NonNull
  public final ImageView effect;
  
  /**
   * Bound to R.id.iv_pro; bind requires it like the other two images.
   */
  @NonNull
  public final ImageView pro;
  
  public EffectItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @NonNull ImageView effect, @NonNull ImageView pro) {
    this.rootView = rootView;
    this.background = background;
    this.effect = effect;
    this.pro = pro;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static EffectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static EffectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params. A true
    // attachToParent needs a non-null parent for addView.
    View view = inflater.inflate(R.layout.effect_item, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static EffectItemBinding bind(@NonNull View rootView) {
    // i tracks the id being searched. If iv_background is missing, neither iv_effect nor iv_pro is
    // looked up, and the exception names iv_background.
    int i = R.id.iv_background;
    ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, i);
    if (imageView1 != null) {
      i = R.id.iv_effect;
      ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, i);
      if (imageView2 != null) {
        i = R.id.iv_pro;
        ImageView imageView3 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        // Only once all three images are found is the root cast to FrameLayout.
        if (imageView3 != null)
          return new EffectItemBinding((FrameLayout)rootView, imageView1, imageView2, imageView3); 
      } 
    } 
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
