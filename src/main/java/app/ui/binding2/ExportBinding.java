/*
 * Binds the export layout: inflate builds its ConstraintLayout root, and bind finds five child
 * views under that root, including a toolbar view and an export button. Callers then use the final
 * fields directly. A missing child stops bind with an exception that names the id.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * getRoot returns the stored root, so a caller can treat this binding as any other ViewBinding.
 */
public final class ExportBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton export;

    @NonNull
    public final ImageView ivExportSubtitle;

    @NonNull
    public final ImageView ivHelp;

    @NonNull
    public final FrameLayout proContainer;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    public ExportBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton export,
            @NonNull ImageView ivExportSubtitle, @NonNull ImageView ivHelp,
            @NonNull FrameLayout proContainer, @NonNull WidgetNormalTitleView toolBar) {
        this.rootView = rootView;
        this.export = export;
        this.ivExportSubtitle = ivExportSubtitle;
        this.ivHelp = ivHelp;
        this.proContainer = proContainer;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves export, ivExportSubtitle, ivHelp, proContainer and toolBar in that order. The first
     * absent id ends the search, e.g. a layout without ivHelp fails after export and
     * ivExportSubtitle are found.
     */
    @NonNull
    public static ExportBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, named in the error if that view is missing.
        int id;
        // Each failed check breaks out of this block, skipping the return, with id left pointing
        // at the view that was not found.
        missingId: {
            id = R.id.export;
            AppCompatButton export = ViewBindings.findChildViewById(rootView, id);
            if (export == null) {
                break missingId;
            }

            id = R.id.ivExportSubtitle;
            ImageView ivExportSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (ivExportSubtitle == null) {
                break missingId;
            }

            id = R.id.ivHelp;
            ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
            if (ivHelp == null) {
                break missingId;
            }

            id = R.id.proContainer;
            FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
            if (proContainer == null) {
                break missingId;
            }

            id = R.id.toolBar;
            WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // rootView is cast here; any root that is not a ConstraintLayout throws
            // ClassCastException even when all five children exist.
            return new ExportBinding((ConstraintLayout) rootView, export, ivExportSubtitle, ivHelp,
                    proContainer, toolBar);
        }
        // The resource name is resolved only on the failure path, so successful binds pay no
        // lookup cost for names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * A true attachToParent with a null parent fails at addView; parent is otherwise used only to
     * size the root's layout params.
     */
    @NonNull
    public static ExportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.export, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A bind failure here happens after root may already have been attached to parent.
        return bind(root);
    }

    @NonNull
    public static ExportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }
}
