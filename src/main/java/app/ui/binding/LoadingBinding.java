/*
 * Binds the loading layout, a LinearLayout root holding one ProgressBar. inflate builds the tree,
 * and bind finds the ProgressBar by the iv_loading_animation id, returning the binding or throwing
 * if it is absent. LoadingTextBinding and ProgressTextBinding use the same id for their progress
 * bars.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar loadingAnimation;

    public LoadingBinding(@NonNull LinearLayout root, @NonNull ProgressBar loadingAnimation) {
        this.root = root;
        this.loadingAnimation = loadingAnimation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, the root is added through parent.addView after inflation, so
        // the parent must be non-null in that case.
        View root = inflater.inflate(R.layout.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        // There is only one lookup, so the labeled block exits through the break only when that
        // lookup returns null. id then names iv_loading_animation in the message.
        missingId: {
            id = R.id.iv_loading_animation;
            ProgressBar loadingAnimation = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation != null) {
                return new LoadingBinding((LinearLayout) rootView, loadingAnimation);
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
