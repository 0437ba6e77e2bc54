/*
 * Binds the tab_list layout, a LinearLayout holding an image, a RecyclerView and a TabLayout.
 * inflate builds the tree and hands its root to bind. bind resolves iv_check, recycler_view and
 * tab_layout in that order. It either returns a binding with all three set or throws naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;

public final class TabListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    /**
     * Field names map to IDs: checkIcon is iv_check, list is recycler_view and tabs is tab_layout.
     */
    @androidx.annotation.NonNull
    public final ImageView checkIcon;

    @androidx.annotation.NonNull
    public final RecyclerView list;

    @androidx.annotation.NonNull
    public final TabLayout tabs;
    public TabListBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull ImageView checkIcon,
            @androidx.annotation.NonNull RecyclerView list, @androidx.annotation.NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.list = list;
        this.tabs = tabs;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TabListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TabListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the LinearLayout root instead of parent. Attaching is done
        // by hand and fails with NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.tab_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TabListBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step records its ID first. If only tab_layout is absent, the first two lookups
        // resolve and the message names tab_layout.
        missingId: {
            id = R.id.iv_check;
            ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new TabListBinding((LinearLayout) rootView, checkIcon, list, tabs);
        }
        // getResourceName converts the ID into its package:type/entry name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
