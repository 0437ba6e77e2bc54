/*
 * Wraps a layout whose root is a single ImageView. inflate creates that view from the add-template
 * layout, and bind casts it, so the binding's root and its addTemplate field are one and the same
 * object.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class AddTemplateBinding implements ViewBinding {
    @NonNull
    public final ImageView rootView;

    @NonNull
    public final ImageView addTemplate;

    public AddTemplateBinding(@NonNull ImageView rootView, @NonNull ImageView addTemplate) {
        this.rootView = rootView;
        this.addTemplate = addTemplate;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static AddTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout params from parent
        // while still returning the inflated view itself. Attaching is then done by hand, and a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(EditResIds.Layouts.ADD_TEMPLATE, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddTemplateBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view is itself the add-template image.
        ImageView addTemplate = (ImageView) rootView;

        return new AddTemplateBinding(addTemplate, addTemplate);
    }
}
