package app.ui.binding2;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import q3.b_2;

/**
 * Holds typed handles to the views of one layout, looked up once in bind so callers never search
 * the tree again.
 */
public final class StyleListBinding implements b_2 {

    @N_2
    public final ConstraintLayout root;

    @N_2
    public final RecyclerView rvStyles;

    public StyleListBinding(@N_2 ConstraintLayout rootView, @N_2 RecyclerView rvStyles) {
        this.root = rootView;
        this.rvStyles = rvStyles;
    }

    @Override
    @N_2
    public ConstraintLayout getRoot() {
        return root;
    }

    @N_2
    public static StyleListBinding inflate(@N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @N_2
    public static StyleListBinding inflate(@N_2 LayoutInflater inflater, @P_2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Strings.p, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @N_2
    public static StyleListBinding bind(@N_2 View rootView) {
        int id = ai.ixtero.caption.edit.ResourceIds.Layouts.m6;
        RecyclerView rvStyles = (RecyclerView) q3.c.a(rootView, id);
        if (rvStyles == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new StyleListBinding((ConstraintLayout) rootView, rvStyles);
    }

}
