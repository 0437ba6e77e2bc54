/*
 * Wraps the card_view layout. Its root is the only view the binding exposes, so bind needs no
 * child lookups and only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import cn.norvofen.caption.R;

public final class CardViewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final CardView rootView;
    public CardViewBinding(@androidx.annotation.NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public CardView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CardViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CardViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the card itself rather than parent. With
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CardViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // Rejects null explicitly before the cast. A non-null view that is not a CardView fails
        // the cast with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CardViewBinding((CardView) rootView);
    }
}
