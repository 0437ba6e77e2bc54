/*
 * Holds typed references to the views of the button_dialog layout, so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind. bind resolves the five required
 * children in a fixed order and builds the binding only when all are found. Otherwise it throws,
 * naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ButtonDialogBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the inflated view to LinearLayout, so a layout whose root is
     * another type fails there with ClassCastException.
     */
    @androidx.annotation.NonNull
    public final LinearLayout rootView;
    /**
     * Field names differ from the layout IDs: bottomButton comes from fl_bottom_button, topButton
     * from fl_top_button, buttonLayout from ll_button and content from tv_content.
     */
    @androidx.annotation.NonNull
    public final FrameLayout bottomButton;
    @androidx.annotation.NonNull
    public final FrameLayout topButton;
    @androidx.annotation.NonNull
    public final LinearLayout buttonLayout;
    @androidx.annotation.NonNull
    public final TextView title;
    @androidx.annotation.NonNull
    public final TextView content;
    public ButtonDialogBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull FrameLayout bottomButton,
            @androidx.annotation.NonNull FrameLayout topButton, @androidx.annotation.NonNull LinearLayout buttonLayout,
            @androidx.annotation.NonNull TextView title, @androidx.annotation.NonNull TextView content) {
        this.rootView = rootView;
        this.bottomButton = bottomButton;
        this.topButton = topButton;
        this.buttonLayout = buttonLayout;
        this.title = title;
        this.content = content;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ButtonDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ButtonDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, and bind
        // needs that root for its cast; parent is still used for layout parameters. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.button_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ButtonDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so after a break it holds the ID that came back
        // null. For example, if fl_top_button is absent, the block exits at the second check with
        // id = R.id.fl_top_button, and the later three are never searched.
        missingId: {
            id = R.id.fl_bottom_button;
            FrameLayout bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.fl_top_button;
            FrameLayout topButton = ViewBindings.findChildViewById(rootView, id);
            if (topButton == null) {
                break missingId;
            }

            id = R.id.ll_button;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            return new ButtonDialogBinding((LinearLayout) rootView, bottomButton, topButton, buttonLayout, title, content);
        }
        // getResourceName yields the full package:type/entry name, so the message names the
        // missing view, for example one ending in id/tv_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
