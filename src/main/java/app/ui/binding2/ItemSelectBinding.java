/*
 * Binds the item_select layout: a ConstraintLayout root with flContent, imageView, ivDelete,
 * select and vWriteBorder. inflate creates the tree and calls bind, and bind checks each id in
 * turn. It builds the binding only if every lookup succeeds, and otherwise throws with the first
 * missing id's resource name.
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

public final class ItemSelectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final FrameLayout select;

    @NonNull
    public final View vWriteBorder;

    public ItemSelectBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContent,
            @NonNull ImageView imageView, @NonNull ImageView ivDelete, @NonNull FrameLayout select,
            @NonNull View vWriteBorder) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.imageView = imageView;
        this.ivDelete = ivDelete;
        this.select = select;
        this.vWriteBorder = vWriteBorder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves flContent, imageView, ivDelete, select and vWriteBorder in that order. For example,
     * a layout lacking ivDelete fails on the third lookup, and the message names ivDelete.
     */
    @NonNull
    public static ItemSelectBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, named in the error if that view is missing.
        int id;
        // Every failed lookup leaves this block through a break, so the code after it always sees
        // the failing id.
        missingId: {
            id = R.id.flContent;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ivDelete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.select;
            FrameLayout select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.vWriteBorder;
            View vWriteBorder = ViewBindings.findChildViewById(rootView, id);
            if (vWriteBorder == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all child lookups have passed.
            return new ItemSelectBinding((ConstraintLayout) rootView, flContent, imageView, ivDelete,
                    select, vWriteBorder);
        }
        // The resource name is looked up only when a view is missing, so the message carries the
        // id's package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Setting attachToParent true with a null parent fails at addView; otherwise parent only
     * shapes the root's layout params.
     */
    @NonNull
    public static ItemSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps root as the item view itself instead of parent.
        View root = inflater.inflate(R.layout.item_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a failure leaves root inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached item with no layout params from a container.
        return inflate(inflater, null, false);
    }
}
