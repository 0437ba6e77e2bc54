/*
 * Binds view_style_color: a title, five included colour rows and the highlight edit container
 * under a LinearLayout root. Each row is found by its include ID and then handed to
 * ItemStyleColorBinding.bind, so a complete instance has checked both the rows and each row's
 * swatch and label. Lookups run in a fixed order and stop at the first failure.
 */
package databinding;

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

/**
 * Binds the caption style colour panel: the text colour row, four highlight colour rows and the highlight edit entry.
 */
public final class ViewStyleColorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * Holds a nested binding rather than a raw view. Its getRoot is the included row, and its
     * colorView and labelText were searched only inside that row.
     */
    @NonNull
    public final ItemStyleColorBinding textColorItem;

    @NonNull
    public final ItemStyleColorBinding highlightItem1;

    @NonNull
    public final ItemStyleColorBinding highlightItem2;

    @NonNull
    public final ItemStyleColorBinding highlightItem3;

    @NonNull
    public final ItemStyleColorBinding highlightItem4;

    @NonNull
    public final LinearLayout highlightEditLayout;

    /**
     * The parameter order must match bind's call; the five ItemStyleColorBinding parameters share
     * a type, so a swap compiles unnoticed.
     */
    public ViewStyleColorBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull ItemStyleColorBinding textColorItem, @NonNull ItemStyleColorBinding highlightItem1, @NonNull ItemStyleColorBinding highlightItem2, @NonNull ItemStyleColorBinding highlightItem3, @NonNull ItemStyleColorBinding highlightItem4, @NonNull LinearLayout highlightEditLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.textColorItem = textColorItem;
        this.highlightItem1 = highlightItem1;
        this.highlightItem2 = highlightItem2;
        this.highlightItem3 = highlightItem3;
        this.highlightItem4 = highlightItem4;
        this.highlightEditLayout = highlightEditLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewStyleColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewStyleColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and added afterwards, so bind sees the layout root; with
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_style_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewStyleColorBinding bind(@NonNull View rootView) {
        // id is set before each include lookup, so a missing include leaves its own ID here. A
        // missing child inside a row is different: ItemStyleColorBinding.bind throws naming
        // color_view or label_text, and this method's throw is never reached.
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_color_item;
            View textColorItemView = ViewBindings.findChildViewById(rootView, id);
            if (textColorItemView == null) {
                break missingId;
            }
            // This runs only after the include itself was found. The row's root must be a
            // LinearLayout for the nested bind's cast.
            ItemStyleColorBinding textColorItem = ItemStyleColorBinding.bind(textColorItemView);

            id = R.id.highlight_item1;
            View highlightItem1View = ViewBindings.findChildViewById(rootView, id);
            if (highlightItem1View == null) {
                break missingId;
            }
            ItemStyleColorBinding highlightItem1 = ItemStyleColorBinding.bind(highlightItem1View);

            id = R.id.highlight_item2;
            View highlightItem2View = ViewBindings.findChildViewById(rootView, id);
            if (highlightItem2View == null) {
                break missingId;
            }
            ItemStyleColorBinding highlightItem2 = ItemStyleColorBinding.bind(highlightItem2View);

            id = R.id.highlight_item3;
            View highlightItem3View = ViewBindings.findChildViewById(rootView, id);
            if (highlightItem3View == null) {
                break missingId;
            }
            ItemStyleColorBinding highlightItem3 = ItemStyleColorBinding.bind(highlightItem3View);

            id = R.id.highlight_item4;
            View highlightItem4View = ViewBindings.findChildViewById(rootView, id);
            if (highlightItem4View == null) {
                break missingId;
            }
            ItemStyleColorBinding highlightItem4 = ItemStyleColorBinding.bind(highlightItem4View);

            id = R.id.highlight_edit_layout;
            LinearLayout highlightEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (highlightEditLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast throws ClassCastException.
            return new ViewStyleColorBinding((LinearLayout) rootView, titleText, textColorItem, highlightItem1, highlightItem2, highlightItem3, highlightItem4, highlightEditLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
