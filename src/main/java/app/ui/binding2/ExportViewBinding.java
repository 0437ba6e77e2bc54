/*
 * Binds the export layout: a ConstraintLayout root with one ExportView child. bind looks up that
 * child by id and wraps it together with the root, or reports it by resource name when it is
 * absent.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.widget.ExportView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExportViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ExportView exportView;

    public ExportViewBinding(@NonNull ConstraintLayout rootView, @NonNull ExportView exportView) {
        this.rootView = rootView;
        this.exportView = exportView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExportViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExportViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching gives the returned root layout params based
        // on parent. A true attachToParent adds it afterwards, and then parent must not be null.
        View root = inflater.inflate(EditResIds.Layouts.EXPORT_VIEW, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExportViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = EditResIds.Ids.EXPORT_VIEW;
            ExportView exportView = (ExportView) ViewBindings.findChildViewById(rootView, id);
            if (exportView == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws.
            return new ExportViewBinding((ConstraintLayout) rootView, exportView);
        }
        // getResourceName turns the failed id into its full resource name for the message; here
        // the only id that can fail is EXPORT_VIEW.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
