/*
 * Wraps the preview_title layout, a ConstraintLayout holding three ImageViews, in an object whose
 * final fields give direct access to those views. Both inflate overloads end in the three-argument
 * one, which inflates the layout and passes the new view to bind. bind looks up each child by id
 * and either builds the binding or throws.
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

public final class PreviewTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView bottomIcon;
    @NonNull
    public final ImageView previewBackIcon;
    @NonNull
    public final ImageView titleIcon;

    public PreviewTitleBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.rootView = constraintLayout;
        this.bottomIcon = imageView;
        this.previewBackIcon = imageView2;
        this.titleIcon = imageView3;
    }

    @NonNull
    public static PreviewTitleBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, so the exception names the first view that is
        // absent; if the first lookup fails, the message names BOTTOM_ICON and neither later id is
        // tried.
        int id = R.id.BOTTOM_ICON;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.PREVIEW_BACK_ICON;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                id = R.id.TITLE_ICON;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView3 != null) {
                    // The cast requires the layout's root element to be a ConstraintLayout.
                    return new PreviewTitleBinding((ConstraintLayout) rootView, imageView, imageView2, imageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static PreviewTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PreviewTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflater returns the new view rather than root, and bind
        // must search the new view. A non-null root still supplies layout params, and attaching by
        // hand needs a non-null root.
        View inflate = inflater.inflate(R.layout.preview_title, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
