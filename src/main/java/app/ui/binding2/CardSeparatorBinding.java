/*
 * Wraps the card_separator layout, a ConstraintLayout holding a CardView and a plain View, in an
 * object exposing both as final fields. Each inflate overload ends in bind, which looks the two
 * children up by id and either returns the binding or throws naming the first view it could not
 * find.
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

public final class CardSeparatorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CardView cardBoard;
    @NonNull
    public final View line;

    public CardSeparatorBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull View view) {
        this.rootView = constraintLayout;
        this.cardBoard = cardView;
        this.line = view;
    }

    @NonNull
    public static CardSeparatorBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress; with CARD_BOARD present and LINE absent, the
        // exception names LINE.
        int id = R.id.CARD_BOARD;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.LINE;
            // LINE is taken as a plain View, so its concrete type is not checked.
            View findViewById = ViewBindings.findChildViewById(rootView, id);
            if (findViewById != null) {
                return new CardSeparatorBinding((ConstraintLayout) rootView, cardView, findViewById);
            }
        }
        // getResourceName gives the id's package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardSeparatorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardSeparatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false makes the inflater return the new view rather than root, so bind
        // searches the right tree. Adding to root afterward requires root to be non-null.
        View inflate = inflater.inflate(R.layout.card_separator, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
