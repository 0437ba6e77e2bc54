/*
 * Gives typed access to the submit_list layout: a RecyclerView and a submit label under a
 * LinearLayout root. The inflate overloads inflate that layout and pass the root to bind. bind
 * looks up rvContent and then tvSubmit, and throws naming the first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class SubmitListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView submitLabel;

  /**
   * The content list comes before the submit label, in the same order bind finds them.
   */
  public SubmitListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView content,
      @NonNull TextView submitLabel) {
    this.rootView = rootView;
    this.content = content;
    this.submitLabel = submitLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubmitListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.submit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.rvContent;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Only checked once rvContent exists, so a layout lacking both reports rvContent.
      id = R.id.tvSubmit;
      TextView submitLabel = ViewBindings.findChildViewById(rootView, id);
      if (submitLabel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new SubmitListBinding((LinearLayout) rootView, content, submitLabel);
    }
    // Turns the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
