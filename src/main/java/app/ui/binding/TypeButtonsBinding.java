/*
 * Binds the type_buttons layout, a LinearLayout root with ten required children: four
 * FrameLayouts, a close image, two LinearLayout containers and three text views. Both inflate
 * overloads converge on bind, which looks the children up one by one in a fixed order. It builds
 * the binding only when every lookup succeeds. The first null result ends the search and is
 * reported through its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class TypeButtonsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final LinearLayout rootView;

    /**
     * Field names map to IDs by prefix: type1Button1 and type1Button2 are fl_type1_button1 and
     * fl_type1_button2, and the type2 pair follows the same pattern.
     */
    @androidx.annotation.NonNull
    public final FrameLayout type1Button1;

    @androidx.annotation.NonNull
    public final FrameLayout type1Button2;

    @androidx.annotation.NonNull
    public final FrameLayout type2Button1;

    @androidx.annotation.NonNull
    public final FrameLayout type2Button2;

    /**
     * Looked up by iv_close.
     */
    @androidx.annotation.NonNull
    public final ImageView close;

    /**
     * type1Container and type2Container come from ll_button_type1 and ll_button_type2. content1,
     * content2 and credit come from tv_content1, tv_content2 and tv_credit.
     */
    @androidx.annotation.NonNull
    public final LinearLayout type1Container;

    @androidx.annotation.NonNull
    public final LinearLayout type2Container;

    @androidx.annotation.NonNull
    public final TextView content1;

    @androidx.annotation.NonNull
    public final TextView content2;

    @androidx.annotation.NonNull
    public final TextView credit;
    /**
     * Takes the eleven views in the same order bind resolves them after the root. Arguments of the
     * same type can be swapped without a compile error, so callers must keep the order matching
     * the field meanings.
     */
    public TypeButtonsBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull FrameLayout type1Button1,
            @androidx.annotation.NonNull FrameLayout type1Button2, @androidx.annotation.NonNull FrameLayout type2Button1,
            @androidx.annotation.NonNull FrameLayout type2Button2, @androidx.annotation.NonNull ImageView close,
            @androidx.annotation.NonNull LinearLayout type1Container, @androidx.annotation.NonNull LinearLayout type2Container,
            @androidx.annotation.NonNull TextView content1, @androidx.annotation.NonNull TextView content2,
            @androidx.annotation.NonNull TextView credit) {
        this.rootView = rootView;
        this.type1Button1 = type1Button1;
        this.type1Button2 = type1Button2;
        this.type2Button1 = type2Button1;
        this.type2Button2 = type2Button2;
        this.close = close;
        this.type1Container = type1Container;
        this.type2Container = type2Container;
        this.content1 = content1;
        this.content2 = content2;
        this.credit = credit;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TypeButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TypeButtonsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated LinearLayout as the returned view for bind's cast. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.type_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TypeButtonsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // id is reassigned before each of the ten lookups, so the throw below reports whichever
        // view caused the break. For example, if ll_button_type2 is missing, six lookups succeed,
        // the seventh breaks, and the three text views are never searched.
        missingId: {
            id = R.id.fl_type1_button1;
            FrameLayout type1Button1 = ViewBindings.findChildViewById(rootView, id);
            if (type1Button1 == null) {
                break missingId;
            }

            id = R.id.fl_type1_button2;
            FrameLayout type1Button2 = ViewBindings.findChildViewById(rootView, id);
            if (type1Button2 == null) {
                break missingId;
            }

            id = R.id.fl_type2_button1;
            FrameLayout type2Button1 = ViewBindings.findChildViewById(rootView, id);
            if (type2Button1 == null) {
                break missingId;
            }

            id = R.id.fl_type2_button2;
            FrameLayout type2Button2 = ViewBindings.findChildViewById(rootView, id);
            if (type2Button2 == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.ll_button_type1;
            LinearLayout type1Container = ViewBindings.findChildViewById(rootView, id);
            if (type1Container == null) {
                break missingId;
            }

            id = R.id.ll_button_type2;
            LinearLayout type2Container = ViewBindings.findChildViewById(rootView, id);
            if (type2Container == null) {
                break missingId;
            }

            id = R.id.tv_content1;
            TextView content1 = ViewBindings.findChildViewById(rootView, id);
            if (content1 == null) {
                break missingId;
            }

            id = R.id.tv_content2;
            TextView content2 = ViewBindings.findChildViewById(rootView, id);
            if (content2 == null) {
                break missingId;
            }

            id = R.id.tv_credit;
            TextView credit = ViewBindings.findChildViewById(rootView, id);
            if (credit == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a LinearLayout,
            // even after all ten children were found.
            return new TypeButtonsBinding((LinearLayout) rootView, type1Button1, type1Button2, type2Button1, type2Button2, close,
                    type1Container, type2Container, content1, content2, credit);
        }
        // The message ends with the package:type/entry name, for example one ending in
        // id/tv_credit when only the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
