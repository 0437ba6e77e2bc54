/*
 * Binds the selectable_item layout: a RelativeLayout root with an ImageView, a TextView and a
 * plain View. inflate builds the tree, and bind finds iv_select, tv_content and view_bg in that
 * order. It returns the binding only when all three are present and otherwise throws with the
 * missing id's resource name. The public final fields give callers direct access to the three
 * children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectableItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final TextView content;

    /**
     * Kept as a View because the view_bg lookup is not cast, so any view type with that id is
     * accepted.
     */
    @NonNull
    public final View background;

    public SelectableItemBinding(@NonNull RelativeLayout root, @NonNull ImageView selectIcon,
            @NonNull TextView content, @NonNull View background) {
        this.root = root;
        this.selectIcon = selectIcon;
        this.content = content;
        this.background = background;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root starts detached and has no layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectableItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.selectable_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectableItemBinding bind(@NonNull View rootView) {
        int id;
        // id follows the chain, so if iv_select and tv_content are found but view_bg is not, the
        // exception names view_bg.
        missingId: {
            id = R.id.iv_select;
            ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (selectIcon != null) {
                id = R.id.tv_content;
                TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (content != null) {
                    id = R.id.view_bg;
                    View background = ViewBindings.findChildViewById(rootView, id);
                    if (background != null) {
                        return new SelectableItemBinding((RelativeLayout) rootView, selectIcon, content, background);
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
