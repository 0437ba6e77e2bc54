/*
 * Wraps the highlighttitle layout, a ConstraintLayout that holds a HighlightSelectView and a
 * WidgetNormalTitleView. bind looks up both children and returns a binding only when both exist;
 * otherwise it throws. Both inflate overloads go through bind.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.HighlightSelectView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HighlightTitleBinding implements ViewBinding {

    /**
     * Refers to the very same object as root, because bind passes the cast argument for both
     * constructor parameters.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final HighlightSelectView highlightSelect;

    @NonNull
    public final ConstraintLayout root;

    /**
     * Filled from the child with R.id.titleView, so the field name does not match the ID it is
     * found by.
     */
    @NonNull
    public final WidgetNormalTitleView toolBar;

    public HighlightTitleBinding(@NonNull ConstraintLayout constraintLayout, @NonNull HighlightSelectView highlightSelectView, @NonNull ConstraintLayout constraintLayout2, @NonNull WidgetNormalTitleView widgetNormalTitleView) {
        this.root = constraintLayout;
        this.highlightSelect = highlightSelectView;
        this.contentLayout = constraintLayout2;
        this.toolBar = widgetNormalTitleView;
    }

    @NonNull
    public static HighlightTitleBinding bind(@NonNull View view) {
        int id = R.id.highlightSelect;
        HighlightSelectView highlightSelectView = (HighlightSelectView) ViewBindings.findChildViewById(view, id);
        if (highlightSelectView != null) {
            // The cast happens only after the first check passes. A root of the wrong type is
            // therefore reported as ClassCastException only once highlightSelect has been found.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.titleView;
            WidgetNormalTitleView widgetNormalTitleView = (WidgetNormalTitleView) ViewBindings.findChildViewById(view, id);
            if (widgetNormalTitleView != null) {
                return new HighlightTitleBinding(constraintLayout, highlightSelectView, constraintLayout, widgetNormalTitleView);
            }
        }
        // id holds R.id.titleView if the title view was the absent child; otherwise it holds
        // R.id.highlightSelect.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static HighlightTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static HighlightTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used here only for layout parameters, and attaching is left to addView.
        // With attachToParent true, viewGroup must be non-null.
        View viewInflate = layoutInflater.inflate(R.layout.highlighttitle, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
