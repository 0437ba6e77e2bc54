/*
 * Keeps typed references to the views of the title_bar2 layout, whose root is a ConstraintLayout
 * holding an ImageView, a FrameLayout, a RecyclerView, a TextView and a nested ConstraintLayout.
 * bind resolves each child by id in a fixed order. The root field is filled from rootView itself
 * rather than found by id, so root and rootView are the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class TitleBarBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final FrameLayout flHandler;

  /**
   * Same object as rootView; set by a cast in bind, not by lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolBar;

  public TitleBarBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView endIcon,
      @NonNull FrameLayout flHandler, @NonNull ConstraintLayout root, @NonNull RecyclerView rv,
      @NonNull TextView title, @NonNull ConstraintLayout toolBar) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.flHandler = flHandler;
    this.root = root;
    this.rv = rv;
    this.title = title;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each id is stored before its lookup, so after a break id names the first missing child.
    // end_icon is checked first, then fl_handler, rv, title and tool_bar.
    missingId: {
      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.fl_handler;
      FrameLayout flHandler = ViewBindings.findChildViewById(rootView, id);
      if (flHandler == null) {
        break missingId;
      }

      // No id lookup here, because findChildViewById only searches children; the root is taken by
      // casting instead. A root that is not a ConstraintLayout throws ClassCastException before
      // rv, title or tool_bar are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // tool_bar is a second ConstraintLayout found under the root; the root itself never matches
      // a lookup.
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new TitleBarBinding2((ConstraintLayout) rootView, endIcon, flHandler, root, rv, title,
          toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
