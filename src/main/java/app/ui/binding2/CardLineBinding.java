/*
 * Wraps the card_line layout, a ConstraintLayout holding a CardView and a plain View, in an object
 * with final fields for both. The inflate overloads create the view tree and hand it to bind,
 * which finds each child by id and builds the binding or throws if one is missing.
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

public final class CardLineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final CardView cardBoard;
    @NonNull
    public final View line;

    public CardLineBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CardView cardView, @NonNull View view) {
        this.rootView = constraintLayout;
        this.cardBoard = cardView;
        this.line = view;
    }

    @NonNull
    public static CardLineBinding bind(@NonNull View rootView) {
        // id tracks the current lookup; if CARD_BOARD is found but LINE is not, the thrown message
        // names LINE.
        int id = R.id.CARD_BOARD;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.LINE;
            View findViewById = ViewBindings.findChildViewById(rootView, id);
            if (findViewById != null) {
                // The root cast requires the layout's top element to be a ConstraintLayout.
                return new CardLineBinding((ConstraintLayout) rootView, cardView, findViewById);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CardLineBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root gets container layout params only once the caller adds
        // it to one.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflater returns the new view itself, which bind needs.
        // Attaching happens by hand afterward and requires a non-null root.
        View inflate = inflater.inflate(R.layout.card_line, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
