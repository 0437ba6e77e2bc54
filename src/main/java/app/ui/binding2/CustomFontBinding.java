/*
 * Binds the custom_font layout, which is inflated straight into a parent supplied by the caller.
 * The parent itself then serves as the binding's root, which is why the root is typed as a plain
 * View. bind finds six children in order and either builds the binding or throws, naming the first
 * id that was absent.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomFontBinding implements ViewBinding {
    /**
     * Whatever view bind received; after inflate, this is the caller's parent container, not a
     * view created from the layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View btnCustomFont;

    @NonNull
    public final ConstraintLayout clCustomFontEmptyHint;

    @NonNull
    public final ConstraintLayout clCustomFontFillData;

    /**
     * Stored as rvFonts but looked up under the id rv.
     */
    @NonNull
    public final RecyclerView rvFonts;

    @NonNull
    public final TextView tvCustomFontDataHint;

    @NonNull
    public final TextView tvCustomFontEmptyHint;

    public CustomFontBinding(@NonNull View rootView, @NonNull View btnCustomFont,
            @NonNull ConstraintLayout clCustomFontEmptyHint,
            @NonNull ConstraintLayout clCustomFontFillData, @NonNull RecyclerView rvFonts,
            @NonNull TextView tvCustomFontDataHint, @NonNull TextView tvCustomFontEmptyHint) {
        this.rootView = rootView;
        this.btnCustomFont = btnCustomFont;
        this.clCustomFontEmptyHint = clCustomFontEmptyHint;
        this.clCustomFontFillData = clCustomFontFillData;
        this.rvFonts = rvFonts;
        this.tvCustomFontDataHint = tvCustomFontDataHint;
        this.tvCustomFontEmptyHint = tvCustomFontEmptyHint;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required because the layout is attached to it at once, and the parent then becomes
     * the root passed to bind.
     */
    @NonNull
    public static CustomFontBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // This explicit check fails with the message "parent" before the inflater is ever reached.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to parent. Its return value is ignored
        // because every lookup runs below parent.
        inflater.inflate(R.layout.custom_font, parent);
        return bind(parent);
    }

    /**
     * Each lookup searches below rootView, and their order decides which id is reported when
     * several are absent. No cast is applied to rootView, so any View type can serve as the root.
     */
    @NonNull
    public static CustomFontBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which is reported below.
        int id;
        missingId: {
            // id is set before each lookup so that a break leaves it holding the id that failed.
            id = R.id.btnCustomFont;
            View btnCustomFont = ViewBindings.findChildViewById(rootView, id);
            if (btnCustomFont == null) {
                break missingId;
            }

            id = R.id.clCustomFontEmptyHint;
            ConstraintLayout clCustomFontEmptyHint = ViewBindings.findChildViewById(rootView, id);
            if (clCustomFontEmptyHint == null) {
                break missingId;
            }

            id = R.id.clCustomFontFillData;
            ConstraintLayout clCustomFontFillData = ViewBindings.findChildViewById(rootView, id);
            if (clCustomFontFillData == null) {
                break missingId;
            }

            // The same id rv that CaseSizeBinding uses for its list.
            id = R.id.rv;
            RecyclerView rvFonts = ViewBindings.findChildViewById(rootView, id);
            if (rvFonts == null) {
                break missingId;
            }

            id = R.id.tvCustomFontDataHint;
            TextView tvCustomFontDataHint = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomFontDataHint == null) {
                break missingId;
            }

            id = R.id.tvCustomFontEmptyHint;
            TextView tvCustomFontEmptyHint = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomFontEmptyHint == null) {
                break missingId;
            }

            return new CustomFontBinding(rootView, btnCustomFont, clCustomFontEmptyHint, clCustomFontFillData, rvFonts, tvCustomFontDataHint, tvCustomFontEmptyHint);
        }
        // For example, with btnCustomFont present but clCustomFontEmptyHint absent, id stays at
        // R.id.clCustomFontEmptyHint and that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
