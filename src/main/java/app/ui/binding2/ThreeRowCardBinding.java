/*
 * Provides typed fields for the three_row_card layout: a ConstraintLayout root with a CardView,
 * three LinearLayout rows and a line View. bind finds CARD_BOARD, FIRST_ROW, SECOND_ROW, THIRD_ROW
 * and LINE_VIEW in that order and throws a NullPointerException naming the first missing one; both
 * inflate overloads route through it.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeRowCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cardBoard;

  /**
   * firstRow, secondRow and thirdRow hold the views with IDs FIRST_ROW, SECOND_ROW and THIRD_ROW;
   * the constructor takes them as ll0, ll1 and ll2.
   */
  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final View lineView;

  public ThreeRowCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBoard, @NonNull LinearLayout ll0,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull View vLine) {
    this.root = rootView;
    this.cardBoard = cardBoard;
    this.firstRow = ll0;
    this.secondRow = ll1;
    this.thirdRow = ll2;
    this.lineView = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ThreeRowCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeRowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.three_row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeRowCardBinding bind(@NonNull View rootView) {
    // After a break this still holds the ID whose lookup returned null, which becomes the reported
    // resource name.
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.CARD_BOARD;
      CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = R.id.FIRST_ROW;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.SECOND_ROW;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.THIRD_ROW;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.LINE_VIEW;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the root is a ConstraintLayout.
      return new ThreeRowCardBinding((ConstraintLayout) rootView, cardBoard, firstRow, secondRow,
          thirdRow, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
