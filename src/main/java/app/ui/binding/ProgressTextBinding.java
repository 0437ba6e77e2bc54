/*
 * Gives typed access to the progress_text layout: a LinearLayout root with a ProgressBar and a
 * TextView. inflate builds the tree, and bind finds iv_loading_animation and then tv_text,
 * returning the binding only if both are present. The lookup ids and field types are the same as
 * in LoadingTextBinding; only the inflated layout differs.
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

public final class ProgressTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar loadingAnimation;

    @NonNull
    public final TextView text;

    public ProgressTextBinding(@NonNull LinearLayout root, @NonNull ProgressBar loadingAnimation,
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
    public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed for layout params, but attachToRoot is false. When attachToParent
        // is true, the root is added by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.progress_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressTextBinding bind(@NonNull View rootView) {
        int id;
        // If the ProgressBar is missing, the break fires before tv_text is looked up, so the
        // message names iv_loading_animation even when both views are absent.
        missingId: {
            id = R.id.iv_loading_animation;
            ProgressBar loadingAnimation = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation != null) {
                id = R.id.tv_text;
                TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (text != null) {
                    return new ProgressTextBinding((LinearLayout) rootView, loadingAnimation, text);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
