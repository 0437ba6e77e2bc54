/*
 * Wraps the social_links layout, a RelativeLayout holding three ImageViews, in an object whose
 * final fields give direct access to those icons. Both inflate overloads end in the three-argument
 * one, which inflates the layout and passes the new view to bind. bind looks the icons up by id in
 * a fixed order and either builds the binding or throws.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SocialLinksBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView insIcon;
    @NonNull
    public final ImageView tiktokIcon;
    @NonNull
    public final ImageView youtubeIcon;

    public SocialLinksBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.rootView = relativeLayout;
        this.insIcon = imageView;
        this.tiktokIcon = imageView2;
        this.youtubeIcon = imageView3;
    }

    @NonNull
    public static SocialLinksBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, so the exception names the first icon that is
        // absent; if INS_ICON and TIKTOK_ICON are found but YOUTUBE_ICON is not, the message names
        // YOUTUBE_ICON.
        int id = R.id.INS_ICON;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.TIKTOK_ICON;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                id = R.id.YOUTUBE_ICON;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView3 != null) {
                    // The cast requires the layout's root element to be a RelativeLayout.
                    return new SocialLinksBinding((RelativeLayout) rootView, imageView, imageView2, imageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static SocialLinksBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root has no container layout params until the caller
        // adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SocialLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false makes the inflater return the new view rather than root, which bind
        // must search. A non-null root still supplies layout params, and attaching by hand
        // requires a non-null root.
        View inflate = inflater.inflate(R.layout.social_links, root, false);
        if (attachToRoot) {
            root.addView(inflate);
        }
        return bind(inflate);
    }
}
