/*
 * Holds typed references to the views of the describe_item layout, whose root is a FrameLayout.
 * inflate builds the tree and defers to bind. bind resolves the four required children by id in a
 * fixed order and builds the binding only when all are found; otherwise it throws with the missing
 * view's resource name.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.PfTextView;
import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class DescribeItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PfTextView describe;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconPro;

    @NonNull
    public final LinearLayout llContainer;

    /**
     * icon and iconPro are both ImageView, so their order here and in the call from bind must
     * match, or each field quietly holds the other view with no compile error.
     */
    public DescribeItemBinding(@NonNull FrameLayout rootView, @NonNull PfTextView describe,
                               @NonNull ImageView icon, @NonNull ImageView iconPro,
                               @NonNull LinearLayout llContainer) {
        this.rootView = rootView;
        this.describe = describe;
        this.icon = icon;
        this.iconPro = iconPro;
        this.llContainer = llContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DescribeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DescribeItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params. Attaching is done
        // separately so that bind always receives the inflated root rather than the parent the
        // inflater would return on attach.
        View root = inflater.inflate(R.layout.describe_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DescribeItemBinding bind(@NonNull View rootView) {
        // Resolves each required child view; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            id = R.id.describe;
            // findChildViewById is generic, so a child with this id but a type other than
            // PfTextView throws ClassCastException at this assignment rather than breaking out.
            PfTextView describe = ViewBindings.findChildViewById(rootView, id);
            if (describe == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iconPro;
            ImageView iconPro = ViewBindings.findChildViewById(rootView, id);
            if (iconPro == null) {
                break missingId;
            }

            id = R.id.llContainer;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) {
                break missingId;
            }

            return new DescribeItemBinding((FrameLayout) rootView, describe, icon, iconPro,
                    llContainer);
        }
        // getResourceName turns the numeric id back into its package:id/name form for the message.
        // If iconPro is absent, describe and icon have resolved and the message names iconPro.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
