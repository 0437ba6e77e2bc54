/*
 * Wraps the content_container layout so callers reach its root and its text child through typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind, which finds the child and throws when it is absent. bind can also be called on its
 * own for a view inflated elsewhere. The root and container fields hold the same RelativeLayout
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentContainerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView content;

    public ContentContainerBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout container,
            @NonNull TextView content) {
        this.root = root;
        this.container = container;
        this.content = content;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent supply layout params.
        // Attaching is done separately below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.content_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentContainerBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id looked up, so after the break the exception names the missing view.
        missingId: {
            // The container is the root view itself.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.tv_content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                return new ContentContainerBinding((RelativeLayout) rootView, container, content);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
