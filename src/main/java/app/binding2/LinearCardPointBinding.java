/*
 * Binds the linear_card_point layout: a LinearLayout root with a CardView, an ImageView and a
 * plain View beneath it. bind resolves the three children in the order card_board, iv_point,
 * v_line and throws on the first absent one, naming it; inflate builds the tree first and may add
 * it to a parent before delegating to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LinearCardPointBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView point;

  /**
   * Typed as plain View, so the lookup accepts whatever view carries v_line.
   */
  @NonNull
  public final View line;

  public LinearCardPointBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ImageView point, @NonNull View line) {
    this.rootView = rootView;
    this.card = card;
    this.point = point;
    this.line = line;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearCardPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearCardPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached; a non-null parent only lends layout parameters, and
    // attaching is handled by the check that follows.
    View root = inflater.inflate(R.layout.linear_card_point, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearCardPointBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.card_board;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.v_line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Requires a LinearLayout root; otherwise the cast throws ClassCastException.
      return new LinearCardPointBinding((LinearLayout) rootView, card, point, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
