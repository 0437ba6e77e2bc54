/*
 * Binds the header_recycler layout, whose ConstraintLayout root holds a FrameLayout, a
 * RecyclerView and a title widget. The inflate overloads inflate this layout and delegate to bind.
 * bind checks the three children in order and exposes the root twice, once as rootView and once as
 * root.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderRecyclerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flHandler;
    /**
     * Refers to the same object as rootView, because bind passes one cast reference for both
     * constructor parameters.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final WidgetNormalTitleView toolBar;

    public HeaderRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flHandler, @NonNull ConstraintLayout root, @NonNull RecyclerView rv, @NonNull WidgetNormalTitleView toolBar) {
        this.rootView = rootView;
        this.flHandler = flHandler;
        this.root = root;
        this.rv = rv;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HeaderRecyclerBinding bind(@NonNull View view) {
        int id = R.id.fl_handler;
        FrameLayout flHandler = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (flHandler != null) {
            // The cast runs only after fl_handler is found. If fl_handler is missing, the
            // missing-view exception is thrown first; otherwise a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            ConstraintLayout root = (ConstraintLayout) view;
            id = R.id.rv;
            RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rv != null) {
                id = R.id.tool_bar;
                WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(view, id);
                if (toolBar != null) {
                    // For example, if tool_bar is absent, id was last set to tool_bar, and the
                    // exception below names it even though rv was found.
                    return new HeaderRecyclerBinding(root, flHandler, root, rv, toolBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static HeaderRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HeaderRecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root, which bind needs to cast.
        // Attaching the view is then done explicitly below.
        View inflate = layoutInflater.inflate(R.layout.header_recycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
