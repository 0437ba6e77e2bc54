/*
 * Binds a layout holding a title bar, a WebView, an error panel and a retry control on a
 * LinearLayout root. inflate builds the tree and hands its root to bind, which looks the four
 * children up in field order and throws naming the first id it cannot find. Unlike bindings with a
 * private constructor, this one can also be built directly from views, skipping the lookups in
 * bind.
 */
package databinding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;

/** Binding of layout activity_web. */
public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final WidgetNormalTitleView titleBar;

    /**
     * Typed WebView, so the element with this id must be a WebView or a subclass for bind's typed
     * assignment to succeed.
     */
    @NonNull
    public final WebView webView;

    @NonNull
    public final LinearLayout errorLayout;

    /**
     * Typed TextView, so any TextView subclass, including Button, may carry this id.
     */
    @NonNull
    public final TextView retryButton;

    public ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull WidgetNormalTitleView titleBar, @NonNull WebView webView, @NonNull LinearLayout errorLayout, @NonNull TextView retryButton) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.webView = webView;
        this.errorLayout = errorLayout;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the parent to supplying layout params; the addView below does the attaching,
        // so root is always the layout's own root.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the id of the lookup that failed survives the break.
        int id;
        missingId: {
            id = R.id.title_bar;
            WidgetNormalTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.error_layout;
            LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.retry_button;
            TextView retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityWebBinding((LinearLayout) rootView, titleBar, webView, errorLayout, retryButton);
        }
        // getResourceName turns the failed id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

