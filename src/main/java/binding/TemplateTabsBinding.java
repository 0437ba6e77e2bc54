/*
 * Binds the template_tabs layout: a LinearLayout root holding a select icon, a material TabLayout
 * and a NoScrollViewPager. Callers get the holder from inflate or by passing an existing root to
 * bind. bind resolves the three children in order and either returns the filled holder or throws,
 * naming the first id it could not find. The fields never change after construction.
 */
package binding;

import ai.ixtero.caption.comm.widget.NoScrollViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateTabsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView select;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Declared with the custom NoScrollViewPager type, so bind casts to it. A plain pager under
     * the same id would throw ClassCastException.
     */
    @NonNull
    public final NoScrollViewPager templateMainNvp;

    public TemplateTabsBinding(@NonNull LinearLayout rootView, @NonNull ImageView select,
         @NonNull TabLayout tabLayout, @NonNull NoScrollViewPager templateMainNvp) {
        this.rootView = rootView;
        this.select = select;
        this.tabLayout = tabLayout;
        this.templateMainNvp = templateMainNvp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Bind template tabs binding.
     *
     * @param rootView the root view
     * @return the template tabs binding
     */
    @NonNull
    public static TemplateTabsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of the block with id still naming that view. If tab_layout is
        // missing, select was already found, template_main_nvp is never searched, and the message
        // names tab_layout.
        missingId: {
            id = R.id.select;
            ImageView select = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.template_main_nvp;
            NoScrollViewPager templateMainNvp = (NoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
            if (templateMainNvp == null) {
                break missingId;
            }

            // The root cast assumes template_tabs has a LinearLayout root; a different root type
            // throws ClassCastException here.
            return new TemplateTabsBinding((LinearLayout) rootView, select, tabLayout,
                    templateMainNvp);
        }
        // getResourceName produces a package:id/entry name for the missing view so the exception
        // text identifies it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate template tabs binding.
     *
     * @param inflater the inflater
     * @return the template tabs binding
     */
    @NonNull
    public static TemplateTabsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the caller receives a detached root with no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate template tabs binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the template tabs binding
     */
    @NonNull
    public static TemplateTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root that bind
        // expects, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.template_tabs, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}
