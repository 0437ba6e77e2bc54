/*
 * Binds the gradient_solid layout, a LinearLayout holding two RecyclerViews, to typed fields.
 * Either inflate overload inflates the layout and passes it to bind. bind looks up both lists and
 * fails with an exception naming the first one that is missing.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GradientSolidBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvGradient;
    @NonNull
    public final RecyclerView rvSolid;

    public GradientSolidBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvGradient, @NonNull RecyclerView rvSolid) {
        this.rootView = rootView;
        this.rvGradient = rvGradient;
        this.rvSolid = rvSolid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GradientSolidBinding bind(@NonNull View view) {
        // rv_gradient is looked up first, so when both lists are missing the message names
        // rv_gradient and not rv_solid.
        int id = R.id.rv_gradient;
        RecyclerView rvGradient = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (rvGradient != null) {
            id = R.id.rv_solid;
            RecyclerView rvSolid = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (rvSolid != null) {
                // The root is cast, not looked up, so a root other than a LinearLayout throws
                // ClassCastException here once both lists were found.
                return new GradientSolidBinding((LinearLayout) view, rvGradient, rvSolid);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static GradientSolidBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static GradientSolidBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.gradient_solid, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
