/*
 * Binds the edit-content layout: a RelativeLayout root holding a text field, a complete button, a
 * RecyclerView and a container view. inflate creates the layout and hands it to bind. bind looks
 * up each child by id in a fixed order and builds the binding only when all four are found;
 * otherwise it throws with the name of the first id that was not found.
 */
package app.ui.binding2;

import ai.ixtero.caption.edit.EditResIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditContentBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View container;

    @NonNull
    public final ImageView complete;

    @NonNull
    public final EditText editText;

    @NonNull
    public final RecyclerView recycler;

    public EditContentBinding(@NonNull RelativeLayout rootView, @NonNull EditText editText,
            @NonNull ImageView complete, @NonNull RecyclerView recycler,
            @NonNull View container) {
        this.rootView = rootView;
        this.editText = editText;
        this.complete = complete;
        this.recycler = recycler;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params derived from
        // parent. When attachToParent is true the root is then added by hand, which requires a
        // non-null parent.
        View root = inflater.inflate(EditResIds.Layouts.EDIT_CONTENT, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditContentBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so when a lookup misses and breaks out
        // of the block, the message below names that view. For example, a layout with the text
        // field but no complete button reports the COMPLETE id.
        int id;
        missingId: {
            id = EditResIds.Ids.EDIT_TEXT;
            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            id = EditResIds.Ids.COMPLETE;
            ImageView complete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (complete == null) {
                break missingId;
            }
            id = EditResIds.Ids.RECYCLER;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }
            id = EditResIds.Ids.CONTAINER_VIEW;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // The cast assumes the layout root is a RelativeLayout; any other root type fails here
            // with a ClassCastException.
            return new EditContentBinding((RelativeLayout) rootView, editText, complete, recycler,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
