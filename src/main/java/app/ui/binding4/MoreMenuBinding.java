/*
 * Binds the moremenu layout's root LinearLayout and four LinearLayout children looked up by ids
 * tvDelete, tvEdit, tvRename and tvShare; inflate builds the tree and bind checks the four ids in
 * that order, throwing a NullPointerException that names the first one missing.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoreMenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Although their ids start with tv, all four items are read and cast as LinearLayout, so a
     * TextView under one of those ids makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout deleteItem;

    @NonNull
    public final LinearLayout editItem;

    @NonNull
    public final LinearLayout renameItem;

    @NonNull
    public final LinearLayout shareItem;

    public MoreMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tvDelete, @NonNull LinearLayout tvEdit, @NonNull LinearLayout tvRename, @NonNull LinearLayout tvShare) {
        this.rootView = rootView;
        this.deleteItem = tvDelete;
        this.editItem = tvEdit;
        this.renameItem = tvRename;
        this.shareItem = tvShare;
    }

    @Override // q3.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoreMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps parent only as a source of layout params; attaching happens below,
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.moremenu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoreMenuBinding bind(@NonNull View rootView) {
        // id holds the current lookup's id, so if tvDelete and tvEdit are found but tvRename is
        // not, the exception reports tvRename.
        int id = R.id.tvDelete;
        LinearLayout deleteItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (deleteItem != null) {
            id = R.id.tvEdit;
            LinearLayout editItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (editItem != null) {
                id = R.id.tvRename;
                LinearLayout renameItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (renameItem != null) {
                    id = R.id.tvShare;
                    LinearLayout shareItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (shareItem != null) {
                        // The root itself is cast to LinearLayout, so the layout root must be one.
                        return new MoreMenuBinding((LinearLayout) rootView, deleteItem, editItem, renameItem, shareItem);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
