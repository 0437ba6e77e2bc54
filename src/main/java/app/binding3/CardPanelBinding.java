/*
 * Gives typed access to the views of the card_panel layout: a ConstraintLayout root holding a
 * CardView, three LinearLayouts and a plain View. Both inflate overloads build the tree and pass
 * it to bind. bind looks up each child by id and calls the constructor only after that, so every
 * instance it returns has all six fields set. If any child is absent, bind throws a
 * NullPointerException naming that id instead of returning.
 */
package app.binding3;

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

public final class CardPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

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

    /**
     * Stores the views as given, with no lookup or null check. Only bind verifies them, so passing
     * views from another tree gives a binding that points into that tree.
     */
    public CardPanelBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardBoard,
            @NonNull LinearLayout ll0, @NonNull LinearLayout ll1,
            @NonNull LinearLayout ll2, @NonNull View vLine) {
        this.root = rootView;
        this.cardBoard = cardBoard;
        this.llFirst = ll0;
        this.llSecond = ll1;
        this.llThird = ll2;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CardPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params, but attaching is forced off here; addView below
        // attaches the root only when asked.
        View root = inflater.inflate(R.layout.card_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardPanelBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        // Lookups go in field order, so if ll_second and v_line are both absent, the message names
        // ll_second.
        missingId: {
            id = R.id.card_board;
            CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
            if (cardBoard == null) {
                break missingId;
            }

            id = R.id.ll_first;
            LinearLayout llFirst = ViewBindings.findChildViewById(rootView, id);
            if (llFirst == null) {
                break missingId;
            }

            id = R.id.ll_second;
            LinearLayout llSecond = ViewBindings.findChildViewById(rootView, id);
            if (llSecond == null) {
                break missingId;
            }

            id = R.id.ll_third;
            LinearLayout llThird = ViewBindings.findChildViewById(rootView, id);
            if (llThird == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            return new CardPanelBinding((ConstraintLayout) rootView, cardBoard, llFirst, llSecond,
                    llThird, vLine);
        }
        // id still holds the id that failed, and getResourceName turns it into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
