/*
 * Binds the item_tip layout: a RelativeLayout root holding an icon ImageView, a name TextView and
 * two ImageViews, tip and tip2. bind finds these four children in order and either builds the
 * binding or throws, naming the first one that was absent.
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

public final class ItemTipBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView tip;

    @NonNull
    public final ImageView tip2;

    public ItemTipBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
            @NonNull TextView name, @NonNull ImageView tip, @NonNull ImageView tip2) {
        this.root = root;
        this.icon = icon;
        this.name = name;
        this.tip = tip;
        this.tip2 = tip2;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is not attached and gets no layout params.
     */
    @NonNull
    public static ItemTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies only layout params here; attaching is done below, and only when the
        // flag is set.
        View root = inflater.inflate(R.layout.item_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static ItemTipBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            // Assigning id before each lookup is what lets the message after the block name the
            // failing view.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tip;
            ImageView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            id = R.id.tip2;
            ImageView tip2 = ViewBindings.findChildViewById(rootView, id);
            if (tip2 == null) {
                break missingId;
            }

            return new ItemTipBinding((RelativeLayout) rootView, icon, name, tip, tip2);
        }
        // For example, if tip is absent while icon and name exist, id is R.id.tip here and tip2 is
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
