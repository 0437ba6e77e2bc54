/*
 * Collects the editor_cap layout's views into final fields: a ConstraintLayout root, a
 * LinearLayout container, two ImageViews and an EdSoft view. inflate produces the tree and
 * delegates to bind. bind resolves cap_container, clear, close and ed in that order and builds the
 * binding only if each is found. The first missing ID is reported by resource name in a
 * NullPointerException.
 */
package app.ui.binding;

import ai.ixtero.caption.comm.widget.EdSoft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class EditorCapBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout capContainer;

    @androidx.annotation.NonNull
    public final ImageView clear;

    @androidx.annotation.NonNull
    public final ImageView close;
    /**
     * The lookup for ID ed is assigned to this type, so a view of another class under that ID
     * fails with ClassCastException in bind.
     */
    @androidx.annotation.NonNull
    public final EdSoft editor;
    public EditorCapBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull LinearLayout capContainer,
                             @androidx.annotation.NonNull ImageView clear, @androidx.annotation.NonNull ImageView close, @androidx.annotation.NonNull EdSoft editor) {
        this.rootView = rootView;
        this.capContainer = capContainer;
        this.clear = clear;
        this.close = close;
        this.editor = editor;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static EditorCapBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static EditorCapBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the ConstraintLayout root for bind's cast. The
        // manual addView attaches it and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.editor_cap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static EditorCapBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup first records its ID. If clear is found but close is not, control leaves the
        // block with id = R.id.close and ed is never searched.
        missingId: {
            id = R.id.cap_container;
            LinearLayout capContainer = ViewBindings.findChildViewById(rootView, id);
            if (capContainer == null) {
                break missingId;
            }

            id = R.id.clear;
            ImageView clear = ViewBindings.findChildViewById(rootView, id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.ed;
            EdSoft editor = ViewBindings.findChildViewById(rootView, id);
            if (editor == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout root is
            // another type.
            return new EditorCapBinding((ConstraintLayout) rootView, capContainer, clear, close, editor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
