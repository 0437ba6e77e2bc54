/*
 * Gives typed access to relative_recycler_edit: a RelativeLayout root, which is also exposed as
 * body, plus seven descendants, namely three LinearLayouts, two RecyclerViews, a
 * WidgetNormalTitleView and a TextView. bind resolves them in a fixed order and throws
 * NullPointerException with the first missing ID's resource name, so a binding it returns has
 * every field set. inflate produces the tree, optionally adds it to a parent, and delegates to
 * bind.
 */
package app.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class RelativeRecyclerEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomEdit;

  @NonNull
  public final LinearLayout del;

  @NonNull
  public final LinearLayout edit;

  /**
   * Same object as rootView; bind casts the root once and passes it for both parameters.
   */
  @NonNull
  public final RelativeLayout body;

  @NonNull
  public final RecyclerView systemList;

  @NonNull
  public final WidgetNormalTitleView toolbar;

  /**
   * Found under the tv_user_lable ID.
   */
  @NonNull
  public final TextView userLabel;

  @NonNull
  public final RecyclerView userList;

  public RelativeRecyclerEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomEdit, @NonNull LinearLayout del, @NonNull LinearLayout edit,
      @NonNull RelativeLayout body, @NonNull RecyclerView systemList,
      @NonNull WidgetNormalTitleView toolbar, @NonNull TextView userLabel,
      @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.bottomEdit = bottomEdit;
    this.del = del;
    this.edit = edit;
    this.body = body;
    this.systemList = systemList;
    this.toolbar = toolbar;
    this.userLabel = userLabel;
    this.userList = userList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeRecyclerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeRecyclerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the same tree either way; parent, when non-null, still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.relative_recycler_edit, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeRecyclerEditBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ll_bottom_edit;
      LinearLayout bottomEdit = ViewBindings.findChildViewById(rootView, id);
      if (bottomEdit == null) {
        break missingId;
      }

      id = R.id.ll_del;
      LinearLayout del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // The root itself is also exposed as the body layout.
      RelativeLayout body = (RelativeLayout) rootView;

      id = R.id.system_recy;
      RecyclerView systemList = ViewBindings.findChildViewById(rootView, id);
      if (systemList == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      WidgetNormalTitleView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Lookups continue in the order system_recy, tool_bar, tv_user_lable, user_recy; the first
      // that returns null is the ID named in the exception.
      id = R.id.tv_user_lable;
      TextView userLabel = ViewBindings.findChildViewById(rootView, id);
      if (userLabel == null) {
        break missingId;
      }

      id = R.id.user_recy;
      RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // body fills both the rootView and body slots, so getRoot() and the body field return the
      // same RelativeLayout.
      return new RelativeRecyclerEditBinding(body, bottomEdit, del, edit, body,
          systemList, toolbar, userLabel, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
