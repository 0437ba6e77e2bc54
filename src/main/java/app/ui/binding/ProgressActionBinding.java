/*
 * Gives typed access to the progress_action layout's two text views and a divider view under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind resolves the
 * children in a fixed order and throws naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProgressActionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  
  @NonNull
  public final TextView confirm;
  
  @NonNull
  public final TextView progressAction;
  
  /**
   * Bound to R.id.v_base_line as a plain View, so any view class in the layout satisfies it.
   */
  @NonNull
  public final View baseLine;
  
  public ProgressActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView confirm, @NonNull TextView progressAction, @NonNull View baseLine) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.progressAction = progressAction;
    this.baseLine = baseLine;
  }
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }
  
  @NonNull
  public static ProgressActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  
  @NonNull
  public static ProgressActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View view = inflater.inflate(R.layout.progress_action, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
  
  @NonNull
  public static ProgressActionBinding bind(@NonNull View rootView) {
    // i keeps the id of the current lookup. Example: if tv_progress_action is missing, tv_confirm
    // has already been found, v_base_line is skipped, and the message names tv_progress_action.
    int i = R.id.tv_confirm;
    TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
    if (textView1 != null) {
      i = R.id.tv_progress_action;
      TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
      if (textView2 != null) {
        i = R.id.v_base_line;
        View view = ViewBindings.findChildViewById(rootView, i);
        // The root is cast to ConstraintLayout only after all three lookups succeed.
        if (view != null)
          return new ProgressActionBinding((ConstraintLayout)rootView, textView1, textView2, view); 
      } 
    } 
    String resourceName = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
