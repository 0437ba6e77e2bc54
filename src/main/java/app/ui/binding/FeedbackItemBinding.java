/*
 * Binds the feedback_item layout: a ConstraintLayout root holding four TextViews and two plain
 * Views. inflate creates the tree and passes it to bind. bind resolves six ids in a fixed order
 * (desc, feed, good, line, line1, title) and constructs the binding only when every one is found.
 * Several fields have names that differ from their ids, so the id list in bind is the mapping to
 * check when the layout is edited.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView good;

  /**
   * Typed only as View, so a widget of any type with id line passes the lookup.
   */
  @NonNull
  public final View divider;

  /**
   * Filled from id line1.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView title;

  /**
   * The parameter order here must match the argument order at the constructor call in bind.
   * divider and bottomDivider are both View, so swapping them would still compile.
   */
  public FeedbackItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView describe,
      @NonNull TextView feedback, @NonNull TextView good, @NonNull View divider,
      @NonNull View bottomDivider, @NonNull TextView title) {
    this.rootView = rootView;
    this.describe = describe;
    this.feedback = feedback;
    this.good = good;
    this.divider = divider;
    this.bottomDivider = bottomDivider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: parent gives layout params and the addView below does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackItemBinding bind(@NonNull View rootView) {
    int id;
    // After each failed lookup, id holds that step's id. For example, a layout that has everything
    // except line1 stops at the fifth step and reports line1 without looking up title.
    missingId: {
      id = R.id.desc;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.feed;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.good;
      TextView good = ViewBindings.findChildViewById(rootView, id);
      if (good == null) {
        break missingId;
      }

      id = R.id.line;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.line1;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the root is some other view.
      return new FeedbackItemBinding((ConstraintLayout) rootView, describe, feedback, good, divider,
          bottomDivider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
