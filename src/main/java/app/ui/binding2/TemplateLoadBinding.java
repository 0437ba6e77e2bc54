/*
 * Binds the template_load layout, which requires a single child, a WidgetTemplateLoad under the id
 * view, inside a ConstraintLayout root. Because there is only one lookup, bind checks it directly
 * instead of using a labelled block.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.WidgetTemplateLoad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplateLoadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Found under the id view.
     */
    @NonNull
    public final WidgetTemplateLoad templateLoad;

    public TemplateLoadBinding(@NonNull ConstraintLayout root,
            @NonNull WidgetTemplateLoad templateLoad) {
        this.root = root;
        this.templateLoad = templateLoad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is not attached and gets no layout params.
     */
    @NonNull
    public static TemplateLoadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateLoadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; it is attached below only when the flag is set,
        // and must then be non-null.
        View root = inflater.inflate(R.layout.template_load, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout. The cast comes after the lookup, so a missing child is
     * reported before any ClassCastException.
     */
    @NonNull
    public static TemplateLoadBinding bind(@NonNull View rootView) {
        int id = R.id.view;
        WidgetTemplateLoad templateLoad = ViewBindings.findChildViewById(rootView, id);
        if (templateLoad == null) {
            // The message names the id view, the only one this layout requires.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new TemplateLoadBinding((ConstraintLayout) rootView, templateLoad);
    }
}
