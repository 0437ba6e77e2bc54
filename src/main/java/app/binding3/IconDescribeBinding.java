/*
 * Gives typed access to the icon_describe layout: a FrameLayout root holding a PfTextView, two
 * ImageViews and a LinearLayout. inflate builds the tree and always ends in bind, which resolves
 * describe, iv_icon, iv_icon_pro and ll_container in that order before constructing the binding. A
 * tree missing any of them never yields an instance; bind instead throws a NullPointerException
 * with the first missing id's resource name.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.PfTextView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconDescribeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final PfTextView describe;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconPro;

    @NonNull
    public final LinearLayout llContainer;

    /**
     * Assigns each view unchanged; callers that go through bind get views already checked for
     * presence.
     */
    public IconDescribeBinding(@NonNull FrameLayout rootView, @NonNull PfTextView describe,
            @NonNull ImageView icon, @NonNull ImageView iconPro,
            @NonNull LinearLayout llContainer) {
        this.root = rootView;
        this.describe = describe;
        this.icon = icon;
        this.iconPro = iconPro;
        this.llContainer = llContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconDescribeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconDescribeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is kept out of this call so that the inflater returns the root rather
        // than the parent; the root is added separately below.
        View root = inflater.inflate(R.layout.icon_describe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconDescribeBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        // describe is checked first, so it is reported ahead of any other missing child, for
        // example ahead of iv_icon_pro.
        missingId: {
            id = R.id.describe;
            PfTextView describe = ViewBindings.findChildViewById(rootView, id);
            if (describe == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_icon_pro;
            ImageView iconPro = ViewBindings.findChildViewById(rootView, id);
            if (iconPro == null) {
                break missingId;
            }

            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            // The FrameLayout cast throws a ClassCastException if the root is some other type.
            return new IconDescribeBinding((FrameLayout) rootView, describe, icon, iconPro,
                    llContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
