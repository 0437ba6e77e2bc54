/*
 * Binds the edit title bar layout, whose ConstraintLayout root holds an included container and an
 * EditTitleBarView. bind finds the container child, binds it through CaptionEditBinding3.bind and
 * keeps that nested binding, then finds the title bar. A miss at either lookup ends in a
 * NullPointerException that names the missing id.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.widget.EditTitleBarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CaptionEditBinding3 container;

    @NonNull
    public final ConstraintLayout editRoot;

    @NonNull
    public final EditTitleBarView titleBar;

    public EditTitleBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull CaptionEditBinding3 container, @NonNull ConstraintLayout editRoot,
            @NonNull EditTitleBarView titleBar) {
        this.rootView = rootView;
        this.container = container;
        this.editRoot = editRoot;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root gets layout params from parent without being attached to it. Attaching
        // is done here only when asked, and that needs parent to be non-null.
        View root = inflater.inflate(EditResIds.Layouts.EDIT_TITLE_BAR, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditTitleBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container must be found before CaptionEditBinding3.bind runs on it. If it is
            // missing, the block is left with id still set to CONTAINER, so the error names it.
            id = EditResIds.Ids.CONTAINER;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            CaptionEditBinding3 binding3 = CaptionEditBinding3.bind(container);
            // The root layout itself serves as the edit root.
            ConstraintLayout editRoot = (ConstraintLayout) rootView;
            id = EditResIds.Ids.TITLE_BAR;
            EditTitleBarView titleBar = (EditTitleBarView) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // rootView and editRoot are the same ConstraintLayout, so both fields refer to one
            // view.
            return new EditTitleBarBinding((ConstraintLayout) rootView, binding3, editRoot, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
