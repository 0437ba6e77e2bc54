/*
 * Wraps the case_info layout, a LinearLayout holding a FrameLayout, an ImageView and a TextView,
 * in an object with final fields for each. Both inflate overloads end in bind, which looks the
 * three children up by id in a fixed order and either builds the binding or throws naming the
 * first one missing.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaseInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final ImageView caseIcon;
    @NonNull
    public final TextView caseText;

    public CaseInfoBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.content = frameLayout;
        this.caseIcon = imageView;
        this.caseText = textView;
    }

    @NonNull
    public static CaseInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so it always names the view being sought. If
        // CONTENT and CASE_ICON are found but CASE_TEXT is not, the message names CASE_TEXT.
        int id = R.id.CONTENT;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = R.id.CASE_ICON;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.CASE_TEXT;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // The cast requires the layout's root element to be a LinearLayout.
                    return new CaseInfoBinding((LinearLayout) rootView, frameLayout, imageView, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CaseInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CaseInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false keeps the return value the inflated view for bind. A non-null root
        // still supplies layout params, and attaching by hand requires one.
        View inflate = inflater.inflate(R.layout.case_info, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
