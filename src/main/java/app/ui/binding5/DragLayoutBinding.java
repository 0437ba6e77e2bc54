/*
 * Holds typed references to the views of the activity_drag_layout layout, whose root is a
 * DragLayout. Both inflate overloads inflate the layout and hand its root to bind. bind finds each
 * required child by id, and the constructor only stores what bind found. A binding exists only
 * when all seven looked-up children are present, and the same root object fills both rootView and
 * dragLayout.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.choose.DragLayout;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DragLayoutBinding implements ViewBinding {
    @NonNull
    public final DragLayout rootView;

    @NonNull
    public final AppCompatButton addBtn;

    @NonNull
    public final ConstraintLayout bottom;

    @NonNull
    public final ConstraintLayout container;

    /**
     * The same object as rootView: bind casts the root instead of searching for a child, so no
     * missing-id check guards this field.
     */
    @NonNull
    public final DragLayout dragLayout;

    @NonNull
    public final BlueLiveWindow liveWindow;

    @NonNull
    public final ImageView playBtn;

    @NonNull
    public final AppCompatButton selectBtn;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    public DragLayoutBinding(@NonNull DragLayout rootView, @NonNull AppCompatButton addBtn,
        @NonNull ConstraintLayout bottom, @NonNull ConstraintLayout container,
        @NonNull DragLayout dragLayout, @NonNull BlueLiveWindow liveWindow,
        @NonNull ImageView playBtn, @NonNull AppCompatButton selectBtn,
        @NonNull WidgetNormalTitleView toolBar) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.bottom = bottom;
        this.container = container;
        this.dragLayout = dragLayout;
        this.liveWindow = liveWindow;
        this.playBtn = playBtn;
        this.selectBtn = selectBtn;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public DragLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DragLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when the caller asks to attach, so the
        // parent only supplies layout params. Passing true would make inflate return the parent
        // instead of the layout root, and bind would then cast the wrong view.
        View root = inflater.inflate(R.layout.activity_drag_layout, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DragLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break out of this labeled block leaves id
        // holding the first view not found. Lookups run in the order written, so when several
        // views are absent the earliest one is reported.
        missingId: {
            id = R.id.add_btn;
            AppCompatButton addBtn = ViewBindings.findChildViewById(rootView, id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.bottom;
            ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // A root that is not a DragLayout throws ClassCastException here, and only after the
            // three lookups above have passed.
            DragLayout dragLayout = (DragLayout) rootView;

            id = R.id.live_window;
            BlueLiveWindow liveWindow = ViewBindings.findChildViewById(rootView, id);
            if (liveWindow == null) {
                break missingId;
            }

            id = R.id.play_btn;
            ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            id = R.id.select_btn;
            AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
            if (selectBtn == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            return new DragLayoutBinding((DragLayout) rootView, addBtn, bottom, container,
                dragLayout, liveWindow, playBtn, selectBtn, toolBar);
        }
        // Reached only through a break. Example: if add_btn through live_window exist but play_btn
        // does not, id is R.id.play_btn and getResourceName puts that entry's full resource name
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
