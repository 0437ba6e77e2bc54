/*
 * Inflates the itemvideopopuplayout layout and wraps its LinearLayout root together with two
 * TextViews and a plain View between them. Both inflate overloads defer attachment and then call
 * bind. bind finds the three children by id and throws NullPointerException naming the first
 * missing one. The field delete is bound to popupActionOne and edit to popupActionZero, so the
 * field names do not follow the id numbering.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView edit;

  public SwipeMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView delete,
      @NonNull View divider, @NonNull TextView edit) {
    this.rootView = rootView;
    this.delete = delete;
    this.divider = divider;
    this.edit = edit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, so parent only shapes the layout
    // params. The separate addView then needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.itemvideopopuplayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's id.
    int id;
    missingId: {
      // Checked in the order delete, divider, edit. A layout lacking both popupActionOne and
      // popupActionZero reports popupActionOne.
      id = R.id.popupActionOne;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.viewIdLowerM;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.popupActionZero;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout. Any other root type throws
      // ClassCastException after all three lookups succeed.
      return new SwipeMenuBinding((LinearLayout) rootView, delete, divider, edit);
    }
    // getResourceName gives the failed id in package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
