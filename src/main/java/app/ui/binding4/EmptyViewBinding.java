/*
 * Binds the empty_view layout, a NestedScrollView holding a text child, to typed fields. Both
 * inflate overloads end in bind, which reuses the root as the container. It then looks up
 * R.id.tvNoData and throws a NullPointerException with that resource name when the text view is
 * missing.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyViewBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView emptyContainer;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final NestedScrollView rootView;

    public EmptyViewBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView noWorkContainer, @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.emptyContainer = noWorkContainer;
        this.emptyText = tvNoData;
    }

    /**
     * Precondition: rootView must be a NestedScrollView, otherwise the cast throws
     * ClassCastException before the child lookup runs.
     */
    @NonNull
    public static EmptyViewBinding bind(@NonNull View rootView) {
        // The container is the root view itself.
        NestedScrollView emptyContainer = (NestedScrollView) rootView;
        int id = R.id.tvNoData;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText != null) {
            return new EmptyViewBinding(emptyContainer, emptyContainer, emptyText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false only borrows its layout params. addView below
        // does the attaching, so attachToParent true requires a non-null parent.
        View inflate = inflater.inflate(R.layout.empty_view, parent, false);
        if (attachToParent) {
            // Because addView runs before bind, a missing child throws only after the root has
            // already been added to parent.
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
