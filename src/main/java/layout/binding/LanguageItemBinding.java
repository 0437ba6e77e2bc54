/*
 * Binds the language_item layout, a FrameLayout holding a divider View and a language TextView.
 * inflate feeds its root into bind, which finds both children by id or throws naming the first
 * absent id.
 */
package layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 布局 layout/language_item.xml 的视图Binding对象。
 */
public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Kept as a plain View, so any view type carrying the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView languageText;

  public LanguageItemBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull TextView languageText) {
    this.rootView = rootView;
    this.divider = divider;
    this.languageText = languageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes have nothing to generate params against and
    // are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // divider is checked first. If it is missing, tv_language_text is never looked up and the
    // error names divider.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_language_text;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new LanguageItemBinding((FrameLayout) rootView, divider, languageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
