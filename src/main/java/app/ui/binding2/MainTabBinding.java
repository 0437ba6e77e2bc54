package app.ui.binding2;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import q3.b_2;

/**
 * Holds typed handles to the views of one layout, set once by bind and never reassigned.
 */
public final class MainTabBinding implements b_2 {

    @N_2
    public final ConstraintLayout root;

    @N_2
    public final ImageView shopButton;

    @N_2
    public final TabLayout tabLayout;

    @N_2
    public final LinearLayout topContainer;

    @N_2
    public final ViewPager2 viewPager;

    public MainTabBinding(@N_2 ConstraintLayout rootView,
                                  @N_2 ImageView shopButton,
                                  @N_2 TabLayout tabLayout,
                                  @N_2 LinearLayout topContainer,
                                  @N_2 ViewPager2 viewPager) {
        this.root = rootView;
        this.shopButton = shopButton;
        this.tabLayout = tabLayout;
        this.topContainer = topContainer;
        this.viewPager = viewPager;
    }

    @Override
    @N_2
    public ConstraintLayout getRoot() {
        return root;
    }

    @N_2
    public static MainTabBinding inflate(@N_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater sees the parent only to build layout params; attaching is left to addView,
     * which throws NullPointerException if attachToParent is true and parent is null.
     */
    @N_2
    public static MainTabBinding inflate(@N_2 LayoutInflater inflater, @P_2 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Strings.o, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view, so later lookups never run and no binding is returned.
     */
    @N_2
    public static MainTabBinding bind(@N_2 View rootView) {
        int id = ai.ixtero.caption.edit.ResourceIds.Layouts.w6;
        ImageView shopButton = (ImageView) q3.c.a(rootView, id);
        if (shopButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.H6;
        TabLayout tabLayout = (TabLayout) q3.c.a(rootView, id);
        if (tabLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // CaptionEditBinding2 looks up this same id for its own top container, so the view under
        // it must be a LinearLayout in both layouts.
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.U6;
        LinearLayout topContainer = (LinearLayout) q3.c.a(rootView, id);
        if (topContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        id = ai.ixtero.caption.edit.ResourceIds.Layouts.q9;
        ViewPager2 viewPager = (ViewPager2) q3.c.a(rootView, id);
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
        // all four children were found.
        return new MainTabBinding((ConstraintLayout) rootView, shopButton, tabLayout, topContainer,
            viewPager);
    }

}
