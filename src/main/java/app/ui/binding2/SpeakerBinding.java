/*
 * Binds the speaker layout, a LinearLayout root with an icon ImageView and a name TextView. bind
 * fails fast with an exception if either child is absent.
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

public final class SpeakerBinding implements ViewBinding {

    @NonNull
    public final ImageView speakerIcon;

    @NonNull
    public final TextView speakerName;

    /**
     * Typed as LinearLayout, so bind's cast throws ClassCastException for any other root type.
     */
    @NonNull
    public final LinearLayout root;

    public SpeakerBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.root = linearLayout;
        this.speakerIcon = imageView;
        this.speakerName = textView;
    }

    @NonNull
    public static SpeakerBinding bind(@NonNull View view) {
        // The icon is checked first. If it is absent, the name view is never looked up and the
        // message names R.id.speakerIcon.
        int id = R.id.speakerIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.speakerName;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new SpeakerBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SpeakerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, which gives a detached root without parent layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SpeakerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies only layout parameters. When attachToParent is true, the root is
        // added with addView, which requires viewGroup to be non-null.
        View viewInflate = layoutInflater.inflate(R.layout.speaker, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
