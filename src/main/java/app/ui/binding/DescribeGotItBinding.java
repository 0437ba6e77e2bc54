/*
 * Gives typed access to the describe_got_it layout: a LinearLayout root with TextViews found by
 * tv_describe and tv_got_it. inflate creates the tree and delegates to bind, which resolves both
 * ids and either returns a complete binding or throws, naming the first id it could not find.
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

public final class DescribeGotItBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView gotIt;

  public DescribeGotItBinding(@NonNull LinearLayout rootView, @NonNull TextView describe,
      @NonNull TextView gotIt) {
    this.rootView = rootView;
    this.describe = describe;
    this.gotIt = gotIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescribeGotItBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescribeGotItBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. The attaching happens in the addView
    // step below and needs a non-null parent.
    View root = inflater.inflate(R.layout.describe_got_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescribeGotItBinding bind(@NonNull View rootView) {
    // With tv_describe present but tv_got_it absent, the second break leaves id equal to
    // R.id.tv_got_it, and that name goes into the message.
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

      // The LinearLayout cast throws ClassCastException if the layout root is any other view type.
      return new DescribeGotItBinding((LinearLayout) rootView, describe, gotIt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
