/*
 * Binds the file_grid_item layout, rooted in a FrameLayout, to typed fields: a cover card, a name,
 * time texts, a state overlay and several icon views. Both inflate overloads end in bind, which
 * looks up each required child in a fixed order and constructs the binding only when every lookup
 * succeeds. The first missing child stops the search, and its resource name is reported in a
 * NullPointerException. Most fields are renamed from their layout ids, so to trace a field back to
 * the XML, read the id used in bind rather than assume the field name matches.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileGridItemBinding implements ViewBinding {
    @NonNull
    public final CardView coverView;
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
    public final LinearLayout timesLayout;
    @NonNull
    public final ImageView tipIcon;
    @NonNull
    public final ProgressBar tipProgress;
    @NonNull
    public final ImageView typeIcon;

    /**
     * bind supplies these arguments by position. With five ImageView and four TextView parameters,
     * reordering two of the same type still compiles but silently swaps the views.
     */
    public FileGridItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cvCover, @NonNull TextView fileName, @NonNull FrameLayout flState, @NonNull ImageView img, @NonNull ImageView ivTip, @NonNull LinearLayout llTimes, @NonNull TextView modifyTime, @NonNull ImageView more, @NonNull ProgressBar pbTip, @NonNull ImageView select, @NonNull TextView time, @NonNull TextView tvState, @NonNull ImageView type) {
        this.rootView = rootView;
        this.coverView = cvCover;
        this.fileName = fileName;
        this.stateLayout = flState;
        this.image = img;
        this.tipIcon = ivTip;
        this.timesLayout = llTimes;
        this.modifyTime = modifyTime;
        this.moreButton = more;
        this.tipProgress = pbTip;
        this.selectIcon = select;
        this.time = time;
        this.stateText = tvState;
        this.typeIcon = type;
    }

    @NonNull
    public static FileGridItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the chain falls through it still holds the
        // id that failed. For example, if cvCover and fileName are found but flState is not, the
        // message names the flState resource.
        int id = R.id.cvCover;
        // findChildViewById searches the root's descendants; a match of the wrong class fails here
        // with ClassCastException, not with the NullPointerException below.
        CardView coverView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (coverView != null) {
            id = R.id.fileName;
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
                            id = R.id.llTimes;
                            LinearLayout timesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (timesLayout != null) {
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
                                                            // The root cast assumes the layout's top element is
                                                            // a FrameLayout.
                                                            return new FileGridItemBinding((FrameLayout) rootView, coverView, fileName, stateLayout, image, tipIcon, timesLayout, modifyTime, moreButton, tipProgress, selectIcon, time, stateText, typeIcon);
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout params here. Attachment happens just after this
        // call, so attachToParent true requires a non-null parent.
        View inflate = inflater.inflate(R.layout.file_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the root typed as FrameLayout, narrowing the ViewBinding return type.
        return this.rootView;
    }
}
