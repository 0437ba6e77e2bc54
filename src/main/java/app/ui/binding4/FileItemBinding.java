/*
 * Binds the file_item layout, rooted in a FrameLayout, to typed fields. It holds the same name,
 * time, state and icon children as the grid item, but has no cover card or times container. Both
 * inflate overloads end in bind, which resolves each child in a fixed order and builds the binding
 * only when none is missing. Otherwise the first absent id is named in a NullPointerException.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileItemBinding implements ViewBinding {
    @NonNull
    public final TextView fileName;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final TextView modifyTime;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    public final FrameLayout stateLayout;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final TextView time;
    @NonNull
    public final ImageView tipIcon;
    @NonNull
    public final ProgressBar tipProgress;
    @NonNull
    public final ImageView typeIcon;

    /**
     * bind supplies these arguments by position. With five ImageView and four TextView parameters,
     * swapping two of the same type compiles and silently mislabels the views.
     */
    public FileItemBinding(@NonNull FrameLayout rootView, @NonNull TextView fileName, @NonNull FrameLayout flState, @NonNull ImageView img, @NonNull ImageView ivTip, @NonNull TextView modifyTime, @NonNull ImageView more, @NonNull ProgressBar pbTip, @NonNull ImageView select, @NonNull TextView time, @NonNull TextView tvState, @NonNull ImageView type) {
        this.rootView = rootView;
        this.fileName = fileName;
        this.stateLayout = flState;
        this.image = img;
        this.tipIcon = ivTip;
        this.modifyTime = modifyTime;
        this.moreButton = more;
        this.tipProgress = pbTip;
        this.selectIcon = select;
        this.time = time;
        this.stateText = tvState;
        this.typeIcon = type;
    }

    @NonNull
    public static FileItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. When fileName and flState resolve but img does not,
        // the chain exits with id equal to R.id.img, and the exception names that resource.
        int id = R.id.fileName;
        // A view with this id but of another class fails at the cast with ClassCastException, not
        // with the NullPointerException below.
        TextView fileName = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fileName != null) {
            id = R.id.flState;
            FrameLayout stateLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (stateLayout != null) {
                id = R.id.img;
                ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = R.id.ivTip;
                    ImageView tipIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (tipIcon != null) {
                        id = R.id.modifyTime;
                        TextView modifyTime = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (modifyTime != null) {
                            id = R.id.more;
                            ImageView moreButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (moreButton != null) {
                                id = R.id.pbTip;
                                ProgressBar tipProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                if (tipProgress != null) {
                                    id = R.id.select;
                                    ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (selectIcon != null) {
                                        id = R.id.time;
                                        TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (time != null) {
                                            id = R.id.tvState;
                                            TextView stateText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (stateText != null) {
                                                id = R.id.type;
                                                ImageView typeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (typeIcon != null) {
                                                    // The root cast requires the layout's top element to
                                                    // be a FrameLayout.
                                                    return new FileItemBinding((FrameLayout) rootView, fileName, stateLayout, image, tipIcon, modifyTime, moreButton, tipProgress, selectIcon, time, stateText, typeIcon);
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
        // Only reached after a null lookup; the message carries the resource name of the missing
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without container layout params and stays detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. addView below does the attaching so that bind
        // receives the inflated root either way, which means a true attachToParent needs a
        // non-null parent.
        View inflate = inflater.inflate(R.layout.file_item, parent, false);
        if (attachToParent) {
            // addView runs before bind, so a layout missing a child is already attached to parent
            // when the exception is thrown.
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
