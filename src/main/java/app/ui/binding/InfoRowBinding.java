/*
 * Binds the info_row layout: a LinearLayout root holding a plain View named baseline and three
 * TextViews. inflate builds the tree, and bind finds all four children by id, returning a binding
 * only when each one exists. It uses the same baseline, tv_left and tv_right ids as
 * ProgressInfoBinding, so both classes find views under those names in their own layouts.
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

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View baseline;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView left;

    @NonNull
    public final TextView right;

    public InfoRowBinding(@NonNull LinearLayout root, @NonNull View baseline, @NonNull TextView info,
            @NonNull TextView left, @NonNull TextView right) {
        this.root = root;
        this.baseline = baseline;
        this.info = info;
        this.left = left;
        this.right = right;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller gets a detached root to add
        // somewhere or set as content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        int id;
        // The four lookups nest in the order baseline, tv_info, tv_left, tv_right. The first null
        // ends the block with id still holding that view's id, and the exception turns it into a
        // resource name. Views after the missing one are never searched.
        missingId: {
            id = R.id.baseline;
            // baseline is kept as a bare View because no cast is applied to it, so any view type
            // with that id is accepted.
            View baseline = ViewBindings.findChildViewById(rootView, id);
            if (baseline != null) {
                id = R.id.tv_info;
                TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (info != null) {
                    id = R.id.tv_left;
                    TextView left = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (left != null) {
                        id = R.id.tv_right;
                        TextView right = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (right != null) {
                            return new InfoRowBinding((LinearLayout) rootView, baseline, info, left, right);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
