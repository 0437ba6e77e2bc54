/*
 * Wraps the triple option layout: a LinearLayout root with three TextViews found under R.id.item1,
 * item2 and item3. inflate builds the tree and passes it to bind. bind checks the three IDs in
 * order and either returns the binding or throws a NullPointerException naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class TripleOptionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView item1Text;
    @NonNull
    public final TextView item2Text;
    @NonNull
    public final TextView item3Text;

    /**
     * The three TextView parameters share one type, so the order of arguments in bind alone
     * decides which view becomes item1Text, item2Text or item3Text.
     */
    public TripleOptionBinding(@NonNull LinearLayout rootView,
                               @NonNull TextView item1Text,
                               @NonNull TextView item2Text,
                               @NonNull TextView item3Text) {
        this.rootView = rootView;
        this.item1Text = item1Text;
        this.item2Text = item2Text;
        this.item3Text = item3Text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TripleOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripleOptionBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToParent false returns the LinearLayout root itself for bind. A given parent lends
        // LayoutParams, and addView attaches it afterwards.
        View root = inflater.inflate(R.layout.tripleoption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripleOptionBinding bind(@NonNull View rootView) {
        // These IDs also appear in the resolution picker bound as ConstraintLayouts. Here the
        // lookup expects TextViews, so a layout with different view classes under them would fail
        // with ClassCastException.
        int id = R.id.item1;
        TextView tv1 = ViewBindings.findChildViewById(rootView, id);
        if (tv1 != null) {
            id = R.id.item2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 != null) {
                id = R.id.item3;
                TextView tv3 = ViewBindings.findChildViewById(rootView, id);
                if (tv3 != null) {
                    // All three views exist at this point, and a root that is not a LinearLayout
                    // makes this cast throw ClassCastException.
                    return new TripleOptionBinding((LinearLayout) rootView, tv1, tv2, tv3);
                }
            }
        }
        // For example, with item1 present and item2 missing, id is R.id.item2, the message ends
        // package:id/item2, and item3 is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
