/*
 * Binds the rename_dialog layout, a ConstraintLayout root with an EditText, an ImageView, three
 * TextViews and two plain views. These become final fields that callers use to read and change
 * those views. inflate creates the tree and calls bind. bind resolves every child by id in a fixed
 * order, and the constructor stores them. If any child is missing, bind throws before a binding
 * exists.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RenameDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Filled from et_name. Reading the entered text is left to whoever holds the binding.
     */
    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView saveText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed only as View. The lookup therefore accepts whatever view class carries
     * v_horizontal_base_line, and callers get only View methods through this field.
     */
    @NonNull
    public final View horizontalBaseLine;

    @NonNull
    public final View verticalBaseLine;

    /**
     * Stores each reference as given. The constructor does not check that the views share one
     * tree, so that holds only when the binding comes from bind.
     */
    public RenameDialogBinding(@NonNull ConstraintLayout rootView, @NonNull EditText nameEdit,
                               @NonNull ImageView clearIcon, @NonNull TextView cancelText,
                               @NonNull TextView saveText, @NonNull TextView titleText,
                               @NonNull View horizontalBaseLine, @NonNull View verticalBaseLine) {
        this.root = rootView;
        this.nameEdit = nameEdit;
        this.clearIcon = clearIcon;
        this.cancelText = cancelText;
        this.saveText = saveText;
        this.titleText = titleText;
        this.horizontalBaseLine = horizontalBaseLine;
        this.verticalBaseLine = verticalBaseLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and leaves the root unattached.
     */
    @NonNull
    public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the root is added to parent at most once, by
        // the line below.
        View root = inflater.inflate(R.layout.rename_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up et_name, iv_clear, tv_cancel, tv_save, tv_title and the two base lines in that
     * order. For example, a layout with no tv_save and no tv_title fails on tv_save.
     */
    @NonNull
    public static RenameDialogBinding bind(@NonNull View rootView) {
        // On the first missing view, id still holds its resource id for the error below.
        int id;
        missingId: {
            id = R.id.et_name;
            EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView saveText = ViewBindings.findChildViewById(rootView, id);
            if (saveText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Any view class works here, because the target type is View.
            id = R.id.v_horizontal_base_line;
            View horizontalBaseLine = ViewBindings.findChildViewById(rootView, id);
            if (horizontalBaseLine == null) {
                break missingId;
            }

            id = R.id.v_vertical_base_line;
            View verticalBaseLine = ViewBindings.findChildViewById(rootView, id);
            if (verticalBaseLine == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // every lookup has succeeded.
            return new RenameDialogBinding((ConstraintLayout) rootView, nameEdit, clearIcon, cancelText,
                    saveText, titleText, horizontalBaseLine, verticalBaseLine);
        }
        // Only failed lookups get here. getResourceName turns the id into text for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
