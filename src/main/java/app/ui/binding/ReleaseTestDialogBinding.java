/*
 * Binds the release_test_dialog layout: an image view and three text views under a LinearLayout
 * root. inflate builds the layout and passes its root to bind, or callers bind an inflated view
 * directly. bind searches the four ids in order and stops with an exception at the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ReleaseTestDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;
  
  /**
   * Bound to R.id.cancel, an id without the iv_ prefix that other bindings use for images; the
   * cast requires an ImageView.
   */
  @NonNull
  public final ImageView cancelButton;
  
  /**
   * Bound to R.id.tv_pre; releaseText and testText come from tv_release and tv_test.
   */
  @NonNull
  public final TextView preText;
  
  @NonNull
  public final TextView releaseText;
  
  @NonNull
  public final TextView testText;
  
  public ReleaseTestDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelButton, @NonNull TextView preText, @NonNull TextView releaseText, @NonNull TextView testText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.preText = preText;
    this.releaseText = releaseText;
    this.testText = testText;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static ReleaseTestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ReleaseTestDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and parent only supplies layout params. addView below requires
    // a non-null parent when the flag is true.
    View view = inflater.inflate(R.layout.release_test_dialog, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static ReleaseTestDialogBinding bind(@NonNull View rootView) {
    // i is reassigned before each lookup, so whichever id first comes back null is still in i when
    // the throw is reached.
    int i = R.id.cancel;
    ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, i);
    if (imageView != null) {
      i = R.id.tv_pre;
      TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView1 != null) {
        i = R.id.tv_release;
        TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
        if (textView2 != null) {
          i = R.id.tv_test;
          TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, i);
          // Only after all four children resolve is the root cast to LinearLayout; another root
          // type throws ClassCastException.
          if (textView3 != null)
            return new ReleaseTestDialogBinding((LinearLayout)rootView, imageView, textView1, textView2, textView3); 
        } 
      } 
    } 
    // Example: with cancel and tv_pre present but tv_release absent, the message names tv_release,
    // and tv_test is never checked.
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
