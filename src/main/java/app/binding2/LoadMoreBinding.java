/*
 * Binds the load_more layout, whose LinearLayout root holds three required views: two
 * LinearLayouts and a TextView, found under load_more_load_end_view, load_more_load_fail_view and
 * load_more_loading_view. bind checks them in that order and throws at the first missing one with
 * its resource name, so bind never builds a binding with a null view; inflate reaches bind after
 * creating the tree and optionally attaching it.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LoadMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadEnd;

  @NonNull
  public final TextView loadFail;

  @NonNull
  public final LinearLayout loadingView;

  public LoadMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadEnd,
      @NonNull TextView loadFail, @NonNull LinearLayout loadingView) {
    this.rootView = rootView;
    this.loadEnd = loadEnd;
    this.loadFail = loadFail;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps one bind path for both cases; a non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.load_more, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      // The order of these three lookups decides which ID the message names when several are
      // missing: load_more_load_end_view is reported before the other two.
      id = R.id.load_more_load_end_view;
      LinearLayout loadEnd = ViewBindings.findChildViewById(rootView, id);
      if (loadEnd == null) {
        break missingId;
      }

      id = R.id.load_more_load_fail_view;
      TextView loadFail = ViewBindings.findChildViewById(rootView, id);
      if (loadFail == null) {
        break missingId;
      }

      id = R.id.load_more_loading_view;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new LoadMoreBinding((LinearLayout) rootView, loadEnd, loadFail, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
