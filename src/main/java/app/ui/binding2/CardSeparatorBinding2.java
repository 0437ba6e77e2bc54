/*
 * Maps the card_separator layout onto fields: a ConstraintLayout root, the CardView inside it and
 * a line View. Whichever inflate overload is used, the view is passed to bind, which resolves both
 * children by ID and reports the first absent one by its resource name in a NullPointerException.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardSeparatorBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardBoard;

  @NonNull
  public final View lineView;

  public CardSeparatorBinding2(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBoard, @NonNull View vLine) {
    this.root = rootView;
    this.cardBoard = cardBoard;
    this.lineView = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardSeparatorBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSeparatorBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is passed; the parent receives the view
    // afterwards only if attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.card_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSeparatorBinding2 bind(@NonNull View rootView) {
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      // Checked before LINE_VIEW, so if both are absent the error names CARD_BOARD.
      id = R.id.CARD_BOARD;
      CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = R.id.LINE_VIEW;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout, so bind fails with ClassCastException for any
      // other root type.
      return new CardSeparatorBinding2((ConstraintLayout) rootView, cardBoard, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
