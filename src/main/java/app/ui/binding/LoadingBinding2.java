/*
 * Binds the loading layout: a ConstraintLayout root containing a FrameLayout, an ImageView, two
 * TextViews and a WebView. inflate creates the view tree, optionally attaches it, and passes the
 * root to bind. bind resolves fl_loading, iv_icon, tv_tip, tv_title and webview in that order. A
 * missing view stops the lookups and throws with its resource name, so a binding from bind holds
 * five non-null children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class LoadingBinding2 implements ViewBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootView;
    @androidx.annotation.NonNull
    public final FrameLayout loading;
    @androidx.annotation.NonNull
    public final ImageView icon;
    @androidx.annotation.NonNull
    public final TextView tipText;
    @androidx.annotation.NonNull
    public final TextView titleText;
    /**
     * Field names map to IDs: loading is fl_loading, icon is iv_icon, tipText is tv_tip, titleText
     * is tv_title and webView is webview.
     */
    @androidx.annotation.NonNull
    public final WebView webView;
    public LoadingBinding2(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull FrameLayout loading,
            @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull TextView tipText,
            @androidx.annotation.NonNull TextView titleText, @androidx.annotation.NonNull WebView webView) {
        this.rootView = rootView;
        this.loading = loading;
        this.icon = icon;
        this.tipText = tipText;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static LoadingBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LoadingBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated ConstraintLayout as the return value for bind's cast.
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static LoadingBinding2 bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Storing each ID before its lookup lets the throw report the failing view. For example,
        // if iv_icon is missing, fl_loading resolves, the second check breaks with id =
        // R.id.iv_icon and the remaining three are never searched.
        missingId: {
            id = R.id.fl_loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException if the layout root is
            // another type.
            return new LoadingBinding2((ConstraintLayout) rootView, loading, icon, tipText, titleText, webView);
        }
        // The resource name in package:type/entry form is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
