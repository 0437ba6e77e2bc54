/*
 * Wraps the confirm card layout as a CardView root with one TextView found under R.id.tvConfirm,
 * both held in final fields. Callers either inflate the layout, which builds the tree and then
 * calls bind, or call bind on a tree they already inflated. Every lookup and every failure happens
 * in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ConfirmDialogBinding2 implements ViewBinding {
    @NonNull
    public final CardView rootView;
    @NonNull
    public final TextView confirmText;

    public ConfirmDialogBinding2(@NonNull CardView rootView, @NonNull TextView confirmText) {
        this.rootView = rootView;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmDialogBinding2 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attachToParent false makes the call return the card itself rather than
        // the parent, so bind receives the right root. A non-null parent still supplies
        // LayoutParams, and the addView below does any attaching.
        View root = inflater.inflate(R.layout.confirmcard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDialogBinding2 bind(@NonNull View rootView) {
        int id = R.id.tvConfirm;
        TextView confirmText = ViewBindings.findChildViewById(rootView, id);
        if (confirmText != null) {
            // The cast runs only after the lookup succeeds, so a root that is not a CardView
            // throws ClassCastException here, not the missing-view error.
            return new ConfirmDialogBinding2((CardView) rootView, confirmText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
