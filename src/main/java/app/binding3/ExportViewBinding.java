/*
 * Binds the export_view layout, a ConstraintLayout root around one ExportView. inflate builds the
 * tree and calls bind, which finds that single child by id. If the child is absent, bind throws a
 * NullPointerException naming the id, so a returned binding always holds both views.
 */
package app.binding3;

import cn.norvofen.caption.R;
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
    public final ConstraintLayout root;

    @NonNull
    public final ExportView exportView;

    public ExportViewBinding(@NonNull ConstraintLayout rootView, @NonNull ExportView exportView) {
        this.root = rootView;
        this.exportView = exportView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExportViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExportViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept off in the inflater so that bind gets the new root rather than the
        // parent; addView attaches it afterwards when requested.
        View root = inflater.inflate(R.layout.export_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExportViewBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.export_view;
            ExportView exportView = ViewBindings.findChildViewById(rootView, id);
            if (exportView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new ExportViewBinding((ConstraintLayout) rootView, exportView);
        }
        // getResourceName expands the export_view id into its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
