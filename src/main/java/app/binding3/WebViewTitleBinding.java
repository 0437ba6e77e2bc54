/*
 * Gives typed access to the web_view_title layout: a ConstraintLayout root, a
 * WidgetNormalTitleView found by tool_bar and a WebView found by web_view. inflate builds the tree
 * and calls bind, which looks up the title view first, then the WebView, and constructs the
 * binding only when both exist. Nothing here loads content into the WebView or configures it.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    @NonNull
    public final WebView webView;

    /**
     * The WebView arrives as wv and is stored as webView without any check.
     */
    public WebViewTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull WidgetNormalTitleView toolBar, @NonNull WebView wv) {
        this.root = rootView;
        this.toolBar = toolBar;
        this.webView = wv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params; the inflater never attaches, so bind receives the
        // root and addView attaches it when asked.
        View root = inflater.inflate(R.layout.web_view_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewTitleBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.tool_bar;
            WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WebViewTitleBinding((ConstraintLayout) rootView, toolBar, webView);
        }
        // If tool_bar is missing, the message names tool_bar even when web_view is also gone,
        // because the lookup stops at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
