/*
 * Gives typed, final references to the twenty views of the panel layout, plus its ConstraintLayout
 * root. Either inflate creates the tree from R.layout.panel and passes its root to bind, or a
 * caller passes an existing root to bind directly; bind looks up every required id in a fixed
 * order and builds the binding only when all are present. The first absent id stops the chain and
 * is reported by resource name in a NullPointerException, so a binding that exists never holds a
 * null view.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PanelBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; bind casts the passed view to ConstraintLayout, so
     * the layout must have that root type.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * frame1 to frame7 are found through ids fl1 to fl7; there are seven frames but only six icons
     * and six labels, so code must not treat frames, icons and labels as parallel sets of equal
     * size.
     */
    @NonNull
    public final FrameLayout frame1;

    @NonNull
    public final FrameLayout frame2;

    @NonNull
    public final FrameLayout frame3;

    @NonNull
    public final FrameLayout frame4;

    @NonNull
    public final FrameLayout frame5;

    @NonNull
    public final FrameLayout frame6;

    @NonNull
    public final FrameLayout frame7;

    /**
     * Found through R.id.ivPanelClose, not an id matching the field or the constructor's ivClose
     * parameter, so renaming that layout id means editing bind.
     */
    @NonNull
    public final ImageView closeButton;

    /**
     * icon1 to icon6 map one-to-one to ids iv1 to iv6.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final ImageView icon6;

    /**
     * label1 to label6 map one-to-one to ids tv1 to tv6.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    /**
     * Arguments follow the order frames, numbered icons, close icon, labels, which differs from
     * the field order where closeButton precedes the icons; callers passing views positionally
     * must follow this parameter list. The constructor only stores references and performs no null
     * checks of its own.
     */
    public PanelBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl1, @NonNull FrameLayout fl2, @NonNull FrameLayout fl3, @NonNull FrameLayout fl4, @NonNull FrameLayout fl5, @NonNull FrameLayout fl6, @NonNull FrameLayout fl7, @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4, @NonNull ImageView iv5, @NonNull ImageView iv6, @NonNull ImageView ivClose, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6) {
        this.rootView = rootView;
        this.frame1 = fl1;
        this.frame2 = fl2;
        this.frame3 = fl3;
        this.frame4 = fl4;
        this.frame5 = fl5;
        this.frame6 = fl6;
        this.frame7 = fl7;
        this.icon1 = iv1;
        this.icon2 = iv2;
        this.icon3 = iv3;
        this.icon4 = iv4;
        this.icon5 = iv5;
        this.icon6 = iv6;
        this.closeButton = ivClose;
        this.label1 = tv1;
        this.label2 = tv2;
        this.label3 = tv3;
        this.label4 = tv4;
        this.label5 = tv5;
        this.label6 = tv6;
    }

    /**
     * Returns the same root instance on each call, the view a caller adds to a window or
     * container.
     */
    @Override // q3.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent, so the root gets no layout params from a
        // container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent, when present, still supplies layout params for the root, but
        // attaching is left to the next step so bind sees the layout root rather than the parent.
        View root = inflater.inflate(R.layout.panel, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, because addView is
            // called on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also bind a tree created elsewhere, as long as every id below is found under rootView.
     */
    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it holds the id that failed; for
        // example, if fl1 through iv6 are found but ivPanelClose is not, the chain stops at that
        // check and the message names ivPanelClose.
        int id = R.id.fl1;
        // Each cast assumes the view under that id has the stated type; a view of another type
        // throws ClassCastException instead of the NullPointerException used for absent views.
        FrameLayout frame1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frame1 != null) {
            id = R.id.fl2;
            FrameLayout frame2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame2 != null) {
                id = R.id.fl3;
                FrameLayout frame3 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (frame3 != null) {
                    id = R.id.fl4;
                    FrameLayout frame4 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (frame4 != null) {
                        id = R.id.fl5;
                        FrameLayout frame5 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (frame5 != null) {
                            id = R.id.fl6;
                            FrameLayout frame6 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (frame6 != null) {
                                id = R.id.fl7;
                                FrameLayout frame7 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (frame7 != null) {
                                    id = R.id.iv1;
                                    ImageView icon1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (icon1 != null) {
                                        id = R.id.iv2;
                                        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (icon2 != null) {
                                            id = R.id.iv3;
                                            ImageView icon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (icon3 != null) {
                                                id = R.id.iv4;
                                                ImageView icon4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (icon4 != null) {
                                                    id = R.id.iv5;
                                                    ImageView icon5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (icon5 != null) {
                                                        id = R.id.iv6;
                                                        ImageView icon6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (icon6 != null) {
                                                            id = R.id.ivPanelClose;
                                                            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (closeButton != null) {
                                                                id = R.id.tv1;
                                                                TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (label1 != null) {
                                                                    id = R.id.tv2;
                                                                    TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (label2 != null) {
                                                                        id = R.id.tv3;
                                                                        TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (label3 != null) {
                                                                            id = R.id.tv4;
                                                                            TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (label4 != null) {
                                                                                id = R.id.tv5;
                                                                                TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (label5 != null) {
                                                                                    id = R.id.tv6;
                                                                                    TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (label6 != null) {
                                                                                        // Reached only after all twenty lookups succeed; the
                                                                                        // root cast requires a ConstraintLayout.
                                                                                        return new PanelBinding((ConstraintLayout) rootView, frame1, frame2, frame3, frame4, frame5, frame6, frame7, icon1, icon2, icon3, icon4, icon5, icon6, closeButton, label1, label2, label3, label4, label5, label6);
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
        }
        // getResourceName turns the failing numeric id into its package:type/entry name for a
        // readable message; this line runs only when a lookup returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
