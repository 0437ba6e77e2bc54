/*
 * Inflates a layout whose ConstraintLayout root holds a TabLayout, a ViewPager2, a LinearLayout
 * and an ImageView, and keeps those four children in final fields. inflate builds the tree and
 * bind resolves each child by id in order, throwing NullPointerException that names the first id
 * not found. The root is cast and the binding built only after all four lookups succeed. Nothing
 * here connects the tabs to the pager, so callers must do that.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainTabBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView shopButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final ViewPager2 viewPager;

    public MainTabBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView shopButton,
                                  @NonNull TabLayout tabLayout,
                                  @NonNull LinearLayout topContainer,
                                  @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.shopButton = shopButton;
        this.tabLayout = tabLayout;
        this.topContainer = topContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the layout's root rather than the parent.
        // The parent only contributes layout params.
        View root = inflater.inflate(R.layout.o, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabBinding bind(@NonNull View rootView) {
        // Lookups run in field order and stop at the first failure. If shopButton is present but
        // the tab layout is missing, the message names the second id.
        int id = R.id.w6;
        ImageView shopButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (shopButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.H6;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // CaptionEditBinding2 also looks up its topContainer under this id, and each binding
        // expects a LinearLayout there, or its cast throws ClassCastException.
        id = R.id.U6;
        LinearLayout topContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = R.id.q9;
        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting rootView requires a ConstraintLayout root. Any other root type throws here,
        // after all four children were found.
        return new MainTabBinding((ConstraintLayout) rootView, shopButton, tabLayout, topContainer,
            viewPager);
    }

}
