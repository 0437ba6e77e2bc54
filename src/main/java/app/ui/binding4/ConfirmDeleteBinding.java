/*
 * Gives typed access to the confirmdelete layout: inflate builds the tree and passes its root to
 * bind, which finds the tvCancel and tvDelete TextViews and stores them with the root
 * LinearLayout, or throws a NullPointerException naming the missing id.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDeleteBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView deleteButton;

    public ConfirmDeleteBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvDelete) {
        this.rootView = rootView;
        this.cancelButton = tvCancel;
        this.deleteButton = tvDelete;
    }

    @Override // q3.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout params but defers attaching, so bind receives
        // the layout root itself; when attachToParent is true, parent must be non-null because
        // addView is called on it unchecked.
        View root = inflater.inflate(R.layout.confirmdelete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDeleteBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so if tvCancel exists but tvDelete does not, the
        // exception message names tvDelete.
        int id = R.id.tvCancel;
        TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.tvDelete;
            TextView deleteButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deleteButton != null) {
                // The root must be a LinearLayout or this cast throws ClassCastException.
                return new ConfirmDeleteBinding((LinearLayout) rootView, cancelButton, deleteButton);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
