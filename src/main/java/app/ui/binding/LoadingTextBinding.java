/*
 * Gives typed access to the loading_text layout: a LinearLayout root with a ProgressBar and a
 * TextView. bind looks up iv_loading_animation and then tv_text, and returns a binding only when
 * both exist; inflate feeds it a freshly built tree. Its lookups and field types match
 * ProgressTextBinding exactly, so the two classes differ only in the layout they inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar loadingAnimation;

    @NonNull
    public final TextView text;

    public LoadingTextBinding(@NonNull LinearLayout root, @NonNull ProgressBar loadingAnimation,
            @NonNull TextView text) {
        this.root = root;
        this.loadingAnimation = loadingAnimation;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingTextBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout params come from the layout alone and the view
        // starts detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingTextBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. When the ProgressBar is found but tv_text is
        // missing, id ends as R.id.tv_text and the thrown message names that view.
        missingId: {
            id = R.id.iv_loading_animation;
            ProgressBar loadingAnimation = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation != null) {
                id = R.id.tv_text;
                TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    return new LoadingTextBinding((LinearLayout) rootView, loadingAnimation, text);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
