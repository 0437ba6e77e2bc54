/*
 * Binds the item_account layout: a RelativeLayout root holding three ImageViews and two TextViews.
 * Both inflate overloads produce the root and pass it to bind. bind looks up the five children in
 * order and either builds the binding or throws, naming the first id that was absent.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAccountBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView ivHeader;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final TextView tvAccount;

    @NonNull
    public final TextView tvName;

    public ItemAccountBinding(@NonNull RelativeLayout root, @NonNull ImageView ivHeader,
            @NonNull ImageView ivMore, @NonNull ImageView ivSelect, @NonNull TextView tvAccount,
            @NonNull TextView tvName) {
        this.root = root;
        this.ivHeader = ivHeader;
        this.ivMore = ivMore;
        this.ivSelect = ivSelect;
        this.tvAccount = tvAccount;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is not attached and gets no layout params from a container.
     */
    @NonNull
    public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the parent only as a source of layout params; the flag below decides whether
        // to attach.
        View root = inflater.inflate(R.layout.item_account, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the cast in the final constructor call throws
     * ClassCastException after all the lookups have passed.
     */
    @NonNull
    public static ItemAccountBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.ivHeader;
            // A view of another class under ivHeader throws ClassCastException at this assignment,
            // not through the missing-id path.
            ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.ivMore;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.ivSelect;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.tvAccount;
            TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed, so no field is null.
            return new ItemAccountBinding((RelativeLayout) rootView, ivHeader, ivMore, ivSelect,
                    tvAccount, tvName);
        }
        // For example, if ivSelect is absent, id still holds R.id.ivSelect here, and tvAccount and
        // tvName are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
