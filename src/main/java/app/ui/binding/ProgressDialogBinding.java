/*
 * Wraps the progress dialog layout: a ConstraintLayout root, four TextViews, two plain Views, a
 * ProgressBar and a percentage TextView. inflate builds the tree from R.layout.progressdialog and
 * calls bind. bind resolves the eight children by ID in constructor order and constructs the
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView continueText;
    @NonNull
    public final TextView descriptionText;
    /**
     * description1Text comes from R.id.desc1, just as descriptionText comes from R.id.desc.
     */
    @NonNull
    public final TextView description1Text;
    /**
     * separatorTop is whatever view carries R.id.line, and separatorBottom whatever carries
     * R.id.line1. Their placement depends on the layout, not on this code.
     */
    @NonNull
    public final View separatorTop;
    @NonNull
    public final View separatorBottom;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressPercentText;

    /**
     * Parameters are named after the layout IDs (cont, desc1, line1, tvProgressPercentage) and
     * stored under the renamed fields. The four leading TextViews are adjacent, so an argument
     * swap in bind would compile unnoticed.
     */
    public ProgressDialogBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView cancel,
                                 @NonNull TextView cont,
                                 @NonNull TextView desc,
                                 @NonNull TextView desc1,
                                 @NonNull View line,
                                 @NonNull View line1,
                                 @NonNull ProgressBar pbProgress,
                                 @NonNull TextView tvProgressPercentage) {
        this.rootView = rootView;
        this.cancelText = cancel;
        this.continueText = cont;
        this.descriptionText = desc;
        this.description1Text = desc1;
        this.separatorTop = line;
        this.separatorBottom = line1;
        this.progressBar = pbProgress;
        this.progressPercentText = tvProgressPercentage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating unattached returns the ConstraintLayout root for bind. A supplied parent still
        // gives it LayoutParams before the manual addView.
        View root = inflater.inflate(R.layout.progressdialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order, each guarded by a null check. id is overwritten before
        // every lookup, so on failure it names the view that could not be found.
        int id = R.id.cancel;
        TextView cancel = ViewBindings.findChildViewById(rootView, id);
        if (cancel != null) {
            id = R.id.cont;
            TextView cont = ViewBindings.findChildViewById(rootView, id);
            if (cont != null) {
                id = R.id.desc;
                TextView desc = ViewBindings.findChildViewById(rootView, id);
                if (desc != null) {
                    id = R.id.desc1;
                    TextView desc1 = ViewBindings.findChildViewById(rootView, id);
                    if (desc1 != null) {
                        id = R.id.line;
                        View line = ViewBindings.findChildViewById(rootView, id);
                        if (line != null) {
                            id = R.id.line1;
                            View line1 = ViewBindings.findChildViewById(rootView, id);
                            if (line1 != null) {
                                id = R.id.pbProgress;
                                // The ProgressBar is found by ID like every other child, and
                                // nothing here sets its progress.
                                ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
                                if (pbProgress != null) {
                                    id = R.id.tvProgressPercentage;
                                    TextView tvProgressPercentage = ViewBindings.findChildViewById(rootView, id);
                                    if (tvProgressPercentage != null) {
                                        // Reached only when all eight lookups succeed. A root that
                                        // is not a ConstraintLayout throws ClassCastException on
                                        // this cast.
                                        return new ProgressDialogBinding((ConstraintLayout) rootView,
                                                cancel,
                                                cont,
                                                desc,
                                                desc1,
                                                line,
                                                line1,
                                                pbProgress,
                                                tvProgressPercentage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the layout has cancel, cont and desc but not desc1, the nesting exits
        // with id equal to R.id.desc1. The message then ends with package:id/desc1, and the later
        // lookups for line, line1, pbProgress and tvProgressPercentage never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
