/*
 * Holds direct references to the views of the colorindicator layout: a ConstraintLayout root that
 * contains a TextView and a plain View. Both inflate overloads create the layout and pass it to
 * bind. bind looks up each child by ID and either returns a binding with every field set or
 * throws, so a returned instance never has a null field.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorIndicatorBinding implements ViewBinding {

    @NonNull
    public final View colorIndicator;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ConstraintLayout root;

    public ColorIndicatorBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull View view) {
        this.root = constraintLayout;
        this.nameText = textView;
        this.colorIndicator = view;
    }

    @NonNull
    public static ColorIndicatorBinding bind(@NonNull View view) {
        // The id variable is reassigned before each lookup. When a check fails, it still holds the
        // ID of the first absent child, and the thrown message names that ID.
        int id = R.id.nameText;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.colorIndicator;
            View viewFindChildViewById = ViewBindings.findChildViewById(view, id);
            if (viewFindChildViewById != null) {
                // The cast fails with ClassCastException if the root view is not a
                // ConstraintLayout, even when both children were found.
                return new ColorIndicatorBinding((ConstraintLayout) view, textView, viewFindChildViewById);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ColorIndicatorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ColorIndicatorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.colorindicator, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
