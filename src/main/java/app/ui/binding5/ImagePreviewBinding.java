/*
 * Binds the activity_image_preview layout, whose root is an ImagePreviewDragLayout, to typed
 * fields. inflate inflates the layout and passes its root to bind. bind checks three required
 * children by id, takes the drag layout from the root itself, and builds the binding only if every
 * check passes. Otherwise it throws NullPointerException naming the missing id.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.choose.ImagePreviewDragLayout;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    public final ImagePreviewDragLayout rootView;

    @NonNull
    public final ConstraintLayout bottom;

    /**
     * Holds the root view again under a second name. It comes from a cast, not an id lookup.
     */
    @NonNull
    public final ImagePreviewDragLayout dragLayout;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final AppCompatButton selectBtn;

    @NonNull
    public final WidgetNormalTitleView toolBar;

    public ImagePreviewBinding(@NonNull ImagePreviewDragLayout rootView,
        @NonNull ConstraintLayout bottom, @NonNull ImagePreviewDragLayout dragLayout,
        @NonNull ImageView previewImage, @NonNull AppCompatButton selectBtn,
        @NonNull WidgetNormalTitleView toolBar) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.dragLayout = dragLayout;
        this.previewImage = previewImage;
        this.selectBtn = selectBtn;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ImagePreviewDragLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflate keeps the returned view equal to the layout root. Attaching
        // is left to addView below, which fails on a null parent.
        View root = inflater.inflate(R.layout.activity_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // The break leaves the current id in place, so the throw below names the first absent
        // view. The search order is bottom, preview_image, select_btn, tool_bar.
        missingId: {
            id = R.id.bottom;
            ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            // The cast happens between lookups, so a wrong root type throws ClassCastException
            // after bottom is found but before preview_image is checked.
            ImagePreviewDragLayout dragLayout = (ImagePreviewDragLayout) rootView;

            id = R.id.preview_image;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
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

            return new ImagePreviewBinding((ImagePreviewDragLayout) rootView, bottom, dragLayout,
                previewImage, selectBtn, toolBar);
        }
        // getResourceName converts the numeric id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
