/*
 * Gives typed access to the select_item layout's two nested ConstraintLayouts, an image and two
 * text views, all under a ConstraintLayout root. inflate builds the layout and hands its root to
 * bind. bind looks up five ids in order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SelectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  
  /**
   * Bound to R.id.cl_real_item, not an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout itemLayout;
  
  /**
   * Bound to R.id.cl_title; it is a separate layout from both the root and itemLayout.
   */
  @NonNull
  public final ConstraintLayout titleLayout;
  
  @NonNull
  public final ImageView select;
  
  /**
   * Bound to the short id R.id.tv, while title comes from R.id.tv_title.
   */
  @NonNull
  public final TextView text;
  
  @NonNull
  public final TextView title;
  
  public SelectItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout, @NonNull ConstraintLayout titleLayout, @NonNull ImageView select, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.titleLayout = titleLayout;
    this.select = select;
    this.text = text;
    this.title = title;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static SelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static SelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than the inflater, so a true attachToParent needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.select_item, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static SelectItemBinding bind(@NonNull View rootView) {
    // The lookup order is cl_real_item, cl_title, select, tv, tv_title. Example: if select is
    // missing, the two layouts have already been found, tv and tv_title are skipped, and the
    // message names select.
    int i = R.id.cl_real_item;
    ConstraintLayout constraintLayout1 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
    if (constraintLayout1 != null) {
      i = R.id.cl_title;
      ConstraintLayout constraintLayout2 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
      if (constraintLayout2 != null) {
        i = R.id.select;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
          i = R.id.tv;
          TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
          if (textView1 != null) {
            i = R.id.tv_title;
            TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
            // The root is cast to ConstraintLayout only once all five children are found.
            if (textView2 != null)
              return new SelectItemBinding((ConstraintLayout)rootView, constraintLayout1, constraintLayout2, imageView, textView1, textView2); 
          } 
        } 
      } 
    } 
    // The message uses the resource name of the id still held in i, in the form package:id/name.
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
