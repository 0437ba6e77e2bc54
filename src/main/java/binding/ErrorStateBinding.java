package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ProgressBar loading;

    public ErrorStateBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivError,
         @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.ivError = ivError;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Bind error state binding.
     *
     * @param rootView the root view
     * @return the error state binding
     */
    @NonNull
    public static ErrorStateBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup in progress, so after a break it names the missing
        // view. iv_error is checked before loading, so it is the one reported if both are absent.
        missingId: {
            id = R.id.iv_error;
            ImageView ivError = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivError == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The root must be a FrameLayout; any other root type makes this cast throw
            // ClassCastException.
            return new ErrorStateBinding((FrameLayout) rootView, ivError, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate error state binding.
     *
     * @param inflater the inflater
     * @return the error state binding
     */
    @NonNull
    public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate error state binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the error state binding
     */
    @NonNull
    public static ErrorStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.error_state, parent, false);
        // parent may be null only while attachToParent is false; otherwise addView is called on
        // null and throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
