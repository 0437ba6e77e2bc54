/*
 * Gives typed access to the share_options layout: a RelativeLayout root holding four FrameLayouts,
 * one per share target. inflate builds the tree, and bind finds the four FrameLayout ids in the
 * same order as the fields are declared, building the binding only when all four exist. A missing
 * child causes a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareOptionsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout facebook;

    @NonNull
    public final FrameLayout ins;

    @NonNull
    public final FrameLayout more;

    @NonNull
    public final FrameLayout tiktok;

    public ShareOptionsBinding(@NonNull RelativeLayout root, @NonNull FrameLayout facebook,
            @NonNull FrameLayout ins, @NonNull FrameLayout more, @NonNull FrameLayout tiktok) {
        this.root = root;
        this.facebook = facebook;
        this.ins = ins;
        this.more = more;
        this.tiktok = tiktok;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here. Attachment happens through addView when
        // attachToParent is true, and then the parent must be non-null.
        View root = inflater.inflate(R.layout.share_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareOptionsBinding bind(@NonNull View rootView) {
        int id;
        // The nested checks stop at the first missing FrameLayout, and id then holds that lookup's
        // id. So the message names exactly one view even when several are absent.
        missingId: {
            id = R.id.fl_facebook;
            FrameLayout facebook = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (facebook != null) {
                id = R.id.fl_ins;
                FrameLayout ins = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (ins != null) {
                    id = R.id.fl_more;
                    FrameLayout more = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (more != null) {
                        id = R.id.fl_tiktok;
                        FrameLayout tiktok = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tiktok != null) {
                            // Each FrameLayout goes to the constructor parameter in the same
                            // position. All four share one type, so a swapped argument would
                            // compile and bind the wrong view.
                            return new ShareOptionsBinding((RelativeLayout) rootView, facebook, ins, more, tiktok);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
