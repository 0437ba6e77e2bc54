/*
 * Wraps the normal_credits layout, a LinearLayout root with one TextView, behind typed final
 * fields. inflate creates the tree, and bind finds the tv_normal_credits child, throwing a
 * NullPointerException with that id's resource name if the child is absent. bind can also be used
 * on a root inflated elsewhere, as long as that root is a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NormalCreditsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView normalCredits;

    public NormalCreditsBinding(@NonNull LinearLayout root, @NonNull TextView normalCredits) {
        this.root = root;
        this.normalCredits = normalCredits;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NormalCreditsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NormalCreditsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply layout params.
        // Attachment, if requested, happens in the next step and then needs a non-null parent.
        View root = inflater.inflate(R.layout.normal_credits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NormalCreditsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_normal_credits;
            TextView normalCredits = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (normalCredits != null) {
                // The root is cast rather than checked, so a different root type throws a
                // ClassCastException.
                return new NormalCreditsBinding((LinearLayout) rootView, normalCredits);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
