/*
 * Wraps the image_select layout, a ConstraintLayout root with a background container and two
 * images. Like the other holders, inflate builds the tree and bind resolves bg, edit_select and
 * image by ID in that order. bind then returns the holder, or throws naming the first missing ID.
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

public final class ImageSelectBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bg;

    @NonNull
    public final ImageView editSelect;

    @NonNull
    public final ImageView image;

    public ImageSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bg,
            @NonNull ImageView editSelect, @NonNull ImageView image) {
        this.rootView = rootView;
        this.bg = bg;
        this.editSelect = editSelect;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree whose root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is honoured by the addView below, not by the inflater, so a true value
        // with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.image_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg;
            ConstraintLayout bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.edit_select;
            ImageView editSelect = ViewBindings.findChildViewById(rootView, id);
            if (editSelect == null) {
                break missingId;
            }

            // The image search comes last, so a tree missing both edit_select and image reports
            // only edit_select.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new ImageSelectBinding((ConstraintLayout) rootView, bg, editSelect, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
