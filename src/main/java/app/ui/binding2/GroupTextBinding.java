/*
 * Binds the group-header layout, which holds one text view. It is used on its own through inflate
 * and also by EmojiFragmentBinding.bind to wrap the included header view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the view with id tvGroup.
     */
    @NonNull
    public final TextView groupText;

    public GroupTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvGroup) {
        this.rootView = rootView;
        this.groupText = tvGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With the flag true, a null parent makes addView throw. With it false, the root stays
        // detached.
        View root = inflater.inflate(R.layout.grouptext, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupTextBinding bind(@NonNull View rootView) {
        // With only one view to find, the missing-view check is written inline rather than with a
        // labeled block. The exception text has the same form.
        int id = R.id.tvGroup;
        TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
        if (tvGroup == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to ConstraintLayout, so a header whose top view has another type throws
        // ClassCastException.
        return new GroupTextBinding((ConstraintLayout) rootView, tvGroup);
    }
}
