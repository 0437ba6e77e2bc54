package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the card_line layout, looked up once by bind.
 */
public final class CardLineBinding3 implements ViewBinding {
  @L0.N_2
  public final ConstraintLayout root;

  @L0.N_2
  public final CardView cardBoard;

  @L0.N_2
  public final View vLine;

  public CardLineBinding3(@L0.N_2 ConstraintLayout rootView, @L0.N_2 CardView cardBoard,
      @L0.N_2 View vLine) {
    this.root = rootView;
    this.cardBoard = cardBoard;
    this.vLine = vLine;
  }

  @Override
  @L0.N_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @L0.N_2
  public static CardLineBinding3 bind(@L0.N_2 View rootView) {
    int id;
    // Leaving this block by break skips the return. id then still holds the ID that came back
    // null, and the message reports it.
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

      // The root must be a ConstraintLayout, otherwise the cast throws.
      return new CardLineBinding3((ConstraintLayout) rootView, cardBoard, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @L0.N_2
  public static CardLineBinding3 inflate(@L0.N_2 LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against.
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static CardLineBinding3 inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
