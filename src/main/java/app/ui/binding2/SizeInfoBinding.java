/*
 * Wraps the size_info layout, a LinearLayout holding an ImageView and a TextView, in an object
 * with final fields for both. Both inflate overloads lead to bind, which finds the two children by
 * id and returns the binding or throws naming the first one missing.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SizeInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView sizeIcon;
    @NonNull
    public final TextView sizeText;

    public SizeInfoBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.sizeIcon = imageView;
        this.sizeText = textView;
    }

    @NonNull
    public static SizeInfoBinding bind(@NonNull View rootView) {
        // id tracks the current lookup; when SIZE_ICON is found but SIZE_TEXT is not, the
        // exception names SIZE_TEXT.
        int id = R.id.SIZE_ICON;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.SIZE_TEXT;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // The cast requires the layout's root element to be a LinearLayout.
                return new SizeInfoBinding((LinearLayout) rootView, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static SizeInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root gets container layout params only once the caller adds
        // it to one.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SizeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflater returns the new view itself, which bind searches. A
        // non-null root still supplies layout params, and attaching by hand requires one.
        View inflate = inflater.inflate(R.layout.size_info, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
