/*
 * Holds typed references into the rate_dialog layout: a LinearLayout root, a nested LinearLayout
 * of rate buttons and four TextViews. Fields, ids and lookup order match RateConfirmDialogBinding,
 * so the two expose the same field names and types; only the inflated layout differs. Inflating
 * and binding both end in bind, which throws if any child is absent.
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

public final class RateDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout rateButtons;

    @NonNull
    public final TextView left;

    @NonNull
    public final TextView right;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView content;

    /**
     * rateButtons and content hold the layout_rate_btn and tv_content views; the other three keep
     * their id names.
     */
    public RateDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRateBtn,
            @NonNull TextView left, @NonNull TextView right, @NonNull TextView title,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.rateButtons = layoutRateBtn;
        this.left = left;
        this.right = right;
        this.title = title;
        this.content = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. When attachToParent is true the code adds the root to parent, which
        // must then be non-null.
        View root = inflater.inflate(R.layout.rate_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateDialogBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.layout_rate_btn;
            LinearLayout layoutRateBtn = ViewBindings.findChildViewById(rootView, id);
            if (layoutRateBtn == null) {
                break missingId;
            }

            id = R.id.left;
            TextView left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = R.id.right;
            TextView right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            // If title is absent, the break leaves id = R.id.title, tv_content is never searched,
            // and the message ends in id/title.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a LinearLayout.
            return new RateDialogBinding((LinearLayout) rootView, layoutRateBtn, left, right, title,
                    tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
