/*
 * Binds the ratiopanel layout, a ConstraintLayout holding an icon ImageView and a label TextView.
 * bind casts the root, checks both children and throws, naming the absent child, if either is
 * missing. On success it returns a binding whose root and clRatioParent fields point at that same
 * layout.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatioPanelBinding implements ViewBinding {

    @NonNull
    public final ImageView ratioIcon;

    @NonNull
    public final TextView ratioLabel;

    @NonNull
    public final ConstraintLayout root;

    /**
     * Always the same object as root, so changes made through either field act on one view.
     */
    @NonNull
    public final ConstraintLayout clRatioParent;

    public RatioPanelBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.root = constraintLayout;
        this.clRatioParent = constraintLayout2;
        this.ratioIcon = imageView;
        this.ratioLabel = textView;
    }

    @NonNull
    public static RatioPanelBinding bind(@NonNull View view) {
        // The cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException even when both children exist.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.ratioIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.ratioLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new RatioPanelBinding(constraintLayout, constraintLayout, imageView, textView);
            }
        }
        // id is R.id.ratioLabel if the icon was found but the label was not; otherwise it is
        // R.id.ratioIcon.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RatioPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static RatioPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies only layout parameters here. When attachToParent is true, addView
        // needs a non-null viewGroup.
        View viewInflate = layoutInflater.inflate(R.layout.ratiopanel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }
}
