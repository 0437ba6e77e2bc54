/*
 * Binds the item_line_text layout, whose root is a RelativeLayout, to its line view and tvContent
 * text view. inflate creates the tree and hands it to bind. bind throws, naming the id, when
 * either child cannot be found.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemLineTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View line;

    @NonNull
    public final TextView tvContent;

    public ItemLineTextBinding(@NonNull RelativeLayout rootView, @NonNull View line,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.line = line;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Finds line first and then tvContent, so if both are absent, the error names line.
     */
    @NonNull
    public static ItemLineTextBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, named in the error if that view is missing.
        int id;
        missingId: {
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root class fails this cast after both
            // lookups have passed.
            return new ItemLineTextBinding((RelativeLayout) rootView, line, tvContent);
        }
        // Reached only through a break, so id is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemLineTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the item's own root; attaching, if
        // requested, is done separately below.
        View root = inflater.inflate(R.layout.item_line_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLineTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the item with no parent, so it carries no layout params until a container adds
        // it.
        return inflate(inflater, null, false);
    }
}
