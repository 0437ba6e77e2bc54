/*
 * Binds the item_loading layout: a ConstraintLayout root holding flContent, flLoading, imageView,
 * select and vWriteBorder. inflate builds the tree from the resource and passes the root to bind.
 * bind returns a binding only when all five ids resolve, and otherwise throws with the name of the
 * first id it could not find.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final FrameLayout flLoading;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final FrameLayout select;

    @NonNull
    public final View vWriteBorder;

    public ItemLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent,
            @NonNull FrameLayout flLoading, @NonNull ImageView imageView,
            @NonNull FrameLayout select, @NonNull View vWriteBorder) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.flLoading = flLoading;
        this.imageView = imageView;
        this.select = select;
        this.vWriteBorder = vWriteBorder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the five children in field order. For example, with select absent, flContent,
     * flLoading and imageView are found, and the error names select.
     */
    @NonNull
    public static ItemLoadingBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, named in the error if that view is missing.
        int id;
        // Breaking out of this block skips the return and leaves id at the lookup that failed.
        missingId: {
            id = R.id.flContent;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.flLoading;
            FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
            if (flLoading == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.select;
            FrameLayout select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.vWriteBorder;
            // A plain View is requested, so any view class is accepted under vWriteBorder, while
            // the other four lookups need FrameLayout or ImageView.
            View vWriteBorder = ViewBindings.findChildViewById(rootView, id);
            if (vWriteBorder == null) {
                break missingId;
            }

            // The root cast runs only after all children are found and fails if the root is not a
            // ConstraintLayout.
            return new ItemLoadingBinding((ConstraintLayout) rootView, flContent, flLoading, imageView,
                    select, vWriteBorder);
        }
        // The id's resource name makes the message identify the layout entry rather than an
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent supplies layout params; with attachToParent true it must not be null, because addView
     * is called on it.
     */
    @NonNull
    public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach, so root is the item's own view; attaching happens
        // next if requested.
        View root = inflater.inflate(R.layout.item_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, root may already be a child of parent.
        return bind(root);
    }

    @NonNull
    public static ItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached item with no parent-derived layout params.
        return inflate(inflater, null, false);
    }
}
