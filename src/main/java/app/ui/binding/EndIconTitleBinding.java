/*
 * Holds typed references to the end_icon_title layout: a ConstraintLayout root with two ImageViews
 * and a TextView. inflate builds the tree from the layout and passes it to bind. bind looks up
 * each child by id and returns the binding only when all three are found; otherwise it throws. The
 * fields are final and set once in the constructor, so the binding reflects the tree as it was at
 * bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EndIconTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView titleBack;

    public EndIconTitleBinding(@NonNull ConstraintLayout root, @NonNull ImageView endIcon,
            @NonNull TextView title, @NonNull ImageView titleBack) {
        this.root = root;
        this.endIcon = endIcon;
        this.title = title;
        this.titleBack = titleBack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EndIconTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent and does not attach, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EndIconTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.end_icon_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EndIconTitleBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order end_icon, title, title_back, and id is overwritten before each
        // one. If end_icon is found but title is missing, the break leaves id at R.id.title. The
        // message then reads "Missing required view with ID: " followed by that id's resource
        // name, of the form package:id/title.
        missingId: {
            id = R.id.end_icon;
            ImageView endIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (endIcon != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    id = R.id.title_back;
                    ImageView titleBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (titleBack != null) {
                        return new EndIconTitleBinding((ConstraintLayout) rootView, endIcon, title, titleBack);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
