/*
 * Binds the crown_item layout: a FrameLayout root holding an image, a container and a text view,
 * all required. inflate builds the view tree and hands the root to bind. bind looks up crown_icon,
 * item_container and item_text in that order and throws on the first one absent, so a binding
 * returned by bind has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CrownItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final FrameLayout rootView;
    @androidx.annotation.NonNull
    public final ImageView crownIcon;
    @androidx.annotation.NonNull
    public final LinearLayout itemContainer;
    @androidx.annotation.NonNull
    public final TextView itemText;

    public CrownItemBinding(@androidx.annotation.NonNull FrameLayout rootView, @androidx.annotation.NonNull ImageView crownIcon,
            @androidx.annotation.NonNull LinearLayout itemContainer, @androidx.annotation.NonNull TextView itemText) {
        this.rootView = rootView;
        this.crownIcon = crownIcon;
        this.itemContainer = itemContainer;
        this.itemText = itemText;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CrownItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CrownItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the return value is the FrameLayout root, not parent.
        // addView then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.crown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CrownItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. For example, if item_text is absent, the first two
        // lookups succeed and the throw reports item_text.
        missingId: {
            id = R.id.crown_icon;
            ImageView crownIcon = ViewBindings.findChildViewById(rootView, id);
            if (crownIcon == null) {
                break missingId;
            }

            id = R.id.item_container;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.item_text;
            TextView itemText = ViewBindings.findChildViewById(rootView, id);
            if (itemText == null) {
                break missingId;
            }

            // Casting to FrameLayout fails with ClassCastException if the layout root changes
            // type.
            return new CrownItemBinding((FrameLayout) rootView, crownIcon, itemContainer, itemText);
        }
        // Resolves the numeric ID to its package:type/entry resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
