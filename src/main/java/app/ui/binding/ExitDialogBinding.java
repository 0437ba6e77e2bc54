/*
 * Binds the exit_dialog layout: a LinearLayout root, two AppCompatButtons for cancel and quit, and
 * a message TextView. Views reach bind either from inflate or from a caller holding an inflated
 * root. bind resolves the ids cancel, quit and tv in that order before it builds the object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExitDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton quit;

  /**
   * Filled from the view with id tv, not from an id named after the field.
   */
  @NonNull
  public final TextView message;

  public ExitDialogBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton cancel,
      @NonNull AppCompatButton quit, @NonNull TextView message) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.quit = quit;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so parent only provides layout params. addView below
    // attaches it when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitDialogBinding bind(@NonNull View rootView) {
    int id;
    // The generic lookup is cast to the type of the variable. A view with id cancel or quit that
    // is not an AppCompatButton therefore fails with a ClassCastException rather than the
    // missing-view error.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.quit;
      AppCompatButton quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ExitDialogBinding((LinearLayout) rootView, cancel, quit, message);
    }
    // The message is the fixed prefix followed by the qualified resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
