/*
 * Inflates R.layout.l_tab_list, or wraps an existing root, and finds four children by id: two
 * images, a RecyclerView and a TabLayout. The root is held as a RelativeLayout. Both inflate
 * overloads delegate to bind, which either returns a binding with all fields non-null or throws.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView dragImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TabLayout tabs;

  public TabListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkImage,
      @NonNull ImageView dragImage, @NonNull RecyclerView list, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.dragImage = dragImage;
    this.list = list;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view is attached by the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.l_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup. For example, if list is missing, the break leaves id at
    // R.id.list, tabs is never searched, and the message names list.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.iv_drag;
      ImageView dragImage = ViewBindings.findChildViewById(rootView, id);
      if (dragImage == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails with ClassCastException.
      return new TabListBinding((RelativeLayout) rootView, checkImage, dragImage, list, tabs);
    }
    // Reached only through a break; getResourceName turns the failing id into a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
