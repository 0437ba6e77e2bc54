/*
 * Holds the two child views of a LinearLayout-rooted layout, an ImageView and a RecyclerView,
 * found by id. inflate produces the tree, and bind resolves both children, failing with the id of
 * whichever is missing first.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class RoleListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final RecyclerView roleList;

  /**
   * Field and parameter names differ: ivCheck is stored as checkIcon and roleRecy as roleList.
   */
  public RoleListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull RecyclerView roleRecy) {
    this.root = rootView;
    this.checkIcon = ivCheck;
    this.roleList = roleRecy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RoleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false, so the layout's own root
    // reaches bind. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // The check icon is sought first, so if it is missing the message names R.id.j0 even when the
    // RecyclerView is absent too.
    missingId: {
      id = R.id.j0;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.O1;
      RecyclerView roleRecy = ViewBindings.findChildViewById(rootView, id);
      if (roleRecy == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new RoleListBinding((LinearLayout) rootView, ivCheck, roleRecy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
