/*
 * Binds the activity_splash layout, looking up the logo ImageView and then the UserGuideView, and
 * fails on the first one that is absent. Both inflate overloads end in bind, so every instance
 * holds non-null children.
 */
package databinding;

import ai.ixtero.caption.splash.UserGuideView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Binds the splash layout: the logo and the first-run guide under a FrameLayout root.
 */
public final class SplashBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final UserGuideView userGuideView;

    public SplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLogo,
            @NonNull UserGuideView userGuideView) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.userGuideView = userGuideView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here. The view is added to parent separately so the returned root
        // is the inflated FrameLayout itself, and parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // id is set before each findChildViewById call, so a break from the missingId block leaves
        // the failing ID in id for the error message.
        int id;
        missingId: {
            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.user_guide_view;
            UserGuideView userGuideView = ViewBindings.findChildViewById(rootView, id);
            if (userGuideView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a FrameLayout; a different root throws
            // ClassCastException rather than the missing-view error.
            return new SplashBinding((FrameLayout) rootView, ivLogo, userGuideView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
