/*
 * Binds the got_it_dialog layout, a LinearLayout root holding a confirm TextView and a close
 * ImageView. Inflate creates the views and passes them to bind. Bind resolves both children by ID
 * and returns them with the root in an immutable holder, which getRoot exposes for attaching to a
 * dialog or container.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class GotItDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnGotIt;

  @NonNull
  public final ImageView ivClose;

  public GotItDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGotIt,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GotItDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GotItDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned view as the layout
    // root. Passing attachToParent as true with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.got_it_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GotItDialogBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, control jumps past the return. The id last assigned then gives the
    // resource name for the exception message.
    missingId: {
      id = R.id.btnGotIt;
      TextView btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new GotItDialogBinding((LinearLayout) rootView, btnGotIt, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
