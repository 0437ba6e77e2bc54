/*
 * Binds the language_item layout, an image view and a text view under a FrameLayout root. inflate
 * builds the layout and passes its root to bind, which looks up iv_check and then tv_language_text
 * and throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LanguageItemBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  
  @NonNull
  public final ImageView check;
  
  @NonNull
  public final TextView languageText;
  
  public LanguageItemBinding2(@NonNull FrameLayout rootView, @NonNull ImageView check, @NonNull TextView languageText) {
    this.rootView = rootView;
    this.check = check;
    this.languageText = languageText;
  }
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static LanguageItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static LanguageItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.language_item, so the layout name differs from the class name. The
    // inflater never attaches; addView does, and it needs a non-null parent when attachToParent is
    // true.
    View view = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static LanguageItemBinding2 bind(@NonNull View rootView) {
    // If iv_check is absent, i stays at R.id.iv_check and tv_language_text is never searched.
    int i = R.id.iv_check;
    ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
    if (imageView != null) {
      i = R.id.tv_language_text;
      TextView textView = (TextView)ViewBindings.findChildViewById(rootView, i);
      // The FrameLayout cast happens only after both children are found; another root type throws
      // ClassCastException.
      if (textView != null)
        return new LanguageItemBinding2((FrameLayout)rootView, imageView, textView); 
    } 
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
