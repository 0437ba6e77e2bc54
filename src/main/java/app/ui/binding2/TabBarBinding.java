/*
 * Binds the tab bar layout: a LinearLayout root holding a select image, a TabLayout and a
 * ViewPager2. bind resolves the three children in that order and stops at the first miss. Only a
 * complete set produces a binding; otherwise the missing id is reported in a NullPointerException.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView select;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public TabBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView select,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.select = select;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent's layout params but left detached. It is added to
        // parent only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(EditResIds.Layouts.TAB_BAR, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id, so the break carries the id of the first missing view
        // out of the block. For example, with select and tabLayout present but no pager, the
        // message names VIEW_PAGER.
        missingId: {
            id = EditResIds.Ids.SELECT;
            ImageView select = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }
            id = EditResIds.Ids.TAB_LAYOUT;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = EditResIds.Ids.VIEW_PAGER;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, the type the getRoot override returns.
            return new TabBarBinding((LinearLayout) rootView, select, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
