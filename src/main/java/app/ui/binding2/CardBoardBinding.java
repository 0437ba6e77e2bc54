/*
 * Wraps the card_board layout, a ConstraintLayout holding a CardView and a plain View, in an
 * object with final fields for both. Both inflate overloads lead to bind, which looks the children
 * up by id and returns the binding or throws when one is absent.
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

public final class CardBoardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CardView cardBoard;
    @NonNull
    public final View line;

    public CardBoardBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull View view) {
        this.rootView = constraintLayout;
        this.cardBoard = cardView;
        this.line = view;
    }

    @NonNull
    public static CardBoardBinding bind(@NonNull View rootView) {
        // id holds whichever lookup ran last; when CARD_BOARD is found but LINE is not, the
        // exception names LINE.
        int id = R.id.CARD_BOARD;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.LINE;
            // LINE is read as a plain View, so a view of any type with that id is accepted.
            View findViewById = ViewBindings.findChildViewById(rootView, id);
            if (findViewById != null) {
                return new CardBoardBinding((ConstraintLayout) rootView, cardView, findViewById);
            }
        }
        // getResourceName turns the numeric id into its package:type/name form so the message is
        // readable.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardBoardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false keeps the return value the inflated view, which is what bind
        // searches. The view is added to root afterward, so attaching requires a non-null root.
        View inflate = inflater.inflate(R.layout.card_board, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
