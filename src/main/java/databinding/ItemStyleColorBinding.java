/*
 * Binds an item_style_color row and caches its swatch FrameLayout and label TextView.
 * ViewStyleColorBinding calls bind on each included row, so both children must exist under a
 * LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Binds one colour row of the caption style colour panel: a colour swatch and its label.
 */
public final class ItemStyleColorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout colorView;

    @NonNull
    public final TextView labelText;

    public ItemStyleColorBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout colorView, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.colorView = colorView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStyleColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStyleColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching and then calling addView keeps the inflated root as what
        // bind sees; with attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_style_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStyleColorBinding bind(@NonNull View rootView) {
        // id is assigned just before each lookup, so when a lookup returns null and breaks out of
        // the labelled block, id still names the missing view. For example, a row lacking
        // label_text reaches the throw with id = R.id.label_text.
        int id;
        missingId: {
            id = R.id.color_view;
            FrameLayout colorView = ViewBindings.findChildViewById(rootView, id);
            if (colorView == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast requires the row's root to be a LinearLayout; any other root type throws
            // ClassCastException instead of the missing-view error.
            return new ItemStyleColorBinding((LinearLayout) rootView, colorView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
