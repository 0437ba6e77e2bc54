/*
 * Binds the translation_tip layout, a close image and three text views, under a CardView root.
 * inflate builds the layout and delegates to bind, or callers bind an inflated view directly. bind
 * resolves the four ids in order and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TranslationTipBinding implements ViewBinding {
  /**
   * The view given to bind, cast to CardView and returned by getRoot.
   */
  @NonNull
  public final CardView rootView;
  
  /**
   * Bound to R.id.iv_close and typed as ImageView.
   */
  @NonNull
  public final ImageView close;
  
  @NonNull
  public final TextView original;
  
  /**
   * Bound to R.id.tv_tip_detail; it is the third of the four lookups.
   */
  @NonNull
  public final TextView tipDetail;
  
  @NonNull
  public final TextView translation;
  
  public TranslationTipBinding(@NonNull CardView rootView, @NonNull ImageView close, @NonNull TextView original, @NonNull TextView tipDetail, @NonNull TextView translation) {
    this.rootView = rootView;
    this.close = close;
    this.original = original;
    this.tipDetail = tipDetail;
    this.translation = translation;
  }
  
  @Override
  @NonNull
  public CardView getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static TranslationTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static TranslationTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; it only uses parent for layout params. addView below throws if
    // attachToParent is true and parent is null.
    View view = inflater.inflate(R.layout.translation_tip, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static TranslationTipBinding bind(@NonNull View rootView) {
    // i follows the lookup order iv_close, tv_original, tv_tip_detail, tv_translation. A null
    // result leaves the failing id in i, and every later id goes unchecked.
    int i = R.id.iv_close;
    ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
    if (imageView != null) {
      i = R.id.tv_original;
      TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView1 != null) {
        i = R.id.tv_tip_detail;
        TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
        if (textView2 != null) {
          i = R.id.tv_translation;
          TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, i);
          // The root is cast to CardView only after all four children resolve; any other root type
          // throws ClassCastException.
          if (textView3 != null)
            return new TranslationTipBinding((CardView)rootView, imageView, textView1, textView2, textView3); 
        } 
      } 
    } 
    // Example: a layout without tv_translation passes the first three lookups, and the message
    // ends with id/tv_translation.
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
