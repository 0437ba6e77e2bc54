/*
 * Binds the cover_card layout, whose root must be a CardView, to typed fields. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up the image child under
 * R.id.imageView and throws a NullPointerException naming that id if the child is absent.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoverCardBinding implements ViewBinding {
    @NonNull
    public final ImageView cover;
    @NonNull
    public final CardView rootView;

    public CoverCardBinding(@NonNull CardView rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.cover = imageView;
    }

    @NonNull
    public static CoverCardBinding bind(@NonNull View rootView) {
        int id = R.id.imageView;
        ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (cover != null) {
            return new CoverCardBinding((CardView) rootView, cover);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CoverCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static CoverCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that parent only supplies layout params; addView below does the
        // attaching, so a true attachToParent needs a non-null parent.
        View inflate = inflater.inflate(R.layout.cover_card, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // Narrows the ViewBinding return type to CardView so callers need no cast.
        return this.rootView;
    }
}
