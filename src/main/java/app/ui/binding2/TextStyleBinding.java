/*
 * Binds the text style layout: a RelativeLayout root with a TextView and three plain views for
 * break, highlight and super size. bind checks for them in the order text, break, highlight, super
 * size. It either returns a binding holding all four or throws a NullPointerException naming the
 * first one that was not found.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextStyleBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View breakView;

    @NonNull
    public final View highlightView;

    @NonNull
    public final TextView text;

    @NonNull
    public final View superSizeView;

    public TextStyleBinding(@NonNull RelativeLayout rootView, @NonNull TextView text,
            @NonNull View breakView, @NonNull View highlightView, @NonNull View superSizeView) {
        this.rootView = rootView;
        this.text = text;
        this.breakView = breakView;
        this.highlightView = highlightView;
        this.superSizeView = superSizeView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextStyleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes layout params from parent but is not attached during inflation. It is
        // added to parent only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(EditResIds.Layouts.TEXT_STYLE, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextStyleBinding bind(@NonNull View rootView) {
        // The label block lets any failed lookup jump to one shared error path, with id left at
        // the failing lookup. For example, a layout lacking only the highlight view reports
        // HIGHLIGHT, and super size is never looked up.
        int id;
        missingId: {
            id = EditResIds.Ids.TEXT;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            id = EditResIds.Ids.BREAK;
            View breakView = ViewBindings.findChildViewById(rootView, id);
            if (breakView == null) {
                break missingId;
            }
            id = EditResIds.Ids.HIGHLIGHT;
            View highlightView = ViewBindings.findChildViewById(rootView, id);
            if (highlightView == null) {
                break missingId;
            }
            id = EditResIds.Ids.SUPER_SIZE;
            View superSizeView = ViewBindings.findChildViewById(rootView, id);
            if (superSizeView == null) {
                break missingId;
            }
            // The constructor takes text first and then the three views, which differs from the
            // field order.
            return new TextStyleBinding((RelativeLayout) rootView, text, breakView, highlightView,
                    superSizeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
