/*
 * Wraps the language divider item layout, holding its FrameLayout root, a divider view and a
 * language TextView. inflate builds the tree and passes it to bind. bind finds both children by ID
 * and throws if either is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LanguageItemBinding3 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView languageText;

    public LanguageItemBinding3(@NonNull FrameLayout rootView,
                                @NonNull View divider,
                                @NonNull TextView tvLanguageText) {
        this.rootView = rootView;
        this.dividerView = divider;
        this.languageText = tvLanguageText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageItemBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LanguageItemBinding3 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToParent false makes inflate return the FrameLayout root, not the parent. The
        // parent only lends LayoutParams until addView attaches the root below.
        View root = inflater.inflate(R.layout.languagedivideritem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LanguageItemBinding3 bind(@NonNull View rootView) {
        int id = R.id.divider;
        // The divider is bound as a plain View, so any widget type under R.id.divider satisfies
        // this lookup.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.tvLanguageText;
            TextView tvLanguageText = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguageText != null) {
                // The divider is checked first, so if both views are missing, the exception names
                // R.id.divider.
                return new LanguageItemBinding3((FrameLayout) rootView, divider, tvLanguageText);
            }
        }
        // id holds the last ID tried, which is the first one not found. getResourceName turns it
        // into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
