/*
 * Binds a layout whose ConstraintLayout root holds a CardView and a plain View, checking that both
 * exist before building the holder. The inflate overloads create the view tree and pass it to
 * bind. bind looks up each child by id in turn and stops at the first one it cannot find.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBoardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardBoard;

  @NonNull
  public final View vLine;

  public CardBoardBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBoard,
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

  @NonNull
  public static CardBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the view is added
    // afterwards and parent must be non-null.
    View root = inflater.inflate(AppResourceIds.LayoutIds.cardBoard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBoardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path below.
    // Reaching the return means both children were found.
    missingId: {
      id = AppResourceIds.ViewIds.cardBoard;
      CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new CardBoardBinding((ConstraintLayout) rootView, cardBoard, vLine);
    }
    // id still holds the id of the lookup that failed. So for a layout that has cardBoard but
    // lacks vLine, the message names vLine's resource, not cardBoard's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
