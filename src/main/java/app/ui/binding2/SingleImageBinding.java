/*
 * Wraps the single_image layout, a ConstraintLayout holding one ImageView, in an object exposing
 * that view as a final field. Both inflate overloads end in bind, which looks the image up by id
 * and returns the binding or throws if it is absent.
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

public final class SingleImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView image;

    public SingleImageBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView) {
        this.rootView = constraintLayout;
        this.image = imageView;
    }

    @NonNull
    public static SingleImageBinding bind(@NonNull View rootView) {
        int id = R.id.IMAGE;
        // The search covers the views under rootView, not rootView itself.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            // The cast requires the layout's root element to be a ConstraintLayout.
            return new SingleImageBinding((ConstraintLayout) rootView, imageView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false keeps the return value the inflated view, which bind needs. Adding to
        // root afterward requires a non-null root.
        View inflate = inflater.inflate(R.layout.single_image, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
