/*
 * Binds the describe_got_it_dialog layout: a LinearLayout root and TextViews for tv_describe,
 * tv_got_it and tv_title. Callers either inflate, which creates the tree and then calls bind, or
 * call bind on a root that is already inflated. bind resolves the three ids in order and returns
 * only when all of them exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DescribeGotItDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView gotIt;

  @NonNull
  public final TextView title;

  /**
   * Only assigns the fields; it makes no null checks despite the annotations.
   */
  public DescribeGotItDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView describe,
      @NonNull TextView gotIt, @NonNull TextView title) {
    this.rootView = rootView;
    this.describe = describe;
    this.gotIt = gotIt;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root keeps default
   * layout params.
   */
  @NonNull
  public static DescribeGotItDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescribeGotItDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.describe_got_it_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescribeGotItDialogBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, and a break from any step carries it to the error message
    // below. The exception therefore names exactly one missing view, the first in describe,
    // got-it, title order.
    int id;
    missingId: {
      id = R.id.tv_describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.tv_got_it;
      TextView gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DescribeGotItDialogBinding((LinearLayout) rootView, describe, gotIt, title);
    }
    // Reached only through a break, because a lookup chain that succeeds returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
