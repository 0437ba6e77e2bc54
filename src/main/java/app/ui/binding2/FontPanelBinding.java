/*
 * Binds the font panel layout, which is inflated straight into a container the caller supplies
 * rather than built as a standalone tree. inflateInto attaches the font_panel layout to parent and
 * then runs bind on that parent, so the holder's root is the container itself. bind finds five
 * children by ID and throws on the first one missing.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class FontPanelBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever container the layout was inflated into, not
     * a view created by the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final RecyclerView rvFontTab;

    @NonNull
    public final TextView tvCustom;

    @NonNull
    public final TextView tvPreset;

    @NonNull
    public final ViewPager2 vpFontMain;

    public FontPanelBinding(@NonNull View rootView, @NonNull LinearLayout llTab,
            @NonNull RecyclerView rvFontTab, @NonNull TextView tvCustom, @NonNull TextView tvPreset,
            @NonNull ViewPager2 vpFontMain) {
        this.rootView = rootView;
        this.llTab = llTab;
        this.rvFontTab = rvFontTab;
        this.tvCustom = tvCustom;
        this.tvPreset = tvPreset;
        this.vpFontMain = vpFontMain;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FontPanelBinding inflateInto(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit check despite @NonNull, since the annotation is not enforced at run time; a
        // null parent fails here with the message parent, before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent whenever parent is non-null, so no addView
        // call is needed.
        inflater.inflate(R.layout.font_panel, parent);
        // Binds against parent, not the inflated view, so the lookups cover everything in the
        // container, including views placed there earlier.
        return bind(parent);
    }

    @NonNull
    public static FontPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_tab;
            LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
            if (llTab == null) {
                break missingId;
            }

            id = R.id.rv_font_tab;
            RecyclerView rvFontTab = ViewBindings.findChildViewById(rootView, id);
            if (rvFontTab == null) {
                break missingId;
            }

            id = R.id.tv_custom;
            TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvCustom == null) {
                break missingId;
            }

            id = R.id.tv_preset;
            TextView tvPreset = ViewBindings.findChildViewById(rootView, id);
            if (tvPreset == null) {
                break missingId;
            }

            id = R.id.vp_font_main;
            ViewPager2 vpFontMain = ViewBindings.findChildViewById(rootView, id);
            if (vpFontMain == null) {
                break missingId;
            }

            return new FontPanelBinding(rootView, llTab, rvFontTab, tvCustom, tvPreset, vpFontMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
