/*
 * Gives typed, final access to the views of the card_list layout. Either inflate method builds the
 * tree and passes its root to bind. bind looks up each required child by id and hands them to the
 * constructor, so a binding exists only when every view was found. A failed lookup ends bind with
 * a NullPointerException naming the missing id.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView cardBoard;

    @NonNull
    public final LinearLayout llFirst;

    @NonNull
    public final LinearLayout llSecond;

    @NonNull
    public final LinearLayout llThird;

    @NonNull
    public final View vLine;

    public CardListBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBoard,
                           @NonNull LinearLayout ll0, @NonNull LinearLayout ll1,
                           @NonNull LinearLayout ll2, @NonNull View vLine) {
        this.rootView = rootView;
        this.cardBoard = cardBoard;
        this.llFirst = ll0;
        this.llSecond = ll1;
        this.llThird = ll2;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the inflater returns the new root rather than the
        // parent. The parent only shapes the root's layout params, and attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.card_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        // Resolves each required child view; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.cardBoard;
            CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
            if (cardBoard == null) {
                break missingId;
            }

            id = R.id.ll0;
            LinearLayout llFirst = ViewBindings.findChildViewById(rootView, id);
            if (llFirst == null) {
                break missingId;
            }

            id = R.id.ll1;
            LinearLayout llSecond = ViewBindings.findChildViewById(rootView, id);
            if (llSecond == null) {
                break missingId;
            }

            id = R.id.ll2;
            LinearLayout llThird = ViewBindings.findChildViewById(rootView, id);
            if (llThird == null) {
                break missingId;
            }

            id = R.id.vLine;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The cast runs only after every lookup has succeeded, and a layout whose root is not
            // a ConstraintLayout throws ClassCastException here.
            return new CardListBinding((ConstraintLayout) rootView, cardBoard, llFirst, llSecond,
                    llThird, vLine);
        }
        // Reached only by a break, with id left at the failed lookup. If ll1 is absent, cardBoard
        // and ll0 have already resolved and the message ends with the name of ll1 in
        // package:id/ll1 form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
