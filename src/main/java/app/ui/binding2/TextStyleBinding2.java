/*
 * Exposes the views of the text_style2 layout: a ConstraintLayout root with two more-icons, two
 * RelativeLayout boxes, a text label and a color view. inflate produces the view tree, and bind
 * resolves each id below the root. bind builds the holder only when all six views are present and
 * otherwise throws with the name of the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class TextStyleBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView colorMore;

    @NonNull
    public final ImageView more;

    @NonNull
    public final RelativeLayout textBox;

    @NonNull
    public final RelativeLayout textColorBox;

    /**
     * Left as plain View because bind applies no cast to v_color, so a view of any type with that
     * id is accepted.
     */
    @NonNull
    public final View color;

    @NonNull
    public final TextView text;

    /**
     * Parameter order differs from the field declaration order: the TextView comes before the
     * color View here, which is also the order in which bind passes them.
     */
    public TextStyleBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView ivColorMore,
            @NonNull ImageView ivMore, @NonNull RelativeLayout rlText,
            @NonNull RelativeLayout rlTextColor, @NonNull TextView tvText,
            @NonNull View vColor) {
        this.rootView = rootView;
        this.colorMore = ivColorMore;
        this.more = ivMore;
        this.textBox = rlText;
        this.textColorBox = rlTextColor;
        this.text = tvText;
        this.color = vColor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextStyleBinding2 bind(@NonNull View rootView) {
        // Lookup order is iv_color_more, iv_more, rl_text, rl_text_color, tv_text, v_color.
        // Because i tracks the current id, a layout lacking rl_text throws naming rl_text even if
        // later ids are also missing.
        int i = R.id.iv_color_more;
        ImageView colorMore = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (colorMore != null) {
            i = R.id.iv_more;
            ImageView more = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (more != null) {
                i = R.id.rl_text;
                RelativeLayout textBox = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                if (textBox != null) {
                    i = R.id.rl_text_color;
                    RelativeLayout textColorBox = (RelativeLayout) ViewBindings.findChildViewById(rootView, i);
                    if (textColorBox != null) {
                        i = R.id.tv_text;
                        TextView text = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (text != null) {
                            i = R.id.v_color;
                            View color = ViewBindings.findChildViewById(rootView, i);
                            if (color != null) {
                                return new TextStyleBinding2((ConstraintLayout) rootView, colorMore,
                                        more, textBox, textColorBox, text, color);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TextStyleBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root has no container until a
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextStyleBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_style2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
