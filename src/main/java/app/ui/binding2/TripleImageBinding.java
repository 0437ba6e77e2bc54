/*
 * Holds the three ImageViews of the tripleimage layout under a ConstraintLayout root. The inflate
 * overloads load the layout and pass its root to bind. bind resolves the images one at a time and
 * throws if any is absent, so every field of a returned binding is set.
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

public final class TripleImageBinding implements ViewBinding {

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final ImageView previewBackImage;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView titleImage;

    /**
     * The three ImageView parameters share a type, so only their order (bottom, back, title) ties
     * each one to its field. bind passes them in that same order.
     */
    public TripleImageBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.root = constraintLayout;
        this.bottomImage = imageView;
        this.previewBackImage = imageView2;
        this.titleImage = imageView3;
    }

    @NonNull
    public static TripleImageBinding bind(@NonNull View view) {
        // Example: with previewBackImage absent, bottomImage is found, id moves to
        // R.id.previewBackImage, and that lookup returns null. The exception then names
        // R.id.previewBackImage, and titleImage is never checked.
        int id = R.id.bottomImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.previewBackImage;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.titleImage;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView3 != null) {
                    return new TripleImageBinding((ConstraintLayout) view, imageView, imageView2, imageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static TripleImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction, which is the view that was given to bind.
        return this.root;
    }

    @NonNull
    public static TripleImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.tripleimage, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
