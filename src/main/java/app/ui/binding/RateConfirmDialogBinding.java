/*
 * Holds typed references into the rate_confirm_dialog layout: a LinearLayout root, a nested
 * LinearLayout of rate buttons and four TextViews (left, right, title, content). It has the same
 * fields, ids and lookup order as RateDialogBinding and differs only in the layout it inflates.
 * bind finds every child by id and throws on the first one that is absent.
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

public final class RateConfirmDialogBinding implements ViewBinding {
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
     * Only layoutRateBtn and tvContent are renamed, to rateButtons and content; left, right and
     * title keep their id names.
     */
    public RateConfirmDialogBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutRateBtn, @NonNull TextView left, @NonNull TextView right,
            @NonNull TextView title, @NonNull TextView tvContent) {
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
    public static RateConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout params. Attaching is done by hand, so
        // attachToParent true with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.rate_confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateConfirmDialogBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so if both left and
            // tv_content are absent only left is reported.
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
            return new RateConfirmDialogBinding((LinearLayout) rootView, layoutRateBtn, left, right,
                    title, tvContent);
        }
        // The int id becomes its full resource name, ending in id/ plus the entry, for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
