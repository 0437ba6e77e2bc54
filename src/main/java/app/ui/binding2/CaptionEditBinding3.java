/*
 * Keeps final references to the root ConstraintLayout of the caption_edit3 layout and to
 * twenty-four views inside it, so callers use fields instead of repeated id lookups. inflate
 * builds the view tree from the layout resource and passes its root to bind. bind looks up each
 * required id in a fixed order and either builds the binding or throws, naming the first id it
 * could not find. Callers that already hold an inflated root can call bind directly. Every field
 * is set once in the constructor, and getRoot returns the same root object that bind received.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.dialog.AddCaptionView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.BlueEditView;
import ai.ixtero.caption.edit.widget.EditBottomView;
import ai.ixtero.caption.edit.widget.EditVideoOperateView;
import ai.ixtero.caption.edit.widget.EditVideoView;
import ai.ixtero.caption.edit.widget.SocialMediaChooseView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementing ViewBinding lets generic screen code call getRoot without knowing which concrete
 * layout it holds.
 */
public final class CaptionEditBinding3 implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout before storing it here, so a root of any other
     * class fails with ClassCastException instead of producing a binding.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout addCap;

    @NonNull
    public final AddCaptionView addCaptionView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout bigContainer;

    @NonNull
    public final FrameLayout bigContainerType2;

    @NonNull
    public final EditBottomView bottomView;

    @NonNull
    public final FrameLayout changeCaptionContainer;

    @NonNull
    public final ConstraintLayout clEditArea;

    @NonNull
    public final BlueEditView edit;

    @NonNull
    public final FrameLayout flFreeHeightPopup;

    @NonNull
    public final ConstraintLayout fragmentContainer;

    /**
     * Group is a ConstraintLayout helper rather than a container: visibility and elevation set on
     * it are applied to the views it references.
     */
    @NonNull
    public final Group groupProgress;

    @NonNull
    public final View line;

    @NonNull
    public final View maskBg;

    @NonNull
    public final View pauseCenter;

    @NonNull
    public final ImageView playCenter;

    @NonNull
    public final SeekBar sbProgress;

    @NonNull
    public final SocialMediaChooseView socialMediaChooseView;

    @NonNull
    public final View vEditProgressWhitePoint;

    @NonNull
    public final View vProgressCover;

    @NonNull
    public final EditVideoOperateView videoOperateView;

    @NonNull
    public final EditVideoView videoView;

    @NonNull
    public final View viewMask;

    @NonNull
    public final FrameLayout wordEffectLineEditContainer;

    public CaptionEditBinding3(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addCap,
            @NonNull AddCaptionView addCaptionView, @NonNull ImageView back,
            @NonNull ConstraintLayout bigContainer, @NonNull FrameLayout bigContainerType2,
            @NonNull EditBottomView bottomView, @NonNull FrameLayout changeCaptionContainer,
            @NonNull ConstraintLayout clEditArea, @NonNull BlueEditView edit,
            @NonNull FrameLayout flFreeHeightPopup, @NonNull ConstraintLayout fragmentContainer,
            @NonNull Group groupProgress, @NonNull View line, @NonNull View maskBg,
            @NonNull View pauseCenter, @NonNull ImageView playCenter, @NonNull SeekBar sbProgress,
            @NonNull SocialMediaChooseView socialMediaChooseView,
            @NonNull View vEditProgressWhitePoint, @NonNull View vProgressCover,
            @NonNull EditVideoOperateView videoOperateView, @NonNull EditVideoView videoView,
            @NonNull View viewMask, @NonNull FrameLayout wordEffectLineEditContainer) {
        this.rootView = rootView;
        this.addCap = addCap;
        this.addCaptionView = addCaptionView;
        this.back = back;
        this.bigContainer = bigContainer;
        this.bigContainerType2 = bigContainerType2;
        this.bottomView = bottomView;
        this.changeCaptionContainer = changeCaptionContainer;
        this.clEditArea = clEditArea;
        this.edit = edit;
        this.flFreeHeightPopup = flFreeHeightPopup;
        this.fragmentContainer = fragmentContainer;
        this.groupProgress = groupProgress;
        this.line = line;
        this.maskBg = maskBg;
        this.pauseCenter = pauseCenter;
        this.playCenter = playCenter;
        this.sbProgress = sbProgress;
        this.socialMediaChooseView = socialMediaChooseView;
        this.vEditProgressWhitePoint = vEditProgressWhitePoint;
        this.vProgressCover = vProgressCover;
        this.videoOperateView = videoOperateView;
        this.videoView = videoView;
        this.viewMask = viewMask;
        this.wordEffectLineEditContainer = wordEffectLineEditContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to bind or inflate, which is the view to place on screen, not the
        // parent passed to inflate.
        return rootView;
    }

    /**
     * Resolves all twenty-four child views under rootView and returns a binding, or throws
     * NullPointerException for the first id that has no matching view.
     */
    @NonNull
    public static CaptionEditBinding3 bind(@NonNull View rootView) {
        // id holds the last looked-up view id, named in the error if that view is missing.
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the failing
        // value; reaching the return inside means every lookup succeeded.
        missingId: {
            // Lookups run in field order, so only the first absent id is reported. For example, if
            // both edit and videoView are absent, the chain stops at edit, after addCap through
            // clEditArea have been found, and videoView is never looked up.
            id = R.id.addCap;
            LinearLayout addCap = ViewBindings.findChildViewById(rootView, id);
            if (addCap == null) {
                break missingId;
            }

            id = R.id.addCaptionView;
            AddCaptionView addCaptionView = ViewBindings.findChildViewById(rootView, id);
            if (addCaptionView == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bigContainer;
            ConstraintLayout bigContainer = ViewBindings.findChildViewById(rootView, id);
            if (bigContainer == null) {
                break missingId;
            }

            id = R.id.bigContainerType2;
            FrameLayout bigContainerType2 = ViewBindings.findChildViewById(rootView, id);
            if (bigContainerType2 == null) {
                break missingId;
            }

            id = R.id.bottomView;
            EditBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.changeCaptionContainer;
            FrameLayout changeCaptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (changeCaptionContainer == null) {
                break missingId;
            }

            id = R.id.clEditArea;
            ConstraintLayout clEditArea = ViewBindings.findChildViewById(rootView, id);
            if (clEditArea == null) {
                break missingId;
            }

            id = R.id.edit;
            BlueEditView edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.flFreeHeightPopup;
            FrameLayout flFreeHeightPopup = ViewBindings.findChildViewById(rootView, id);
            if (flFreeHeightPopup == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            ConstraintLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.groupProgress;
            Group groupProgress = ViewBindings.findChildViewById(rootView, id);
            if (groupProgress == null) {
                break missingId;
            }

            id = R.id.line;
            // findChildViewById is generic, so the type of the receiving variable sets the cast. A
            // view of an unrelated class under one of these ids throws ClassCastException at the
            // assignment, not the missing-view error.
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.maskBg;
            View maskBg = ViewBindings.findChildViewById(rootView, id);
            if (maskBg == null) {
                break missingId;
            }

            id = R.id.pauseCenter;
            View pauseCenter = ViewBindings.findChildViewById(rootView, id);
            if (pauseCenter == null) {
                break missingId;
            }

            id = R.id.playCenter;
            ImageView playCenter = ViewBindings.findChildViewById(rootView, id);
            if (playCenter == null) {
                break missingId;
            }

            id = R.id.sbProgress;
            SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbProgress == null) {
                break missingId;
            }

            id = R.id.socialMediaChooseView;
            SocialMediaChooseView socialMediaChooseView = ViewBindings.findChildViewById(rootView, id);
            if (socialMediaChooseView == null) {
                break missingId;
            }

            id = R.id.vEditProgressWhitePoint;
            View vEditProgressWhitePoint = ViewBindings.findChildViewById(rootView, id);
            if (vEditProgressWhitePoint == null) {
                break missingId;
            }

            id = R.id.vProgressCover;
            View vProgressCover = ViewBindings.findChildViewById(rootView, id);
            if (vProgressCover == null) {
                break missingId;
            }

            id = R.id.videoOperateView;
            EditVideoOperateView videoOperateView = ViewBindings.findChildViewById(rootView, id);
            if (videoOperateView == null) {
                break missingId;
            }

            id = R.id.videoView;
            EditVideoView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.viewMask;
            View viewMask = ViewBindings.findChildViewById(rootView, id);
            if (viewMask == null) {
                break missingId;
            }

            id = R.id.wordEffectLineEditContainer;
            FrameLayout wordEffectLineEditContainer = ViewBindings.findChildViewById(rootView, id);
            if (wordEffectLineEditContainer == null) {
                break missingId;
            }

            // The root cast happens only after all child lookups pass, so a missing child is
            // reported before a root of the wrong type would be.
            return new CaptionEditBinding3((ConstraintLayout) rootView, addCap, addCaptionView, back,
                    bigContainer, bigContainerType2, bottomView, changeCaptionContainer, clEditArea,
                    edit, flFreeHeightPopup, fragmentContainer, groupProgress, line, maskBg, pauseCenter,
                    playCenter, sbProgress, socialMediaChooseView, vEditProgressWhitePoint,
                    vProgressCover, videoOperateView, videoView, viewMask, wordEffectLineEditContainer);
        }
        // getResourceName gives the full package:id/entry form, so the message names the layout id
        // itself instead of its bare integer value.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partly filled binding; no null check is
        // needed on any field afterwards.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static CaptionEditBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while leaving the view detached, so root is the layout's own top view and not parent.
        View root = inflater.inflate(R.layout.caption_edit3, parent, false);
        if (attachToParent) {
            // addView with no index appends root after parent's existing children.
            parent.addView(root);
        }
        // bind runs after attachment, so if an id is missing the exception is thrown with root
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static CaptionEditBinding3 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, so the caller must
        // supply them when adding it somewhere.
        return inflate(inflater, null, false);
    }
}
