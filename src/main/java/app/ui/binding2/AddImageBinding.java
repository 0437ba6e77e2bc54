/*
 * Holds typed references to the views of the add_image layout: a ConstraintLayout root with two
 * ImageViews and a TextView. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated view to bind. Both paths end in bind, which looks up each
 * child id and builds the holder only when all three views are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class AddImageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView addImage;

    @NonNull
    public final TextView addText;

    public AddImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
            @NonNull ImageView ivImageAdd, @NonNull TextView tvAddImage) {
        this.rootView = rootView;
        this.image = ivImage;
        this.addImage = ivImageAdd;
        this.addText = tvAddImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddImageBinding bind(@NonNull View rootView) {
        // i always holds the id of the latest lookup, so when a lookup returns null the exception
        // below names exactly that view; for example, if iv_image is found but iv_image_add is
        // not, the message names iv_image_add.
        int i = R.id.iv_image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (image != null) {
            i = R.id.iv_image_add;
            ImageView addImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (addImage != null) {
                i = R.id.tv_add_image;
                TextView addText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (addText != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; a root of any
                    // other type makes it throw ClassCastException.
                    return new AddImageBinding((ConstraintLayout) rootView, image, addImage,
                            addText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static AddImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
