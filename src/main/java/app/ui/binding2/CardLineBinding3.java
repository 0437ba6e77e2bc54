/*
 * Binds the card_line layout. inflate builds the layout's views, and bind finds the card_board
 * CardView and the v_line view beneath the ConstraintLayout top view, then stores all three in
 * final fields. Lookups run in field order, and the first missing ID is named in a
 * NullPointerException. A top view of another type fails the cast with ClassCastException.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardLineBinding3 implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardBoard;

  @NonNull
  public final View vLine;

  public CardLineBinding3(@NonNull ConstraintLayout rootView, @NonNull CardView cardBoard,
      @NonNull View vLine) {
    this.root = rootView;
    this.cardBoard = cardBoard;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * id always holds the ID being searched, so when both children are absent the message names
   * card_board, since that check runs first.
   */
  @NonNull
  public static CardLineBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_board;
      CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast runs only after both children are found.
      return new CardLineBinding3((ConstraintLayout) rootView, cardBoard, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardLineBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLineBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.card_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
