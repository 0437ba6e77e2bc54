/*
 * Holds typed references to the views of the auto_settings layout: a LinearLayout root, two check
 * boxes, a FrameLayout, a close ImageView and a plain View. Both inflate overloads end in bind,
 * and callers can also call bind directly on a view they already inflated. Each child is looked up
 * once during bind, and the resulting fields never change afterwards, so getRoot always returns
 * the LinearLayout that bind received.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AutoSettingsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatCheckBox cbAutoPlay;
    @NonNull
    public final AppCompatCheckBox cbAutoTranslate;
    @NonNull
    public final FrameLayout flAutoTranslate;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final View vLine;

    public AutoSettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox cbAutoPlay, @NonNull AppCompatCheckBox cbAutoTranslate, @NonNull FrameLayout flAutoTranslate, @NonNull ImageView ivClose, @NonNull View vLine) {
        this.rootView = rootView;
        this.cbAutoPlay = cbAutoPlay;
        this.cbAutoTranslate = cbAutoTranslate;
        this.flAutoTranslate = flAutoTranslate;
        this.ivClose = ivClose;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AutoSettingsBinding bind(@NonNull View view) {
        // id always holds the ID currently being looked up, so the exception after the nested
        // checks names the first view that is missing. For example, if cb_auto_play is found but
        // cb_auto_translate is not, the message ends with the cb_auto_translate resource name in
        // package:id/name form.
        int id = R.id.cb_auto_play;
        AppCompatCheckBox cbAutoPlay = (AppCompatCheckBox) ViewBindings.findChildViewById(view, id);
        if (cbAutoPlay != null) {
            id = R.id.cb_auto_translate;
            AppCompatCheckBox cbAutoTranslate = (AppCompatCheckBox) ViewBindings.findChildViewById(view, id);
            if (cbAutoTranslate != null) {
                id = R.id.fl_auto_translate;
                FrameLayout flAutoTranslate = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (flAutoTranslate != null) {
                    id = R.id.iv_close;
                    ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivClose != null) {
                        id = R.id.v_line;
                        View vLine = ViewBindings.findChildViewById(view, id);
                        if (vLine != null) {
                            // The root is cast, not searched for, so bind needs a root that is a
                            // LinearLayout. Any other root throws ClassCastException here, but
                            // only after all five children were found.
                            return new AutoSettingsBinding((LinearLayout) view, cbAutoPlay, cbAutoTranslate, flAutoTranslate, ivClose, vLine);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static AutoSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AutoSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets it supply layout params for the root
        // while returning the inflated view itself. Adding the view to the parent is left to the
        // explicit addView below.
        View inflate = layoutInflater.inflate(R.layout.auto_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
