/*
 * Builds a typed holder for the alignment layout's views. The inflate overloads create the view
 * tree and pass it to bind. bind looks up each required child by ID in a fixed order, wraps the
 * two slider rows with SeekBarRowBinding, and constructs the holder only after every lookup
 * succeeds. All fields are final and set once, so a holder stays tied to one tree.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlignmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView alCenter;

    @NonNull
    public final ImageView alLeft;

    @NonNull
    public final ImageView alRight;

    @NonNull
    public final ConstraintLayout llAlign;

    /**
     * Holds the binding that SeekBarRowBinding.bind made over the view with R.id.seekbar1, not
     * that view itself.
     */
    @NonNull
    public final SeekBarRowBinding seekbar1;

    @NonNull
    public final SeekBarRowBinding seekbar2;

    public AlignmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alCenter,
            @NonNull ImageView alLeft, @NonNull ImageView alRight,
            @NonNull ConstraintLayout llAlign, @NonNull SeekBarRowBinding seekbar1,
            @NonNull SeekBarRowBinding seekbar2) {
        this.rootView = rootView;
        this.alCenter = alCenter;
        this.alLeft = alLeft;
        this.alRight = alRight;
        this.llAlign = llAlign;
        this.seekbar1 = seekbar1;
        this.seekbar2 = seekbar2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlignmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlignmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.alignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlignmentBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a null result breaks out with id
        // naming the first missing view; e.g. if al_center is found but al_left is not, the error
        // names al_left and the later views are never searched.
        missingId: {
            id = R.id.al_center;
            ImageView alCenter = ViewBindings.findChildViewById(rootView, id);
            if (alCenter == null) {
                break missingId;
            }

            id = R.id.al_left;
            ImageView alLeft = ViewBindings.findChildViewById(rootView, id);
            if (alLeft == null) {
                break missingId;
            }

            id = R.id.al_right;
            ImageView alRight = ViewBindings.findChildViewById(rootView, id);
            if (alRight == null) {
                break missingId;
            }

            id = R.id.ll_align;
            ConstraintLayout llAlign = ViewBindings.findChildViewById(rootView, id);
            if (llAlign == null) {
                break missingId;
            }

            id = R.id.seekbar1;
            View seekbar1 = ViewBindings.findChildViewById(rootView, id);
            if (seekbar1 == null) {
                break missingId;
            }
            // Built as soon as its view is found, so an exception from SeekBarRowBinding.bind
            // surfaces before seekbar2 is searched.
            SeekBarRowBinding binding_seekbar1 = SeekBarRowBinding.bind(seekbar1);

            id = R.id.seekbar2;
            View seekbar2 = ViewBindings.findChildViewById(rootView, id);
            if (seekbar2 == null) {
                break missingId;
            }
            SeekBarRowBinding binding_seekbar2 = SeekBarRowBinding.bind(seekbar2);

            // Reached only when all six lookups succeeded; the cast requires the root itself to be
            // a ConstraintLayout.
            return new AlignmentBinding((ConstraintLayout) rootView, alCenter, alLeft, alRight, llAlign, binding_seekbar1, binding_seekbar2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
