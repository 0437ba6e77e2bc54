/*
 * Binds the speed_edit layout, a RelativeLayout root, to seventeen typed fields plus root. Sixteen
 * of those fields are found by id. rootLayout is instead the root itself. Control goes from
 * inflate to bind to the constructor, and bind throws on the first required id it cannot find.
 * Because two fields can point at the root, a change made through either one affects the same
 * view.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.EmojiEditView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpeedEditBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it to rootView cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * Typed as the project's EmojiEditView. bind only checks that the view with emoji_edit can be
     * assigned to this type.
     */
    @NonNull
    public final EmojiEditView emojiEdit;

    @NonNull
    public final FrameLayout emojiWrapper;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView redoIcon;

    @NonNull
    public final ImageView settingIcon;

    @NonNull
    public final ImageView undoIcon;

    /**
     * speedLayout, speedListLayout and splitLayout come from ll_speed, ll_speed_list and ll_split.
     * All three are LinearLayout, so a mix-up in bind would not show at compile time.
     */
    @NonNull
    public final LinearLayout speedLayout;

    @NonNull
    public final LinearLayout speedListLayout;

    @NonNull
    public final LinearLayout splitLayout;

    @NonNull
    public final RelativeLayout operateLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    /**
     * Not looked up by id. bind passes the root here as well, so this field and root refer to the
     * same RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RecyclerView captionList;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView speedFirstText;

    @NonNull
    public final TextView speedSecondText;

    @NonNull
    public final TextView speedThirdText;

    /**
     * Takes eighteen views, in the same order bind produces them. bind passes one object as both
     * rootView and rootLayout, but a direct caller could pass two different ones, and nothing here
     * checks them.
     */
    public SpeedEditBinding(@NonNull RelativeLayout rootView, @NonNull EmojiEditView emojiEdit,
                            @NonNull FrameLayout emojiWrapper, @NonNull ImageView closeIcon,
                            @NonNull ImageView redoIcon, @NonNull ImageView settingIcon,
                            @NonNull ImageView undoIcon, @NonNull LinearLayout speedLayout,
                            @NonNull LinearLayout speedListLayout, @NonNull LinearLayout splitLayout,
                            @NonNull RelativeLayout operateLayout, @NonNull RelativeLayout titleLayout,
                            @NonNull RelativeLayout rootLayout, @NonNull RecyclerView captionList,
                            @NonNull TextView speedText, @NonNull TextView speedFirstText,
                            @NonNull TextView speedSecondText, @NonNull TextView speedThirdText) {
        this.root = rootView;
        this.emojiEdit = emojiEdit;
        this.emojiWrapper = emojiWrapper;
        this.closeIcon = closeIcon;
        this.redoIcon = redoIcon;
        this.settingIcon = settingIcon;
        this.undoIcon = undoIcon;
        this.speedLayout = speedLayout;
        this.speedListLayout = speedListLayout;
        this.splitLayout = splitLayout;
        this.operateLayout = operateLayout;
        this.titleLayout = titleLayout;
        this.rootLayout = rootLayout;
        this.captionList = captionList;
        this.speedText = speedText;
        this.speedFirstText = speedFirstText;
        this.speedSecondText = speedSecondText;
        this.speedThirdText = speedThirdText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root is not attached and gets no container layout params.
     */
    @NonNull
    public static SpeedEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static SpeedEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The inflater only reads parent for layout params. Attaching is done below, once.
        View root = inflater.inflate(R.layout.speed_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs sixteen id lookups and one cast in a fixed order. The first null result names its id in
     * the exception. For example, a tree missing both iv_redo and tv_speed reports iv_redo.
     */
    @NonNull
    public static SpeedEditBinding bind(@NonNull View rootView) {
        // On the first missing view, id still holds its resource id for the error below.
        int id;
        missingId: {
            id = R.id.emoji_edit;
            EmojiEditView emojiEdit = ViewBindings.findChildViewById(rootView, id);
            if (emojiEdit == null) {
                break missingId;
            }

            id = R.id.fl_emoji_wrapper;
            FrameLayout emojiWrapper = ViewBindings.findChildViewById(rootView, id);
            if (emojiWrapper == null) {
                break missingId;
            }

            // Uses the iv_close id name that NextActionBinding also looks up. The search stays
            // within this tree, so there is no clash.
            id = R.id.iv_close;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.iv_redo;
            ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
            if (redoIcon == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
            if (settingIcon == null) {
                break missingId;
            }

            id = R.id.iv_undo;
            ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
            if (undoIcon == null) {
                break missingId;
            }

            id = R.id.ll_speed;
            LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
            if (speedLayout == null) {
                break missingId;
            }

            id = R.id.ll_speed_list;
            LinearLayout speedListLayout = ViewBindings.findChildViewById(rootView, id);
            if (speedListLayout == null) {
                break missingId;
            }

            id = R.id.ll_split;
            LinearLayout splitLayout = ViewBindings.findChildViewById(rootView, id);
            if (splitLayout == null) {
                break missingId;
            }

            id = R.id.rl_operate;
            RelativeLayout operateLayout = ViewBindings.findChildViewById(rootView, id);
            if (operateLayout == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // No lookup happens here, so id keeps the value rl_title. If the root is not a
            // RelativeLayout, a ClassCastException is thrown here before rv_caption and the later
            // ids are checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.rv_caption;
            RecyclerView captionList = ViewBindings.findChildViewById(rootView, id);
            if (captionList == null) {
                break missingId;
            }

            id = R.id.tv_speed;
            TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }

            // The three speed texts are looked up first, second, third. A missing first one is
            // reported even if the others are also missing.
            id = R.id.tv_speed_first;
            TextView speedFirstText = ViewBindings.findChildViewById(rootView, id);
            if (speedFirstText == null) {
                break missingId;
            }

            id = R.id.tv_speed_second;
            TextView speedSecondText = ViewBindings.findChildViewById(rootView, id);
            if (speedSecondText == null) {
                break missingId;
            }

            id = R.id.tv_speed_third;
            TextView speedThirdText = ViewBindings.findChildViewById(rootView, id);
            if (speedThirdText == null) {
                break missingId;
            }

            // Repeats the cast from the rootLayout step, so it cannot fail once execution reaches
            // this line.
            return new SpeedEditBinding((RelativeLayout) rootView, emojiEdit, emojiWrapper, closeIcon,
                    redoIcon, settingIcon, undoIcon, speedLayout, speedListLayout, splitLayout,
                    operateLayout, titleLayout, rootLayout, captionList, speedText, speedFirstText,
                    speedSecondText, speedThirdText);
        }
        // Only a break from the block reaches here. id names the lookup that failed, never the
        // rootLayout step, which sets no id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
