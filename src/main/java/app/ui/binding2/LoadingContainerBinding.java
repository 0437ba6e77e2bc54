/*
 * Exposes the loading_container layout: a FrameLayout root with a LinearLayout container and a
 * ProgressBar. inflate creates the tree, and bind finds both children by ID, throwing
 * NullPointerException with the resource name of the first one absent.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingContainerBinding implements ViewBinding {
    /**
     * The root the caller adds to the hierarchy; bind casts the given view to FrameLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final ProgressBar pbLoading;

    public LoadingContainerBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llContainer, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.llContainer = llContainer;
        this.pbLoading = pbLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: the tree is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Because id is assigned first, a missing ll_container makes the break carry
            // R.id.ll_container to the message, and pb_loading is not searched.
            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            return new LoadingContainerBinding((FrameLayout) rootView, llContainer, pbLoading);
        }
        // Only reached through a break, when id holds the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
