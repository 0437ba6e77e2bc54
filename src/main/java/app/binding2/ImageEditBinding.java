/*
 * Binds the twenty-four required child views of the image_edit layout to final fields so callers
 * can use them directly. The inflate overloads build the layout, optionally add it to a parent,
 * and pass the root to bind. bind looks up each id in field order and casts each view to its
 * declared type. On success it wraps everything, with the root cast to LinearLayout; the first id
 * it cannot find ends the search with an exception naming that id.
 */
package app.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.ai.film.view.MentionEditText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Once built through bind, every field refers to a view found in the layout. The constructor
 * itself checks nothing, so a direct caller must supply every view.
 */
public final class ImageEditBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout btnLoading;

    @NonNull
    public final CardView cvImage;

    /**
     * etNewPrompt and etPrompt are the app's MentionEditText, so the layout must declare that
     * class or a subclass for these ids, or bind's cast fails.
     */
    @NonNull
    public final MentionEditText etNewPrompt;

    @NonNull
    public final MentionEditText etPrompt;

    @NonNull
    public final FrameLayout flGenerate;

    @NonNull
    public final FrameLayout flTop;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivError;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final ImageView ivNewClear;

    @NonNull
    public final ImageView ivTips;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final RelativeLayout rlEdit;

    @NonNull
    public final RelativeLayout rlNewImageEdit;

    @NonNull
    public final LinearLayout tabEditImage;

    @NonNull
    public final TextView tabNewImage;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvCredit;

    @NonNull
    public final TextView tvLength;

    @NonNull
    public final TextView tvNewLength;

    @NonNull
    public final TextView tvPrompt;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments are positional and many share a type: six ImageViews and seven TextViews. Swapping
     * two of the same type compiles but wires the wrong view, so callers must keep the order bind
     * uses.
     */
    public ImageEditBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnLoading,
                            @NonNull CardView cvImage, @NonNull MentionEditText etNewPrompt,
                            @NonNull MentionEditText etPrompt, @NonNull FrameLayout flGenerate,
                            @NonNull FrameLayout flTop, @NonNull ImageView ivClear,
                            @NonNull ImageView ivClose, @NonNull ImageView ivError,
                            @NonNull ImageView ivImage, @NonNull ImageView ivNewClear,
                            @NonNull ImageView ivTips, @NonNull LinearLayout llTab,
                            @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlEdit,
                            @NonNull RelativeLayout rlNewImageEdit, @NonNull LinearLayout tabEditImage,
                            @NonNull TextView tabNewImage, @NonNull TextView tvButton,
                            @NonNull TextView tvCredit, @NonNull TextView tvLength,
                            @NonNull TextView tvNewLength, @NonNull TextView tvPrompt,
                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnLoading = btnLoading;
        this.cvImage = cvImage;
        this.etNewPrompt = etNewPrompt;
        this.etPrompt = etPrompt;
        this.flGenerate = flGenerate;
        this.flTop = flTop;
        this.ivClear = ivClear;
        this.ivClose = ivClose;
        this.ivError = ivError;
        this.ivImage = ivImage;
        this.ivNewClear = ivNewClear;
        this.ivTips = ivTips;
        this.llTab = llTab;
        this.pbLoading = pbLoading;
        this.rlEdit = rlEdit;
        this.rlNewImageEdit = rlNewImageEdit;
        this.tabEditImage = tabEditImage;
        this.tabNewImage = tabNewImage;
        this.tvButton = tvButton;
        this.tvCredit = tvCredit;
        this.tvLength = tvLength;
        this.tvNewLength = tvNewLength;
        this.tvPrompt = tvPrompt;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout passed as rootView; the views held in the other fields are
        // found beneath it by bind.
        return rootView;
    }

    @NonNull
    public static ImageEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attachment, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageEditBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root itself, which bind
        // needs. A given parent only contributes layout params here.
        View root = inflater.inflate(R.layout.image_edit, parent, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, and parent must then be non-null, because a
            // null parent throws NullPointerException on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageEditBinding bind(@NonNull View rootView) {
        int id;
        // Every step assigns id before its lookup and breaks out on null. After the block, id
        // names the first missing view in this order, starting with btn_loading.
        missingId: {
        id = R.id.btn_loading;
        FrameLayout btnLoading = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
        if (btnLoading == null) {
            break missingId;
        }

        id = R.id.cv_image;
        // CardView is the androidx cardview class, so cv_image must be declared as that class or a
        // subclass in the layout, or the cast throws ClassCastException.
        CardView cvImage = (CardView)ViewBindings.findChildViewById(rootView, id);
        if (cvImage == null) {
            break missingId;
        }

        id = R.id.et_new_prompt;
        // The new-image prompt is looked up before the edit prompt, so if both are missing only
        // et_new_prompt is reported.
        MentionEditText etNewPrompt = (MentionEditText)ViewBindings.findChildViewById(rootView, id);
        if (etNewPrompt == null) {
            break missingId;
        }

        id = R.id.et_prompt;
        MentionEditText etPrompt = (MentionEditText)ViewBindings.findChildViewById(rootView, id);
        if (etPrompt == null) {
            break missingId;
        }

        id = R.id.fl_generate;
        FrameLayout flGenerate = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
        if (flGenerate == null) {
            break missingId;
        }

        id = R.id.fl_top;
        FrameLayout flTop = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
        if (flTop == null) {
            break missingId;
        }

        id = R.id.iv_clear;
        ImageView ivClear = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivClear == null) {
            break missingId;
        }

        id = R.id.iv_close;
        ImageView ivClose = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivClose == null) {
            break missingId;
        }

        id = R.id.iv_error;
        ImageView ivError = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivError == null) {
            break missingId;
        }

        id = R.id.iv_image;
        ImageView ivImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivImage == null) {
            break missingId;
        }

        id = R.id.iv_new_clear;
        ImageView ivNewClear = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivNewClear == null) {
            break missingId;
        }

        id = R.id.iv_tips;
        ImageView ivTips = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (ivTips == null) {
            break missingId;
        }

        id = R.id.ll_tab;
        // ll_tab and tab_edit_image are both cast to LinearLayout, while tab_new_image below is
        // cast to TextView. The layout has to keep these distinct view types.
        LinearLayout llTab = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (llTab == null) {
            break missingId;
        }

        id = R.id.pb_loading;
        // pb_loading must be a ProgressBar. A view of another class with this id passes the null
        // check only to fail at the cast.
        ProgressBar pbLoading = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            break missingId;
        }

        id = R.id.rl_edit;
        RelativeLayout rlEdit = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlEdit == null) {
            break missingId;
        }

        id = R.id.rl_new_image_edit;
        RelativeLayout rlNewImageEdit = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
        if (rlNewImageEdit == null) {
            break missingId;
        }

        id = R.id.tab_edit_image;
        LinearLayout tabEditImage = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if (tabEditImage == null) {
            break missingId;
        }

        id = R.id.tab_new_image;
        // A TextView cast also accepts subclasses of TextView, so any such subclass declared for
        // tab_new_image still binds.
        TextView tabNewImage = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tabNewImage == null) {
            break missingId;
        }

        id = R.id.tv_button;
        TextView tvButton = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvButton == null) {
            break missingId;
        }

        id = R.id.tv_credit;
        TextView tvCredit = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvCredit == null) {
            break missingId;
        }

        id = R.id.tv_length;
        TextView tvLength = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvLength == null) {
            break missingId;
        }

        id = R.id.tv_new_length;
        TextView tvNewLength = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvNewLength == null) {
            break missingId;
        }

        id = R.id.tv_prompt;
        TextView tvPrompt = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvPrompt == null) {
            break missingId;
        }

        // tv_title is the last lookup, so a complete binding needs every one of the twenty-four
        // ids before construction is reached.
        id = R.id.tv_title;
        TextView tvTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

        // Reached only after all lookups succeed; the root itself must be a LinearLayout or this
        // cast throws ClassCastException.
        return new ImageEditBinding((LinearLayout) rootView, btnLoading, cvImage, etNewPrompt,
                etPrompt, flGenerate, flTop, ivClear, ivClose, ivError, ivImage, ivNewClear, ivTips,
                llTab, pbLoading, rlEdit, rlNewImageEdit, tabEditImage, tabNewImage, tvButton,
                tvCredit, tvLength, tvNewLength, tvPrompt, tvTitle);
        }
        // If only et_prompt were missing, id would still hold R.id.et_prompt here, and the message
        // would end with :id/et_prompt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
