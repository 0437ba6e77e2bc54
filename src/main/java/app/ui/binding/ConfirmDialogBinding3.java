/*
 * Inflates or wraps the dialog layout and exposes its title, description and confirm text views as
 * final fields. Both inflate overloads end in bind. bind resolves tv_dialog_confirm,
 * tv_dialog_describe and tv_dialog_title in that order and constructs the binding only when none
 * is missing. The first absent view aborts with an exception carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Binding for dialog: a LinearLayout root with three required TextViews for confirm,
 * description and title.
 */
public final class ConfirmDialogBinding3 implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;
    @androidx.annotation.NonNull
    public final TextView confirmText;
    @androidx.annotation.NonNull
    public final TextView describeText;
    @androidx.annotation.NonNull
    public final TextView titleText;
    public ConfirmDialogBinding3(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView confirmText,
            @androidx.annotation.NonNull TextView describeText, @androidx.annotation.NonNull TextView titleText) {
        this.rootView = rootView;
        this.confirmText = confirmText;
        this.describeText = describeText;
        this.titleText = titleText;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ConfirmDialogBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ConfirmDialogBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself, which bind then casts.
        // Attaching happens afterwards by hand, and a null parent with attachToParent true fails
        // in addView.
        View root = inflater.inflate(R.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ConfirmDialogBinding3 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step stores the ID before looking it up, so breaking out leaves id pointing at the
        // missing view. If tv_dialog_describe is absent, the confirm view resolves, the second
        // check breaks, the message names tv_dialog_describe and tv_dialog_title is never
        // searched.
        missingId: {
            id = R.id.tv_dialog_confirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.tv_dialog_describe;
            TextView describeText = ViewBindings.findChildViewById(rootView, id);
            if (describeText == null) {
                break missingId;
            }

            id = R.id.tv_dialog_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; otherwise ClassCastException is
            // thrown even though all three lookups succeeded.
            return new ConfirmDialogBinding3((LinearLayout) rootView, confirmText, describeText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
