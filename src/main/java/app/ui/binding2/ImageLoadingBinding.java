/*
 * Wraps the image_loading layout: a ConstraintLayout root holding a background container, an image
 * and a progress bar. The inflate overloads produce the tree, and bind resolves the three children
 * by ID in order, stopping with an exception at the first one missing.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageLoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bg;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ProgressBar loading;

    public ImageLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
            @NonNull ImageView image, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.bg = bg;
        this.image = image;
        this.loading = loading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens through addView, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.image_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each search, so on a null result it names the view that was
            // missing; with bg present but image absent, the message names image.
            id = R.id.bg;
            ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The cast needs the given root to be a ConstraintLayout; it runs only after all three
            // children were found.
            return new ImageLoadingBinding((ConstraintLayout) rootView, bg, image, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
