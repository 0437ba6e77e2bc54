/*
 * Holds typed, non-null references to the views of the ai_film_create_character layout, so callers
 * reach them through fields instead of repeated lookups. Either inflate method builds the view
 * tree and hands its root to bind. bind fetches each required descendant by ID in a fixed order
 * and passes them all to the constructor. The first lookup that comes back empty stops bind and
 * throws an exception naming that ID, so an instance returned by bind has every field set. The
 * root view must be a RelativeLayout and is stored twice, as rootLayout and as rootContainer.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.ClipViewLayout;
import ai.ixtero.caption.ai.film.view.CustomClickableHintEditText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/**
 * Immutable after construction: every field is final and public, so callers read views directly.
 * Changing a field's type means changing the constructor, bind and the layout together.
 */
public final class CaptionEditBinding implements ViewBinding {
    /**
     * Returned by getRoot; when built by bind it is the very same object as rootContainer.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView aiImage;

    @NonNull
    public final RecyclerView aiImageRecycler;

    @NonNull
    public final RelativeLayout bottomContainer;

    @NonNull
    public final ImageView downloadButton;

    @NonNull
    public final TextView reUploadButton;

    @NonNull
    public final TextView regenerateButton;

    @NonNull
    public final ImageView clipImage;

    @NonNull
    public final ClipViewLayout clipView;

    @NonNull
    public final CustomClickableHintEditText mentionEditText;

    @NonNull
    public final EditText nameEditText;

    @NonNull
    public final FrameLayout aiConfirmFrame;

    @NonNull
    public final FrameLayout generateFrame;

    @NonNull
    public final LinearLayout proContainer;

    @NonNull
    public final FrameLayout titleBarFrame;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView clearImage;

    @NonNull
    public final ImageView creditsImage;

    @NonNull
    public final ImageView nameClearImage;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout aiActionLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout confirmLayout;

    @NonNull
    public final LinearLayout createLayout;

    @NonNull
    public final LinearLayout cropLayout;

    @NonNull
    public final LinearLayout cropBottomButtonLayout;

    @NonNull
    public final LinearLayout editNameLayout;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final LinearLayout selectImageLayout;

    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final LinearLayout tabAiLayout;

    @NonNull
    public final LinearLayout tabUploadLayout;

    @NonNull
    public final LinearLayout aiImageResultLayout;

    @NonNull
    public final ImageView deleteImage;

    @NonNull
    public final RelativeLayout descriptionLayout;

    @NonNull
    public final RelativeLayout selectImageRelative;

    /**
     * Not looked up by ID: bind fills it by casting the root view itself, so it never refers to a
     * child.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView createText;

    @NonNull
    public final TextView creditsText;

    @NonNull
    public final TextView curLengthText;

    @NonNull
    public final TextView labNameText;

    @NonNull
    public final TextView labelImageText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView normalCreditsText;

    @NonNull
    public final TextView scriptCountText;

    @NonNull
    public final TextView tabAiText;

    @NonNull
    public final TextView tabUploadText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as plain View, so the only check bind makes for it is that some view under the root
     * carries the vBlank ID.
     */
    @NonNull
    public final View blankView;

    /**
     * Stores each argument in the field at the matching position. Fifteen parameters are
     * LinearLayouts and several others share types, so reordering arguments still compiles but
     * wires fields to the wrong views.
     */
    public CaptionEditBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aiImage,
            @NonNull RecyclerView aiImageRecy, @NonNull RelativeLayout bCon,
            @NonNull ImageView btnDownload, @NonNull TextView btnReUpLoad,
            @NonNull TextView btnRegenerate, @NonNull ImageView clipImage,
            @NonNull ClipViewLayout clipView, @NonNull CustomClickableHintEditText etMention,
            @NonNull EditText etName, @NonNull FrameLayout flAiConfim,
            @NonNull FrameLayout flGenerate, @NonNull LinearLayout flProContainer,
            @NonNull FrameLayout flTitleBar, @NonNull ImageView ivBack, @NonNull ImageView ivClear,
            @NonNull ImageView ivCredits, @NonNull ImageView ivNameClear,
            @NonNull LinearLayout llAction, @NonNull LinearLayout llAiAction,
            @NonNull LinearLayout llBottom, @NonNull LinearLayout llConfirm,
            @NonNull LinearLayout llCreate, @NonNull LinearLayout llCrop,
            @NonNull LinearLayout llCropBottomBtn, @NonNull LinearLayout llEditName,
            @NonNull LinearLayout llMain, @NonNull LinearLayout llSelectImage,
            @NonNull LinearLayout llTab, @NonNull LinearLayout llTabAi,
            @NonNull LinearLayout llTabUpload, @NonNull LinearLayout rlAIImageResult,
            @NonNull ImageView rlDel, @NonNull RelativeLayout rlDes,
            @NonNull RelativeLayout rlSelectImage, @NonNull RelativeLayout root,
            @NonNull ScrollView scrollView, @NonNull TextView tvCreate, @NonNull TextView tvCredits,
            @NonNull TextView tvCurLength, @NonNull TextView tvLabName, @NonNull TextView tvLableImage,
            @NonNull TextView tvName, @NonNull TextView tvNormalCredits,
            @NonNull TextView tvScriptCount, @NonNull TextView tvTabAi,
            @NonNull TextView tvTabUpLoad, @NonNull TextView tvTitle,
            @NonNull View vBlank) {
        // No value is checked here, so the non-null guarantee on the fields holds for instances
        // built by bind, which passes only views it has found.
        this.rootLayout = rootView;
        this.aiImage = aiImage;
        this.aiImageRecycler = aiImageRecy;
        this.bottomContainer = bCon;
        this.downloadButton = btnDownload;
        this.reUploadButton = btnReUpLoad;
        this.regenerateButton = btnRegenerate;
        this.clipImage = clipImage;
        this.clipView = clipView;
        this.mentionEditText = etMention;
        this.nameEditText = etName;
        this.aiConfirmFrame = flAiConfim;
        this.generateFrame = flGenerate;
        this.proContainer = flProContainer;
        this.titleBarFrame = flTitleBar;
        this.backImage = ivBack;
        this.clearImage = ivClear;
        this.creditsImage = ivCredits;
        this.nameClearImage = ivNameClear;
        this.actionLayout = llAction;
        this.aiActionLayout = llAiAction;
        this.bottomLayout = llBottom;
        this.confirmLayout = llConfirm;
        this.createLayout = llCreate;
        this.cropLayout = llCrop;
        this.cropBottomButtonLayout = llCropBottomBtn;
        this.editNameLayout = llEditName;
        this.mainLayout = llMain;
        this.selectImageLayout = llSelectImage;
        this.tabLayout = llTab;
        this.tabAiLayout = llTabAi;
        this.tabUploadLayout = llTabUpload;
        this.aiImageResultLayout = rlAIImageResult;
        this.deleteImage = rlDel;
        this.descriptionLayout = rlDes;
        this.selectImageRelative = rlSelectImage;
        this.rootContainer = root;
        this.scrollView = scrollView;
        this.createText = tvCreate;
        this.creditsText = tvCredits;
        this.curLengthText = tvCurLength;
        this.labNameText = tvLabName;
        this.labelImageText = tvLableImage;
        this.nameText = tvName;
        this.normalCreditsText = tvNormalCredits;
        this.scriptCountText = tvScriptCount;
        this.tabAiText = tvTabAi;
        this.tabUploadText = tvTabUpLoad;
        this.titleText = tvTitle;
        this.blankView = vBlank;
    }

    /**
     * Satisfies ViewBinding by returning the inflated or bound root, the view a caller attaches or
     * displays.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent the inflater has nothing to build LayoutParams from, so the root's
     * layout_ size and margin attributes from the XML are ignored.
     */
    @NonNull
    public static CaptionEditBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached to anything, so the caller must add getRoot() to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build LayoutParams for the root from the XML even when
     * attachToParent is false. When attachToParent is true, parent must be non-null because
     * addView is called on it.
     */
    @NonNull
    public static CaptionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and added by hand, because inflating with true would
        // return the parent rather than the layout's own root, and bind needs that root.
        View root = inflater.inflate(R.layout.ai_film_create_character, parent, false);
        if (attachToParent) {
            // Added after inflation, so the root keeps the LayoutParams the inflater generated
            // from parent.
            parent.addView(root);
        }
        // The same lookups run for freshly inflated views and for existing ones, so a missing view
        // fails the same way either way.
        return bind(root);
    }

    /**
     * Works on a view tree that already exists. rootView must be a RelativeLayout, and every
     * listed ID must exist under it with a compatible view type, or this throws.
     */
    @NonNull
    public static CaptionEditBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block and updated before each lookup, so after a break it
        // still holds the ID that failed.
        int id;
        // Each break leaves the block and skips the return, landing on the throw below. E.g. if
        // aiImage is found but aiImageRecy is not, id still equals the aiImageRecy ID and the
        // message names that entry.
        missingId: {
            id = R.id.aiImage;
            // findChildViewById returns null when no view under rootView has the ID. The result is
            // cast to the declared type through generic inference, so a view of another type
            // raises ClassCastException here rather than the missing-view exception.
            ImageView aiImage = ViewBindings.findChildViewById(rootView, id);
            if (aiImage == null) {
                break missingId;
            }

            id = R.id.aiImageRecy;
            RecyclerView aiImageRecycler = ViewBindings.findChildViewById(rootView, id);
            if (aiImageRecycler == null) {
                break missingId;
            }

            id = R.id.bCon;
            RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.btnDownload;
            // Declared as ImageView, so the element with this ID must be an ImageView or a
            // subclass such as ImageButton.
            ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break missingId;
            }

            id = R.id.btnReUpLoad;
            // Declared as TextView, so a Button or any other TextView subclass with this ID is
            // accepted.
            TextView reUploadButton = ViewBindings.findChildViewById(rootView, id);
            if (reUploadButton == null) {
                break missingId;
            }

            id = R.id.btnRegenerate;
            TextView regenerateButton = ViewBindings.findChildViewById(rootView, id);
            if (regenerateButton == null) {
                break missingId;
            }

            id = R.id.clipImage;
            ImageView clipImage = ViewBindings.findChildViewById(rootView, id);
            if (clipImage == null) {
                break missingId;
            }

            id = R.id.clipView;
            // ClipViewLayout is a custom view class; the layout must declare that exact class or a
            // subclass for the inferred cast to succeed.
            ClipViewLayout clipView = ViewBindings.findChildViewById(rootView, id);
            if (clipView == null) {
                break missingId;
            }

            id = R.id.etMention;
            CustomClickableHintEditText mentionEditText = ViewBindings.findChildViewById(rootView, id);
            if (mentionEditText == null) {
                break missingId;
            }

            id = R.id.etName;
            // Plain EditText, while etMention above needs the custom type; both are checked by the
            // same inferred cast.
            EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
            if (nameEditText == null) {
                break missingId;
            }

            id = R.id.flAiConfim;
            FrameLayout aiConfirmFrame = ViewBindings.findChildViewById(rootView, id);
            if (aiConfirmFrame == null) {
                break missingId;
            }

            id = R.id.flGenerate;
            FrameLayout generateFrame = ViewBindings.findChildViewById(rootView, id);
            if (generateFrame == null) {
                break missingId;
            }

            id = R.id.flProContainer;
            // The element with this ID must be a LinearLayout or a subclass, since that is the
            // type this local and its field expect.
            LinearLayout proContainer = ViewBindings.findChildViewById(rootView, id);
            if (proContainer == null) {
                break missingId;
            }

            id = R.id.flTitleBar;
            FrameLayout titleBarFrame = ViewBindings.findChildViewById(rootView, id);
            if (titleBarFrame == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.ivClear;
            ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
            if (clearImage == null) {
                break missingId;
            }

            id = R.id.ivCredits;
            ImageView creditsImage = ViewBindings.findChildViewById(rootView, id);
            if (creditsImage == null) {
                break missingId;
            }

            id = R.id.ivNameClear;
            ImageView nameClearImage = ViewBindings.findChildViewById(rootView, id);
            if (nameClearImage == null) {
                break missingId;
            }

            id = R.id.llAction;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.llAiAction;
            LinearLayout aiActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (aiActionLayout == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.llConfirm;
            LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmLayout == null) {
                break missingId;
            }

            id = R.id.llCreate;
            LinearLayout createLayout = ViewBindings.findChildViewById(rootView, id);
            if (createLayout == null) {
                break missingId;
            }

            id = R.id.llCrop;
            LinearLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
            if (cropLayout == null) {
                break missingId;
            }

            id = R.id.llCropBottomBtn;
            LinearLayout cropBottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (cropBottomButtonLayout == null) {
                break missingId;
            }

            id = R.id.llEditName;
            LinearLayout editNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (editNameLayout == null) {
                break missingId;
            }

            id = R.id.llMain;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.llSelectImage;
            LinearLayout selectImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectImageLayout == null) {
                break missingId;
            }

            id = R.id.llTab;
            LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.llTabAi;
            LinearLayout tabAiLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabAiLayout == null) {
                break missingId;
            }

            id = R.id.llTabUpload;
            LinearLayout tabUploadLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabUploadLayout == null) {
                break missingId;
            }

            id = R.id.rlAIImageResult;
            LinearLayout aiImageResultLayout = ViewBindings.findChildViewById(rootView, id);
            if (aiImageResultLayout == null) {
                break missingId;
            }

            id = R.id.rlDel;
            ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
            if (deleteImage == null) {
                break missingId;
            }

            id = R.id.rlDes;
            RelativeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.rlSelectImage;
            RelativeLayout selectImageRelative = ViewBindings.findChildViewById(rootView, id);
            if (selectImageRelative == null) {
                break missingId;
            }

            // Not a lookup: the root itself is cast, so a root of any other type throws
            // ClassCastException here, after all earlier lookups have run. id is not updated,
            // since no ID is involved.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            // Lookups resume after the cast. The order matters only for which ID gets reported
            // when several are absent.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvCreate;
            TextView createText = ViewBindings.findChildViewById(rootView, id);
            if (createText == null) {
                break missingId;
            }

            id = R.id.tvCredits;
            TextView creditsText = ViewBindings.findChildViewById(rootView, id);
            if (creditsText == null) {
                break missingId;
            }

            id = R.id.tvCurLength;
            TextView curLengthText = ViewBindings.findChildViewById(rootView, id);
            if (curLengthText == null) {
                break missingId;
            }

            id = R.id.tvLabName;
            TextView labNameText = ViewBindings.findChildViewById(rootView, id);
            if (labNameText == null) {
                break missingId;
            }

            id = R.id.tvLableImage;
            TextView labelImageText = ViewBindings.findChildViewById(rootView, id);
            if (labelImageText == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.tvNormalCredits;
            TextView normalCreditsText = ViewBindings.findChildViewById(rootView, id);
            if (normalCreditsText == null) {
                break missingId;
            }

            id = R.id.tvScriptCount;
            TextView scriptCountText = ViewBindings.findChildViewById(rootView, id);
            if (scriptCountText == null) {
                break missingId;
            }

            id = R.id.tvTabAi;
            TextView tabAiText = ViewBindings.findChildViewById(rootView, id);
            if (tabAiText == null) {
                break missingId;
            }

            id = R.id.tvTabUpLoad;
            TextView tabUploadText = ViewBindings.findChildViewById(rootView, id);
            if (tabUploadText == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Last check; once it passes, every argument for the constructor is non-null.
            id = R.id.vBlank;
            View blankView = ViewBindings.findChildViewById(rootView, id);
            if (blankView == null) {
                break missingId;
            }

            // Reached only when no break fired. rootView is passed both as the root and, through
            // rootContainer, as a separate field, so the two refer to one object.
            return new CaptionEditBinding((RelativeLayout) rootView, aiImage, aiImageRecycler,
                    bottomContainer, downloadButton, reUploadButton, regenerateButton, clipImage,
                    clipView, mentionEditText, nameEditText, aiConfirmFrame, generateFrame,
                    proContainer, titleBarFrame, backImage, clearImage, creditsImage,
                    nameClearImage, actionLayout, aiActionLayout, bottomLayout, confirmLayout,
                    createLayout, cropLayout, cropBottomButtonLayout, editNameLayout, mainLayout,
                    selectImageLayout, tabLayout, tabAiLayout, tabUploadLayout, aiImageResultLayout,
                    deleteImage, descriptionLayout, selectImageRelative, rootContainer, scrollView,
                    createText, creditsText, curLengthText, labNameText, labelImageText, nameText,
                    normalCreditsText, scriptCountText, tabAiText, tabUploadText, titleText,
                    blankView);
        }
        // Runs only after a break. getResourceName turns the numeric ID into its
        // package:type/entry name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here, at bind time, keeps null out of every @NonNull field instead of deferring
        // the crash to the first use of a view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
