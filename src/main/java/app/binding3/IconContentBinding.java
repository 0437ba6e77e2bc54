/*
 * Holds the icon_content layout's FrameLayout root and its three children: an ImageView, a
 * LinearLayout and a PfTextView. A tree built by inflate, or one passed straight to bind, is
 * searched for iv_icon, ll_content and voice_desc in that order. The constructor runs only when
 * all three are found; otherwise bind throws a NullPointerException naming the first id it missed.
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

public final class IconContentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final PfTextView voiceDesc;

    /**
     * No checks happen here; bind is what ensures the views are non-null and come from one tree.
     */
    public IconContentBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
            @NonNull LinearLayout llContent, @NonNull PfTextView voiceDesc) {
        this.root = rootView;
        this.icon = icon;
        this.llContent = llContent;
        this.voiceDesc = voiceDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater sees the parent for layout params but never attaches; that step is done
        // below, which keeps the return value the inflated root.
        View root = inflater.inflate(R.layout.icon_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconContentBinding bind(@NonNull View rootView) {
        // The first missing child view breaks out with its id for the error message.
        int id;
        // For example, if ll_content and voice_desc are both absent, the search stops at
        // ll_content and that is the id reported.
        missingId: {
            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.voice_desc;
            PfTextView voiceDesc = ViewBindings.findChildViewById(rootView, id);
            if (voiceDesc == null) {
                break missingId;
            }

            return new IconContentBinding((FrameLayout) rootView, icon, llContent, voiceDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
