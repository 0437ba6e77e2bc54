/*
 * Exposes the credits layout's single text view alongside its LinearLayout root. inflate delegates
 * to bind, which fails fast with the resource name of tv_credits if that view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CreditsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;
    /**
     * Taken from the view with ID tv_credits.
     */
    @androidx.annotation.NonNull
    public final TextView credits;
    public CreditsBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView credits) {
        this.rootView = rootView;
        this.credits = credits;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CreditsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CreditsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the inflated root instead of parent. When
        // attachToParent is true, parent must be non-null for addView to succeed.
        View root = inflater.inflate(R.layout.credits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CreditsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // There is only one lookup, so id is always R.id.tv_credits when control reaches the throw
        // below, and the message names that view.
        missingId: {
            id = R.id.tv_credits;
            TextView credits = ViewBindings.findChildViewById(rootView, id);
            if (credits == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, or it throws
            // ClassCastException.
            return new CreditsBinding((LinearLayout) rootView, credits);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
