/*
 * Inflates a layout with a ConstraintLayout root and a single RecyclerView, which bind finds by id
 * and stores alongside the root. A missing list throws NullPointerException naming its id.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StyleListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView rvStyles;

    public StyleListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvStyles) {
        this.root = rootView;
        this.rvStyles = rvStyles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StyleListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is detached and has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root rather than the parent.
        // Attaching, if asked, happens next and requires a non-null parent.
        View root = inflater.inflate(R.layout.p, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleListBinding bind(@NonNull View rootView) {
        int id = R.id.m6;
        RecyclerView rvStyles = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvStyles == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast only after the list is found, so a missing list is reported before a
        // wrong root type.
        return new StyleListBinding((ConstraintLayout) rootView, rvStyles);
    }

}
