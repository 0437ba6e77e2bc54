/*
 * Binds the color_panel layout to typed fields. The layout has four numbered color slots and a
 * separate none slot, plus a close image, under a LinearLayout root. Both inflate overloads
 * inflate the layout and hand the result to bind. bind resolves all nineteen children in a fixed
 * order and builds the binding only when every one of them exists; otherwise it throws before any
 * object is created. The fields are final, so a binding keeps exactly the views it was built with.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ColorPanelBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    /**
     * Each numbered slot has four views that share an index, for example flColor2, ivColor2,
     * tvColor2 and vSelectColor2. The none slot has only flColorNone and ivColorNone, with no text
     * or selection view.
     */
    @NonNull
    public final FrameLayout flColor1;
    @NonNull
    public final FrameLayout flColor2;
    @NonNull
    public final FrameLayout flColor3;
    @NonNull
    public final FrameLayout flColor4;
    @NonNull
    public final FrameLayout flColorNone;
    @NonNull
    public final ImageView ivColor1;
    @NonNull
    public final ImageView ivColor2;
    @NonNull
    public final ImageView ivColor3;
    @NonNull
    public final ImageView ivColor4;
    @NonNull
    public final ImageView ivColorNone;
    @NonNull
    public final ImageView ivHighlightClose;
    @NonNull
    public final TextView tvColor1;
    @NonNull
    public final TextView tvColor2;
    @NonNull
    public final TextView tvColor3;
    @NonNull
    public final TextView tvColor4;
    @NonNull
    public final View vSelectColor1;
    @NonNull
    public final View vSelectColor2;
    @NonNull
    public final View vSelectColor3;
    @NonNull
    public final View vSelectColor4;

    /**
     * Stores each argument as given, without checking. Many neighbouring parameters share a type,
     * for instance the five FrameLayouts and the six ImageViews, so a call that swaps two of them
     * still compiles but wires the wrong views. Callers other than bind must keep this exact
     * order.
     */
    public ColorPanelBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flColor1, @NonNull FrameLayout flColor2, @NonNull FrameLayout flColor3, @NonNull FrameLayout flColor4, @NonNull FrameLayout flColorNone, @NonNull ImageView ivColor1, @NonNull ImageView ivColor2, @NonNull ImageView ivColor3, @NonNull ImageView ivColor4, @NonNull ImageView ivColorNone, @NonNull ImageView ivHighlightClose, @NonNull TextView tvColor1, @NonNull TextView tvColor2, @NonNull TextView tvColor3, @NonNull TextView tvColor4, @NonNull View vSelectColor1, @NonNull View vSelectColor2, @NonNull View vSelectColor3, @NonNull View vSelectColor4) {
        this.rootView = rootView;
        this.flColor1 = flColor1;
        this.flColor2 = flColor2;
        this.flColor3 = flColor3;
        this.flColor4 = flColor4;
        this.flColorNone = flColorNone;
        this.ivColor1 = ivColor1;
        this.ivColor2 = ivColor2;
        this.ivColor3 = ivColor3;
        this.ivColor4 = ivColor4;
        this.ivColorNone = ivColorNone;
        this.ivHighlightClose = ivHighlightClose;
        this.tvColor1 = tvColor1;
        this.tvColor2 = tvColor2;
        this.tvColor3 = tvColor3;
        this.tvColor4 = tvColor4;
        this.vSelectColor1 = vSelectColor1;
        this.vSelectColor2 = vSelectColor2;
        this.vSelectColor3 = vSelectColor3;
        this.vSelectColor4 = vSelectColor4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ColorPanelBinding bind(@NonNull View view) {
        // id is overwritten before every lookup, so when a check fails it still holds the ID that
        // failed. For example, if the first eight lookups succeed and iv_color_4 is absent, the
        // loop of checks stops there and the message names iv_color_4, even though the later text
        // and selection views were never looked up.
        int id = R.id.fl_color_1;
        // findChildViewById returns null when no descendant of view has the ID, and that leads to
        // the exception below. If a view with the ID exists but has another class, the cast throws
        // ClassCastException instead.
        FrameLayout flColor1 = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (flColor1 != null) {
            id = R.id.fl_color_2;
            FrameLayout flColor2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (flColor2 != null) {
                id = R.id.fl_color_3;
                FrameLayout flColor3 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (flColor3 != null) {
                    id = R.id.fl_color_4;
                    FrameLayout flColor4 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (flColor4 != null) {
                        id = R.id.fl_color_none;
                        FrameLayout flColorNone = (FrameLayout) ViewBindings.findChildViewById(view, id);
                        if (flColorNone != null) {
                            id = R.id.iv_color_1;
                            ImageView ivColor1 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivColor1 != null) {
                                id = R.id.iv_color_2;
                                ImageView ivColor2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivColor2 != null) {
                                    id = R.id.iv_color_3;
                                    ImageView ivColor3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (ivColor3 != null) {
                                        id = R.id.iv_color_4;
                                        ImageView ivColor4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (ivColor4 != null) {
                                            id = R.id.iv_color_none;
                                            ImageView ivColorNone = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (ivColorNone != null) {
                                                id = R.id.iv_highlight_close;
                                                ImageView ivHighlightClose = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (ivHighlightClose != null) {
                                                    id = R.id.tv_color_1;
                                                    TextView tvColor1 = (TextView) ViewBindings.findChildViewById(view, id);
                                                    if (tvColor1 != null) {
                                                        id = R.id.tv_color_2;
                                                        TextView tvColor2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvColor2 != null) {
                                                            id = R.id.tv_color_3;
                                                            TextView tvColor3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (tvColor3 != null) {
                                                                id = R.id.tv_color_4;
                                                                TextView tvColor4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (tvColor4 != null) {
                                                                    id = R.id.v_select_color_1;
                                                                    // The selection views are kept as plain View, so no
                                                                    // cast is applied and a widget of any type carrying
                                                                    // these IDs is accepted.
                                                                    View vSelectColor1 = ViewBindings.findChildViewById(view, id);
                                                                    if (vSelectColor1 != null) {
                                                                        id = R.id.v_select_color_2;
                                                                        View vSelectColor2 = ViewBindings.findChildViewById(view, id);
                                                                        if (vSelectColor2 != null) {
                                                                            id = R.id.v_select_color_3;
                                                                            View vSelectColor3 = ViewBindings.findChildViewById(view, id);
                                                                            if (vSelectColor3 != null) {
                                                                                id = R.id.v_select_color_4;
                                                                                View vSelectColor4 = ViewBindings.findChildViewById(view, id);
                                                                                if (vSelectColor4 != null) {
                                                                                    // The root itself is cast rather than searched for,
                                                                                    // so a view that is not a LinearLayout fails here
                                                                                    // with ClassCastException, and only after all
                                                                                    // nineteen lookups succeeded.
                                                                                    return new ColorPanelBinding((LinearLayout) view, flColor1, flColor2, flColor3, flColor4, flColorNone, ivColor1, ivColor2, ivColor3, ivColor4, ivColorNone, ivHighlightClose, tvColor1, tvColor2, tvColor3, tvColor4, vSelectColor1, vSelectColor2, vSelectColor3, vSelectColor4);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName converts the recorded ID
        // into its package:id/name string. Because bind throws instead of returning, a caller can
        // never receive a binding with a missing field.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ColorPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent, so the root gets no layout params from a container and is not
        // attached; the caller has to add getRoot to a container itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ColorPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params, and the call returns
        // the inflated root rather than the parent. That returned root is what bind and getRoot
        // work on.
        View inflate = layoutInflater.inflate(R.layout.color_panel, viewGroup, false);
        // The view is added to the parent before bind runs, so if bind throws, the inflated view
        // is already attached to the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
