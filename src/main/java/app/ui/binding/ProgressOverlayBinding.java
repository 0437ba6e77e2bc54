/*
 * Holds typed references into the progress_overlay layout: a ConstraintLayout root with an error
 * ImageView, a ProgressBar and two TextViews for the action and the percentage. The inflate
 * overloads build the tree and pass its root to bind. bind checks each child by id and only then
 * builds the object, so all four fields are non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ProgressOverlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView error;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView progressAction;

    @NonNull
    public final TextView progressPercentage;

    /**
     * Parameter names follow the ids (iv_error, pb_progress, tv_progress_action,
     * tv_progress_percentage); the fields drop the prefixes.
     */
    public ProgressOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivError,
            @NonNull ProgressBar pbProgress, @NonNull TextView tvProgressAction,
            @NonNull TextView tvProgressPercentage) {
        this.rootView = rootView;
        this.error = ivError;
        this.progress = pbProgress;
        this.progressAction = tvProgressAction;
        this.progressPercentage = tvProgressPercentage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, no container layout params are applied to the root, and it is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent only supplies layout params. Attaching is done
        // by hand, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.progress_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressOverlayBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // The id is set before each lookup, so a break leaves the missing id in place. With
            // iv_error absent, no later view is looked up.
            id = R.id.iv_error;
            ImageView ivError = ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.tv_progress_action;
            TextView tvProgressAction = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressAction == null) {
                break missingId;
            }

            id = R.id.tv_progress_percentage;
            TextView tvProgressPercentage = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressPercentage == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ProgressOverlayBinding((ConstraintLayout) rootView, ivError, pbProgress,
                    tvProgressAction, tvProgressPercentage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
