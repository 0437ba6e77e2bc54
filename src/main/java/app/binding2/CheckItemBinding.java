/*
 * Holds direct references to the seven views of the check_item layout so callers can reach them
 * without repeated lookups. Either inflate method builds the layout and hands its root to bind.
 * bind finds each required child by id in a fixed order. It then either constructs the holder
 * around a LinearLayout root or throws, naming the first id it could not find.
 */
package app.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View baseline;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    public CheckItemBinding(@NonNull LinearLayout rootView, @NonNull View baseline,
                            @NonNull ImageView ivCheck, @NonNull TextView tvDescribe,
                            @NonNull TextView tvLeft, @NonNull TextView tvRight,
                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.baseline = baseline;
        this.ivCheck = ivCheck;
        this.tvDescribe = tvDescribe;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout object that bind cast from the view it was given.
        return rootView;
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false gives the inflated root no layout params from a
        // parent, and the root is not added to any view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so inflate returns the layout's own root rather than the
        // parent. A non-null parent only supplies layout params, and the root is added by hand
        // below.
        View root = inflater.inflate(R.layout.check_item, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true, and parent must then be non-null; a null
            // parent fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id into id before searching, and a missing view breaks out of
        // this block. After the block, id therefore holds the first id that was not found, and the
        // lookup order decides which id gets reported.
        missingId: {
        id = R.id.baseline;
        View baseline = ViewBindings.findChildViewById(rootView, id);
        if (baseline == null) {
            break missingId;
        }

        id = R.id.iv_check;
        // The cast throws ClassCastException if a view with this id exists but is not an
        // ImageView.
        ImageView ivCheck = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivCheck == null) {
            break missingId;
        }

        id = R.id.tv_describe;
        TextView tvDescribe = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvDescribe == null) {
            break missingId;
        }

        id = R.id.tv_left;
        TextView tvLeft = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvLeft == null) {
            break missingId;
        }

        id = R.id.tv_right;
        TextView tvRight = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvRight == null) {
            break missingId;
        }

        id = R.id.tv_title;
        TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        // Reached only when all six lookups return non-null; the root must also be a LinearLayout
        // or this cast throws ClassCastException.
        return new CheckItemBinding((LinearLayout) rootView, baseline, ivCheck, tvDescribe, tvLeft,
                tvRight, tvTitle);
        }
        // getResourceName turns the int into a full name. For example, a missing tv_left yields a
        // name ending in :id/tv_left, so the message is readable instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
