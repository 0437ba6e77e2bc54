/*
 * Binds the progress_info layout: a LinearLayout root, a plain View named baseline, a nested
 * LinearLayout and four TextViews. inflate builds the tree, and bind finds all six children by id
 * before constructing the binding, so a returned binding has every field non-null. It reuses the
 * baseline, tv_left and tv_right ids seen in InfoRowBinding and adds ll_progress, tv_describe and
 * tv_progress.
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

public final class ProgressInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Held as a View because no cast is applied to it, so this field accepts whatever view carries
     * the baseline id.
     */
    @NonNull
    public final View baseline;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView describe;

    @NonNull
    public final TextView left;

    @NonNull
    public final TextView progress;

    @NonNull
    public final TextView right;

    public ProgressInfoBinding(@NonNull LinearLayout root, @NonNull View baseline,
            @NonNull LinearLayout progressLayout, @NonNull TextView describe, @NonNull TextView left,
            @NonNull TextView progress, @NonNull TextView right) {
        this.root = root;
        this.baseline = baseline;
        this.progressLayout = progressLayout;
        this.describe = describe;
        this.left = left;
        this.progress = progress;
        this.right = right;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressInfoBinding bind(@NonNull View rootView) {
        int id;
        // Six lookups run in a fixed chain: baseline, ll_progress, tv_describe, tv_left,
        // tv_progress, tv_right. The first null exits the block with id pointing at that view. For
        // example, if tv_describe is missing, the message names it and tv_left onward are not
        // searched.
        missingId: {
            id = R.id.baseline;
            View baseline = ViewBindings.findChildViewById(rootView, id);
            if (baseline != null) {
                id = R.id.ll_progress;
                LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (progressLayout != null) {
                    id = R.id.tv_describe;
                    TextView describe = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (describe != null) {
                        id = R.id.tv_left;
                        TextView left = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (left != null) {
                            id = R.id.tv_progress;
                            TextView progress = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (progress != null) {
                                id = R.id.tv_right;
                                TextView right = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (right != null) {
                                    // All seven views go to the constructor in its parameter
                                    // order. Several of them are TextViews, so swapping two would
                                    // still compile but would bind the wrong views.
                                    return new ProgressInfoBinding((LinearLayout) rootView, baseline, progressLayout, describe, left, progress, right);
                                }
                            }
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
