/*
 * Holds typed references into the two_line_tip layout: a LinearLayout root and four TextViews
 * (above, below, describe, title). The inflate overloads build the tree and give its root to bind.
 * bind looks up each TextView by id in a fixed order and throws at the first that is absent, so a
 * built object never holds a null field.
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

public final class TwoLineTipBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView above;

    @NonNull
    public final TextView below;

    @NonNull
    public final TextView describe;

    @NonNull
    public final TextView title;

    /**
     * Parameters follow the ids tv_above, tv_below, tv_describe and tv_title and are stored
     * without the tv prefix.
     */
    public TwoLineTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAbove,
            @NonNull TextView tvBelow, @NonNull TextView tvDescribe, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.above = tvAbove;
        this.below = tvBelow;
        this.describe = tvDescribe;
        this.title = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoLineTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoLineTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params; the root is attached by hand below. So attachToParent
        // true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.two_line_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoLineTipBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        missingId: {
            // The id is set before each lookup, so after a break it names the missing view. With
            // tv_below absent, tv_describe and tv_title are not searched.
            id = R.id.tv_above;
            TextView tvAbove = ViewBindings.findChildViewById(rootView, id);
            if (tvAbove == null) {
                break missingId;
            }

            id = R.id.tv_below;
            TextView tvBelow = ViewBindings.findChildViewById(rootView, id);
            if (tvBelow == null) {
                break missingId;
            }

            id = R.id.tv_describe;
            TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
            if (tvDescribe == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a LinearLayout.
            return new TwoLineTipBinding((LinearLayout) rootView, tvAbove, tvBelow, tvDescribe,
                    tvTitle);
        }
        // For example, a missing tv_title gives a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
