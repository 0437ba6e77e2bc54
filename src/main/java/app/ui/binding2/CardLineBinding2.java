/*
 * Gives typed access to the card_line layout, whose ConstraintLayout root contains a CardView and
 * a line View. Inflating with or without a parent ends in bind, which checks CARD_BOARD and then
 * LINE_VIEW and throws for the first one it cannot find, so bind never returns a binding with a
 * null view.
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

public final class CardLineBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardBoard;

  @NonNull
  public final View lineView;

  public CardLineBinding2(@NonNull ConstraintLayout rootView,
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
  public static CardLineBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLineBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps attachment under
    // this method's control; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.card_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLineBinding2 bind(@NonNull View rootView) {
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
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

      return new CardLineBinding2((ConstraintLayout) rootView, cardBoard, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
