/*
 * Holds typed references into the info_row layout: a LinearLayout root, a baseline view and three
 * TextViews (info, left, right). The inflate overloads build the tree and pass its root to bind,
 * which finds each child by id and throws if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class InfoRowBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Typed as plain View, so the layout may use any view class under the baseline id.
     */
    @NonNull
    public final View baseline;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView left;

    @NonNull
    public final TextView right;

    public InfoRowBinding2(@NonNull LinearLayout rootView, @NonNull View baseline,
            @NonNull TextView tvInfo, @NonNull TextView tvLeft, @NonNull TextView tvRight) {
        this.rootView = rootView;
        this.baseline = baseline;
        this.info = tvInfo;
        this.left = tvLeft;
        this.right = tvRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates info_row without attaching, so parent only sets the root's layout params.
        // Attaching happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding2 bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // Each id is set before its lookup so that a break leaves it naming the missing view;
            // the views after it are then not looked up.
            id = R.id.baseline;
            View baseline = ViewBindings.findChildViewById(rootView, id);
            if (baseline == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the given root is not a LinearLayout.
            return new InfoRowBinding2((LinearLayout) rootView, baseline, tvInfo, tvLeft, tvRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name, for example ending in id/tv_left when tv_left is
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
