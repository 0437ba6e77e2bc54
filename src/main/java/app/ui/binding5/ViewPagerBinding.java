/*
 * Binds the activity_view_pager layout, rooted in a ConstraintLayout, to twelve typed children,
 * the last a NoScrollViewPager. inflate inflates the layout and passes the root to bind. bind
 * searches for each child by id in a fixed order and gives up at the first absent one, throwing
 * NullPointerException with its resource name. Only after every child is found is the root cast
 * and the binding constructed with all fields non-null.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.NoScrollViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LinearLayout bottom;

    @NonNull
    public final ConstraintLayout bottomMain;

    @NonNull
    public final RecyclerView bottomRv;

    @NonNull
    public final TextView bottomTv;

    @NonNull
    public final AppCompatButton startEdit;

    @NonNull
    public final TabLayout tab;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleBack;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final ConstraintLayout toolBar;

    /**
     * Typed as NoScrollViewPager. A view with id view_pager of another class throws
     * ClassCastException when bind assigns it.
     */
    @NonNull
    public final NoScrollViewPager viewPager;

    /**
     * Stores the views as given and performs no checks. Non-null values come from bind's null
     * tests.
     */
    public ViewPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
        @NonNull LinearLayout bottom, @NonNull ConstraintLayout bottomMain,
        @NonNull RecyclerView bottomRv, @NonNull TextView bottomTv,
        @NonNull AppCompatButton startEdit, @NonNull TabLayout tab, @NonNull TextView title,
        @NonNull ImageView titleBack, @NonNull LinearLayout titleContainer,
        @NonNull ConstraintLayout toolBar, @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.bottom = bottom;
        this.bottomMain = bottomMain;
        this.bottomRv = bottomRv;
        this.bottomTv = bottomTv;
        this.startEdit = startEdit;
        this.tab = tab;
        this.title = title;
        this.titleBack = titleBack;
        this.titleContainer = titleContainer;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind cast to ConstraintLayout, the same object the layout was
        // inflated into.
        return rootView;
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps attach false so the returned view is the layout root, not the parent. The parent
        // still supplies layout params when present.
        View root = inflater.inflate(R.layout.activity_view_pager, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerBinding bind(@NonNull View rootView) {
        int id;
        // Assigning id before each search means a break out of this block leaves id on the view
        // that was not found. If tab and view_pager are both missing, the message names tab
        // because it is searched first.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.bottom;
            LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.bottom_main;
            ConstraintLayout bottomMain = ViewBindings.findChildViewById(rootView, id);
            if (bottomMain == null) {
                break missingId;
            }

            id = R.id.bottom_rv;
            RecyclerView bottomRv = ViewBindings.findChildViewById(rootView, id);
            if (bottomRv == null) {
                break missingId;
            }

            id = R.id.bottom_tv;
            TextView bottomTv = ViewBindings.findChildViewById(rootView, id);
            if (bottomTv == null) {
                break missingId;
            }

            id = R.id.start_edit;
            AppCompatButton startEdit = ViewBindings.findChildViewById(rootView, id);
            if (startEdit == null) {
                break missingId;
            }

            id = R.id.tab;
            TabLayout tab = ViewBindings.findChildViewById(rootView, id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_back;
            ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
            if (titleBack == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // The last lookup. Reaching the return below requires all twelve children to be
            // present.
            id = R.id.view_pager;
            NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException after every lookup has succeeded.
            return new ViewPagerBinding((ConstraintLayout) rootView, arrow, bottom, bottomMain,
                bottomRv, bottomTv, startEdit, tab, title, titleBack, titleContainer, toolBar,
                viewPager);
        }
        // getResourceName converts the failing id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
