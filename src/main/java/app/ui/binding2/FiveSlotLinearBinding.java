/*
 * Binds the fiveslotlinear layout, whose LinearLayout root holds five children that each get their
 * own nested IconLabelBinding. bind finds the slot views one at a time and wraps each in its
 * binding before it looks up the next. The root binding therefore owns five sub-bindings and
 * exposes them as fields.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FiveSlotLinearBinding implements ViewBinding {

    /**
     * Filled from the child with R.id.emptySlot, which is the fifth constructor argument; the
     * argument position, not the field order, decides which binding lands here.
     */
    @NonNull
    public final IconLabelBinding emptySlot;

    @NonNull
    public final IconLabelBinding firstSlot;

    @NonNull
    public final IconLabelBinding fourthSlot;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final IconLabelBinding secondSlot;

    @NonNull
    public final IconLabelBinding thirdSlot;

    public FiveSlotLinearBinding(@NonNull LinearLayout linearLayout, @NonNull IconLabelBinding iconLabelBinding, @NonNull IconLabelBinding iconLabelBinding2, @NonNull IconLabelBinding iconLabelBinding3, @NonNull IconLabelBinding iconLabelBinding4, @NonNull IconLabelBinding iconLabelBinding5) {
        this.root = linearLayout;
        this.firstSlot = iconLabelBinding;
        this.secondSlot = iconLabelBinding2;
        this.thirdSlot = iconLabelBinding3;
        this.fourthSlot = iconLabelBinding4;
        this.emptySlot = iconLabelBinding5;
    }

    @NonNull
    public static FiveSlotLinearBinding bind(@NonNull View view) {
        // Declared up front and assigned only once the fourth slot has been found; it then holds
        // the fifth child view.
        View viewFindChildViewById;
        int id = R.id.firstSlot;
        View viewFindChildViewById2 = ViewBindings.findChildViewById(view, id);
        if (viewFindChildViewById2 != null) {
            // Each slot is bound as soon as it is found. Anything IconLabelBinding.bind throws for
            // an earlier slot therefore surfaces before the later slots are looked up.
            IconLabelBinding iconLabelBindingBind = IconLabelBinding.bind(viewFindChildViewById2);
            id = R.id.secondSlot;
            View viewFindChildViewById3 = ViewBindings.findChildViewById(view, id);
            if (viewFindChildViewById3 != null) {
                IconLabelBinding iconLabelBindingBind2 = IconLabelBinding.bind(viewFindChildViewById3);
                id = R.id.thirdSlot;
                View viewFindChildViewById4 = ViewBindings.findChildViewById(view, id);
                if (viewFindChildViewById4 != null) {
                    IconLabelBinding iconLabelBindingBind3 = IconLabelBinding.bind(viewFindChildViewById4);
                    id = R.id.fourthSlot;
                    View viewFindChildViewById5 = ViewBindings.findChildViewById(view, id);
                    if (viewFindChildViewById5 != null) {
                        IconLabelBinding iconLabelBindingBind4 = IconLabelBinding.bind(viewFindChildViewById5);
                        id = R.id.emptySlot;
                        viewFindChildViewById = ViewBindings.findChildViewById(view, id);
                        if (viewFindChildViewById != null) {
                            return new FiveSlotLinearBinding((LinearLayout) view, iconLabelBindingBind, iconLabelBindingBind2, iconLabelBindingBind3, iconLabelBindingBind4, IconLabelBinding.bind(viewFindChildViewById));
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returns null, and id names the first absent slot.
        // For example, if thirdSlot is absent, the message names R.id.thirdSlot and fourthSlot is
        // never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FiveSlotLinearBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FiveSlotLinearBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attach set to false lets the root take layout parameters from
        // viewGroup without being added to it. The explicit addView below does the attaching, so
        // viewGroup must be non-null whenever attachToParent is true.
        View viewInflate = layoutInflater.inflate(R.layout.fiveslotlinear, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
