/*
 * Holds typed references to the views of the layout R.layout.edit_panel, so callers can reach each
 * view through a field instead of looking up ids themselves. Callers get an instance from inflate,
 * inflateWithParent or bind. Both inflate paths build the view tree and pass its root to bind.
 * bind looks up 71 descendants by id in a fixed order, casts the root to ConstraintLayout and
 * passes everything to the constructor. Every field is final, so one instance describes exactly
 * one inflated tree for its whole life. If any required view is absent, bind throws a
 * NullPointerException naming the first missing id instead of returning a partial binding.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.PfTextView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditPanelBinding2 implements ViewBinding {
    /**
     * Root of the bound tree, and what getRoot returns. bind gets it by casting the view it is
     * given, so the layout's top-level element must be a ConstraintLayout or a subclass. Otherwise
     * bind throws ClassCastException, and it does so only after all 71 child lookups have
     * succeeded.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * First id that bind looks up. When several required views are missing from the layout and
     * this is one of them, the exception names this id. The element must be an ImageView or a
     * subclass.
     */
    @NonNull
    public final ImageView aiCaptionPro;

    /**
     * Second lookup in bind, typed ConstraintLayout. If the view with this id is some other layout
     * class, the implicit cast in bind fails with ClassCastException; the lookup does not yield
     * null.
     */
    @NonNull
    public final ConstraintLayout aiCaptions;

    /**
     * Third lookup. Suppose aiCaptionPro and aiCaptions are found but this id is absent. Then id
     * still holds R.id.alignScript when control drops to the throw, so the message names
     * alignScript.
     */
    @NonNull
    public final ConstraintLayout alignScript;

    /**
     * Fourth lookup, typed TextView. Any TextView subclass in the layout, such as a Button, also
     * satisfies the cast in bind.
     */
    @NonNull
    public final TextView alignScriptFree;

    /**
     * Fifth lookup, an ImageView. To change this element's type in the layout, change this field,
     * the constructor parameter and the local in bind together, or bind fails at run time.
     */
    @NonNull
    public final ImageView alignScriptPro;

    /**
     * Sixth lookup, a LinearLayout. Like every field here, the reference is fixed at construction
     * and is not refreshed if the view is later removed from or replaced in the tree.
     */
    @NonNull
    public final LinearLayout audio;

    /**
     * Seventh lookup, an ImageView. If this view is missing, the six earlier lookups have
     * succeeded and the error message names audioClose.
     */
    @NonNull
    public final ImageView audioClose;

    /**
     * Eighth lookup, typed ConstraintLayout, found by searching the descendants of the root passed
     * to bind.
     */
    @NonNull
    public final ConstraintLayout audioView;

    /**
     * Ninth lookup, a LinearLayout bound from id garreVo. The differently cased garrevoAdd,
     * garrevoClose and garrevoView each come from their own ids, so renaming one id in the layout
     * affects only its own field.
     */
    @NonNull
    public final LinearLayout garreVo;

    /**
     * Tenth lookup. It is one of two RelativeLayout fields, the other being handleView, so its
     * layout element must be a RelativeLayout or a subclass.
     */
    @NonNull
    public final RelativeLayout background;

    /**
     * Eleventh lookup, a LinearLayout. If the layout's element with this id were a FrameLayout,
     * bind would throw ClassCastException on this lookup, not the NullPointerException it uses for
     * missing views.
     */
    @NonNull
    public final LinearLayout garrevoAdd;

    /**
     * Twelfth lookup, an ImageView. A missing view here stops bind before any of the 59 lookups
     * that follow it.
     */
    @NonNull
    public final ImageView garrevoClose;

    /**
     * Thirteenth lookup, a ConstraintLayout found anywhere below the root, not only among its
     * direct children.
     */
    @NonNull
    public final ConstraintLayout garrevoView;

    /**
     * Fourteenth lookup, a LinearLayout. Its position in bind's chain follows its position among
     * these field declarations.
     */
    @NonNull
    public final LinearLayout caption;

    /**
     * Fifteenth lookup, a ConstraintLayout. A view with this id must exist even if no caller ever
     * reads the field, because bind requires every declared view.
     */
    @NonNull
    public final ConstraintLayout captionAdd;

    /**
     * Sixteenth lookup, a ConstraintLayout. Same rule as its neighbours: it must be present and of
     * a compatible class for bind to return.
     */
    @NonNull
    public final ConstraintLayout captionAuto;

    /**
     * Seventeenth lookup, an ImageView. When it is absent, the message names captionClose and the
     * later caption views go unchecked on that call.
     */
    @NonNull
    public final ImageView captionClose;

    /**
     * Eighteenth lookup, typed TextView, so a TextView subclass in the layout also passes the
     * cast.
     */
    @NonNull
    public final TextView captionFree;

    /**
     * Nineteenth lookup, an ImageView.
     */
    @NonNull
    public final ImageView captionPro;

    /**
     * Twentieth lookup, a ConstraintLayout. Nineteen lookups must succeed before this one is
     * tried.
     */
    @NonNull
    public final ConstraintLayout captionView;

    /**
     * Twenty-first lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout chooseAudio;

    /**
     * Twenty-second lookup, a LinearLayout. It is required in the same way as chooseAudio just
     * before it.
     */
    @NonNull
    public final LinearLayout chooseMusic;

    /**
     * Twenty-third lookup, typed TextView.
     */
    @NonNull
    public final TextView free;

    /**
     * First of seven Guideline fields, checked 24th to 30th in bind. A Guideline is a View, so it
     * must exist in the layout just like any visible child. Removing one from the layout makes
     * bind throw.
     */
    @NonNull
    public final Guideline guideFourCaption;

    /**
     * Twenty-fifth lookup, a Guideline. Within this block the lookups run in alphabetical field
     * order, so guideThree is checked before guideTwo.
     */
    @NonNull
    public final Guideline guideOne;

    /**
     * Twenty-sixth lookup, a Guideline.
     */
    @NonNull
    public final Guideline guideOneCaption;

    /**
     * Twenty-seventh lookup, a Guideline.
     */
    @NonNull
    public final Guideline guideThree;

    /**
     * Twenty-eighth lookup, a Guideline.
     */
    @NonNull
    public final Guideline guideThreeCaption;

    /**
     * Twenty-ninth lookup, a Guideline.
     */
    @NonNull
    public final Guideline guideTwo;

    /**
     * Thirtieth lookup and the last Guideline. Once this is found, bind moves on to the handle
     * views.
     */
    @NonNull
    public final Guideline guideTwoCaption;

    /**
     * Thirty-first lookup, an ImageView.
     */
    @NonNull
    public final ImageView handleGone;

    /**
     * Thirty-second lookup, a RecyclerView. bind only finds it; this class sets no adapter or
     * layout manager on it, so that setup is left to whoever uses the binding.
     */
    @NonNull
    public final RecyclerView handleRv;

    /**
     * Thirty-third lookup, the second RelativeLayout field after background.
     */
    @NonNull
    public final RelativeLayout handleView;

    /**
     * Thirty-fourth lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout handleWordEffect;

    /**
     * Thirty-fifth lookup and the second RecyclerView. As with handleRv, this class performs no
     * setup on it.
     */
    @NonNull
    public final RecyclerView handleWordEffectRv;

    /**
     * Thirty-sixth lookup. The only HorizontalScrollView field, so its element must be that class
     * or a subclass.
     */
    @NonNull
    public final HorizontalScrollView hsvBottomScroll;

    /**
     * Thirty-seventh lookup. It opens a run of twelve consecutive ImageView lookups, ending with
     * ivWordCard at position 48.
     */
    @NonNull
    public final ImageView ivAi;

    /**
     * Thirty-eighth lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivAlignScript;

    /**
     * Thirty-ninth lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivAudio;

    /**
     * Fortieth lookup, an ImageView bound from id ivGarreVo.
     */
    @NonNull
    public final ImageView ivGarreVo;

    /**
     * Forty-first lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivBackground;

    /**
     * Forty-second lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivCaption;

    /**
     * Forty-third lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivCaptionAdd;

    /**
     * Forty-fourth lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivCaptionAuto;

    /**
     * Forty-fifth lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivRatio;

    /**
     * Forty-sixth lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivSocialMediaPreview;

    /**
     * Forty-seventh lookup, an ImageView.
     */
    @NonNull
    public final ImageView ivVideo;

    /**
     * Forty-eighth lookup and the last of the ImageView run.
     */
    @NonNull
    public final ImageView ivWordCard;

    /**
     * Forty-ninth lookup. The field name differs from the layout id: bind looks up
     * R.id.llFuncation and the constructor stores that view here. Renaming this field leaves the
     * lookup unchanged, but renaming the id in the layout requires changing the lookup in bind.
     */
    @NonNull
    public final LinearLayout functionBar;

    /**
     * Fiftieth lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout ratio;

    /**
     * Fifty-first lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout socialMediaPreview;

    /**
     * Fifty-second lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout textCardAdd;

    /**
     * Fifty-third lookup, typed TextView. It opens three TextView lookups before the PfTextView
     * fields begin.
     */
    @NonNull
    public final TextView tvAi;

    /**
     * Fifty-fourth lookup, typed TextView.
     */
    @NonNull
    public final TextView tvAiFree;

    /**
     * Fifty-fifth lookup, typed TextView.
     */
    @NonNull
    public final TextView tvAlignScript;

    /**
     * Fifty-sixth lookup and the first of eight PfTextView fields. The layout element must be that
     * class or a subclass, because a view of another class with this id fails the cast in bind.
     */
    @NonNull
    public final PfTextView tvAudio;

    /**
     * Fifty-seventh lookup, a PfTextView bound from id tvGarreVo.
     */
    @NonNull
    public final PfTextView tvGarreVo;

    /**
     * Fifty-eighth lookup, a PfTextView.
     */
    @NonNull
    public final PfTextView tvBackground;

    /**
     * Fifty-ninth lookup, a PfTextView.
     */
    @NonNull
    public final PfTextView tvCaption;

    /**
     * Sixtieth lookup, declared TextView even though the fields on either side are PfTextView. Its
     * layout element only needs to be a TextView or a subclass.
     */
    @NonNull
    public final TextView tvCaptionAdd;

    /**
     * Sixty-first lookup, also declared TextView.
     */
    @NonNull
    public final TextView tvCaptionAuto;

    /**
     * Sixty-second lookup, a PfTextView.
     */
    @NonNull
    public final PfTextView tvRatio;

    /**
     * Sixty-third lookup, a PfTextView.
     */
    @NonNull
    public final PfTextView tvSocialMediaPreview;

    /**
     * Sixty-fourth lookup, a PfTextView.
     */
    @NonNull
    public final PfTextView tvVideo;

    /**
     * Sixty-fifth lookup and the last PfTextView field.
     */
    @NonNull
    public final PfTextView tvWordCard;

    /**
     * Sixty-sixth lookup, typed as plain View. Any element with this id satisfies bind; only its
     * absence makes bind fail.
     */
    @NonNull
    public final View vBackgroundTip;

    /**
     * Sixty-seventh lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout video;

    /**
     * Sixty-eighth lookup, a LinearLayout.
     */
    @NonNull
    public final LinearLayout wordCard;

    /**
     * Sixty-ninth lookup, an ImageView.
     */
    @NonNull
    public final ImageView wordCardClose;

    /**
     * Seventieth lookup, a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout wordCardView;

    /**
     * Seventy-first and last lookup. When it succeeds, all 71 views are known to be present and
     * bind goes straight to the constructor.
     */
    @NonNull
    public final ImageView wordEffectClose;

    public EditPanelBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ImageView aiCaptionPro, @NonNull ConstraintLayout aiCaptions,
            @NonNull ConstraintLayout alignScript, @NonNull TextView alignScriptFree,
            @NonNull ImageView alignScriptPro, @NonNull LinearLayout audio,
            @NonNull ImageView audioClose, @NonNull ConstraintLayout audioView,
            @NonNull LinearLayout garreVo, @NonNull RelativeLayout background,
            @NonNull LinearLayout garrevoAdd, @NonNull ImageView garrevoClose,
            @NonNull ConstraintLayout garrevoView, @NonNull LinearLayout caption,
            @NonNull ConstraintLayout captionAdd, @NonNull ConstraintLayout captionAuto,
            @NonNull ImageView captionClose, @NonNull TextView captionFree,
            @NonNull ImageView captionPro, @NonNull ConstraintLayout captionView,
            @NonNull LinearLayout chooseAudio, @NonNull LinearLayout chooseMusic,
            @NonNull TextView free, @NonNull Guideline guideFourCaption,
            @NonNull Guideline guideOne, @NonNull Guideline guideOneCaption,
            @NonNull Guideline guideThree, @NonNull Guideline guideThreeCaption,
            @NonNull Guideline guideTwo, @NonNull Guideline guideTwoCaption,
            @NonNull ImageView handleGone, @NonNull RecyclerView handleRv,
            @NonNull RelativeLayout handleView, @NonNull LinearLayout handleWordEffect,
            @NonNull RecyclerView handleWordEffectRv,
            @NonNull HorizontalScrollView hsvBottomScroll, @NonNull ImageView ivAi,
            @NonNull ImageView ivAlignScript, @NonNull ImageView ivAudio,
            @NonNull ImageView ivGarreVo, @NonNull ImageView ivBackground,
            @NonNull ImageView ivCaption, @NonNull ImageView ivCaptionAdd,
            @NonNull ImageView ivCaptionAuto, @NonNull ImageView ivRatio,
            @NonNull ImageView ivSocialMediaPreview, @NonNull ImageView ivVideo,
            @NonNull ImageView ivWordCard, @NonNull LinearLayout llFuncation,
            @NonNull LinearLayout ratio, @NonNull LinearLayout socialMediaPreview,
            @NonNull LinearLayout textCardAdd, @NonNull TextView tvAi,
            @NonNull TextView tvAiFree, @NonNull TextView tvAlignScript,
            @NonNull PfTextView tvAudio, @NonNull PfTextView tvGarreVo,
            @NonNull PfTextView tvBackground, @NonNull PfTextView tvCaption,
            @NonNull TextView tvCaptionAdd, @NonNull TextView tvCaptionAuto,
            @NonNull PfTextView tvRatio, @NonNull PfTextView tvSocialMediaPreview,
            @NonNull PfTextView tvVideo, @NonNull PfTextView tvWordCard,
            @NonNull View vBackgroundTip, @NonNull LinearLayout video,
            @NonNull LinearLayout wordCard, @NonNull ImageView wordCardClose,
            @NonNull ConstraintLayout wordCardView, @NonNull ImageView wordEffectClose) {
        // Each assignment copies a reference, so the binding and the view tree share the same view
        // objects; changes made through a field show up in the live tree.
        this.rootView = rootView;
        this.aiCaptionPro = aiCaptionPro;
        this.aiCaptions = aiCaptions;
        this.alignScript = alignScript;
        this.alignScriptFree = alignScriptFree;
        this.alignScriptPro = alignScriptPro;
        this.audio = audio;
        this.audioClose = audioClose;
        this.audioView = audioView;
        this.garreVo = garreVo;
        this.background = background;
        this.garrevoAdd = garrevoAdd;
        this.garrevoClose = garrevoClose;
        this.garrevoView = garrevoView;
        this.caption = caption;
        this.captionAdd = captionAdd;
        this.captionAuto = captionAuto;
        this.captionClose = captionClose;
        this.captionFree = captionFree;
        this.captionPro = captionPro;
        this.captionView = captionView;
        this.chooseAudio = chooseAudio;
        this.chooseMusic = chooseMusic;
        this.free = free;
        this.guideFourCaption = guideFourCaption;
        this.guideOne = guideOne;
        this.guideOneCaption = guideOneCaption;
        this.guideThree = guideThree;
        this.guideThreeCaption = guideThreeCaption;
        this.guideTwo = guideTwo;
        this.guideTwoCaption = guideTwoCaption;
        this.handleGone = handleGone;
        this.handleRv = handleRv;
        this.handleView = handleView;
        this.handleWordEffect = handleWordEffect;
        this.handleWordEffectRv = handleWordEffectRv;
        this.hsvBottomScroll = hsvBottomScroll;
        this.ivAi = ivAi;
        this.ivAlignScript = ivAlignScript;
        this.ivAudio = ivAudio;
        this.ivGarreVo = ivGarreVo;
        this.ivBackground = ivBackground;
        this.ivCaption = ivCaption;
        this.ivCaptionAdd = ivCaptionAdd;
        this.ivCaptionAuto = ivCaptionAuto;
        this.ivRatio = ivRatio;
        this.ivSocialMediaPreview = ivSocialMediaPreview;
        this.ivVideo = ivVideo;
        this.ivWordCard = ivWordCard;
        // The one assignment where parameter and field names differ: the view found under id
        // llFuncation is stored as functionBar.
        this.functionBar = llFuncation;
        this.ratio = ratio;
        this.socialMediaPreview = socialMediaPreview;
        this.textCardAdd = textCardAdd;
        this.tvAi = tvAi;
        this.tvAiFree = tvAiFree;
        this.tvAlignScript = tvAlignScript;
        this.tvAudio = tvAudio;
        this.tvGarreVo = tvGarreVo;
        this.tvBackground = tvBackground;
        this.tvCaption = tvCaption;
        this.tvCaptionAdd = tvCaptionAdd;
        this.tvCaptionAuto = tvCaptionAuto;
        this.tvRatio = tvRatio;
        this.tvSocialMediaPreview = tvSocialMediaPreview;
        this.tvVideo = tvVideo;
        this.tvWordCard = tvWordCard;
        this.vBackgroundTip = vBackgroundTip;
        this.video = video;
        this.wordCard = wordCard;
        this.wordCardClose = wordCardClose;
        this.wordCardView = wordCardView;
        this.wordEffectClose = wordEffectClose;
    }

    /**
     * Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the root
     * without a cast. Every call returns the same object.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The result is detached, and the root's
     * layout_ attributes are not resolved against any container until the caller adds getRoot() to
     * a hierarchy.
     */
    @NonNull
    public static EditPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * viewGroup is passed to inflate so LayoutInflater can build layout params suited to that
     * parent, while false keeps it from attaching. The method then adds the view itself only when
     * attachToParent is true. The add happens before bind, so if bind throws, the inflated view
     * remains inside viewGroup.
     */
    @NonNull
    public static EditPanelBinding2 inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = inflater.inflate(R.layout.edit_panel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind receives the inflated root, not viewGroup, so lookups stay within this layout's own
        // tree even after it is attached to a larger one.
        return bind(view);
    }

    /**
     * Looks up every required child of rootView in field declaration order. It returns a binding
     * only when all 71 are found and otherwise throws a NullPointerException naming the first
     * missing id. Each lookup is nested inside the previous null check, so the constructor call is
     * reachable only through the innermost branch, and any null falls out through the closing
     * braces to the throw. rootView must be a ConstraintLayout and each found view must match its
     * declared type, or a ClassCastException is thrown instead.
     */
    @NonNull
    public static EditPanelBinding2 bind(@NonNull View rootView) {
        // id is reassigned before each lookup and never after a failure, so at the throw it holds
        // the id of the view that came back null. With two absent views, for example alignScript
        // and captionView, one call reports only alignScript. Once that view is present, the next
        // call reports captionView.
        int id = R.id.aiCaptionPro;
        // findChildViewById is generic in its return type, so the cast to ImageView happens at
        // this assignment. A view of another class with this id throws ClassCastException here
        // instead of returning null.
        ImageView aiCaptionPro = ViewBindings.findChildViewById(rootView, id);
        if (aiCaptionPro != null) {
            id = R.id.aiCaptions;
            ConstraintLayout aiCaptions = ViewBindings.findChildViewById(rootView, id);
            if (aiCaptions != null) {
                id = R.id.alignScript;
                ConstraintLayout alignScript = ViewBindings.findChildViewById(rootView, id);
                if (alignScript != null) {
                    id = R.id.alignScriptFree;
                    TextView alignScriptFree = ViewBindings.findChildViewById(rootView, id);
                    if (alignScriptFree != null) {
                        id = R.id.alignScriptPro;
                        ImageView alignScriptPro = ViewBindings.findChildViewById(rootView, id);
                        if (alignScriptPro != null) {
                            id = R.id.audio;
                            LinearLayout audio = ViewBindings.findChildViewById(rootView, id);
                            if (audio != null) {
                                id = R.id.audioClose;
                                ImageView audioClose = ViewBindings.findChildViewById(rootView, id);
                                if (audioClose != null) {
                                    id = R.id.audioView;
                                    ConstraintLayout audioView = ViewBindings.findChildViewById(rootView, id);
                                    if (audioView != null) {
                                        id = R.id.garreVo;
                                        LinearLayout garreVo = ViewBindings.findChildViewById(rootView, id);
                                        if (garreVo != null) {
                                            // background is looked up as a RelativeLayout. This
                                            // lookup sits between garreVo and garrevoAdd,
                                            // following field order, not the order of the ids'
                                            // names.
                                            id = R.id.background;
                                            RelativeLayout background = ViewBindings.findChildViewById(rootView, id);
                                            if (background != null) {
                                                id = R.id.garrevoAdd;
                                                LinearLayout garrevoAdd = ViewBindings.findChildViewById(rootView, id);
                                                if (garrevoAdd != null) {
                                                    id = R.id.garrevoClose;
                                                    ImageView garrevoClose = ViewBindings.findChildViewById(rootView, id);
                                                    if (garrevoClose != null) {
                                                        id = R.id.garrevoView;
                                                        ConstraintLayout garrevoView = ViewBindings.findChildViewById(rootView, id);
                                                        if (garrevoView != null) {
                                                            id = R.id.caption;
                                                            LinearLayout caption = ViewBindings.findChildViewById(rootView, id);
                                                            if (caption != null) {
                                                                id = R.id.captionAdd;
                                                                ConstraintLayout captionAdd = ViewBindings.findChildViewById(rootView, id);
                                                                if (captionAdd != null) {
                                                                    id = R.id.captionAuto;
                                                                    ConstraintLayout captionAuto = ViewBindings.findChildViewById(rootView, id);
                                                                    if (captionAuto != null) {
                                                                        id = R.id.captionClose;
                                                                        ImageView captionClose = ViewBindings.findChildViewById(rootView, id);
                                                                        if (captionClose != null) {
                                                                            id = R.id.captionFree;
                                                                            TextView captionFree = ViewBindings.findChildViewById(rootView, id);
                                                                            if (captionFree != null) {
                                                                                id = R.id.captionPro;
                                                                                ImageView captionPro = ViewBindings.findChildViewById(rootView, id);
                                                                                if (captionPro != null) {
                                                                                    id = R.id.captionView;
                                                                                    ConstraintLayout captionView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (captionView != null) {
                                                                                        id = R.id.chooseAudio;
                                                                                        LinearLayout chooseAudio = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (chooseAudio != null) {
                                                                                            id = R.id.chooseMusic;
                                                                                            LinearLayout chooseMusic = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (chooseMusic != null) {
                                                                                                id = R.id.free;
                                                                                                TextView free = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (free != null) {
                                                                                                    // The Guideline lookups work like the others.
                                                                                                    // Because a Guideline is a View, a layout that drops
                                                                                                    // one fails here with a NullPointerException naming
                                                                                                    // that guideline.
                                                                                                    id = R.id.guideFourCaption;
                                                                                                    Guideline guideFourCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (guideFourCaption != null) {
                                                                                                        id = R.id.guideOne;
                                                                                                        Guideline guideOne = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (guideOne != null) {
                                                                                                            id = R.id.guideOneCaption;
                                                                                                            Guideline guideOneCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (guideOneCaption != null) {
                                                                                                                id = R.id.guideThree;
                                                                                                                Guideline guideThree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (guideThree != null) {
                                                                                                                    id = R.id.guideThreeCaption;
                                                                                                                    Guideline guideThreeCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (guideThreeCaption != null) {
                                                                                                                        id = R.id.guideTwo;
                                                                                                                        Guideline guideTwo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (guideTwo != null) {
                                                                                                                            id = R.id.guideTwoCaption;
                                                                                                                            Guideline guideTwoCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (guideTwoCaption != null) {
                                                                                                                                id = R.id.handleGone;
                                                                                                                                ImageView handleGone = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (handleGone != null) {
                                                                                                                                    id = R.id.handleRv;
                                                                                                                                    // Only a reference is obtained here; the
                                                                                                                                    // RecyclerView comes back with whatever adapter
                                                                                                                                    // state the inflated layout gave it.
                                                                                                                                    RecyclerView handleRv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (handleRv != null) {
                                                                                                                                        id = R.id.handleView;
                                                                                                                                        RelativeLayout handleView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (handleView != null) {
                                                                                                                                            id = R.id.handleWordEffect;
                                                                                                                                            LinearLayout handleWordEffect = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (handleWordEffect != null) {
                                                                                                                                                id = R.id.handleWordEffectRv;
                                                                                                                                                RecyclerView handleWordEffectRv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (handleWordEffectRv != null) {
                                                                                                                                                    id = R.id.hsvBottomScroll;
                                                                                                                                                    HorizontalScrollView hsvBottomScroll = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (hsvBottomScroll != null) {
                                                                                                                                                        id = R.id.ivAi;
                                                                                                                                                        ImageView ivAi = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (ivAi != null) {
                                                                                                                                                            id = R.id.ivAlignScript;
                                                                                                                                                            ImageView ivAlignScript = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (ivAlignScript != null) {
                                                                                                                                                                id = R.id.ivAudio;
                                                                                                                                                                ImageView ivAudio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (ivAudio != null) {
                                                                                                                                                                    id = R.id.ivGarreVo;
                                                                                                                                                                    ImageView ivGarreVo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (ivGarreVo != null) {
                                                                                                                                                                        id = R.id.ivBackground;
                                                                                                                                                                        ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (ivBackground != null) {
                                                                                                                                                                            id = R.id.ivCaption;
                                                                                                                                                                            ImageView ivCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (ivCaption != null) {
                                                                                                                                                                                id = R.id.ivCaptionAdd;
                                                                                                                                                                                ImageView ivCaptionAdd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (ivCaptionAdd != null) {
                                                                                                                                                                                    id = R.id.ivCaptionAuto;
                                                                                                                                                                                    ImageView ivCaptionAuto = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (ivCaptionAuto != null) {
                                                                                                                                                                                        id = R.id.ivRatio;
                                                                                                                                                                                        ImageView ivRatio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (ivRatio != null) {
                                                                                                                                                                                            id = R.id.ivSocialMediaPreview;
                                                                                                                                                                                            ImageView ivSocialMediaPreview = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (ivSocialMediaPreview != null) {
                                                                                                                                                                                                id = R.id.ivVideo;
                                                                                                                                                                                                ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (ivVideo != null) {
                                                                                                                                                                                                    id = R.id.ivWordCard;
                                                                                                                                                                                                    ImageView ivWordCard = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (ivWordCard != null) {
                                                                                                                                                                                                        // This lookup uses the layout id llFuncation,
                                                                                                                                                                                                        // although the value ends up in the functionBar
                                                                                                                                                                                                        // field.
                                                                                                                                                                                                        id = R.id.llFuncation;
                                                                                                                                                                                                        LinearLayout llFuncation = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (llFuncation != null) {
                                                                                                                                                                                                            id = R.id.ratio;
                                                                                                                                                                                                            LinearLayout ratio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (ratio != null) {
                                                                                                                                                                                                                id = R.id.socialMediaPreview;
                                                                                                                                                                                                                LinearLayout socialMediaPreview = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (socialMediaPreview != null) {
                                                                                                                                                                                                                    id = R.id.textCardAdd;
                                                                                                                                                                                                                    LinearLayout textCardAdd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (textCardAdd != null) {
                                                                                                                                                                                                                        id = R.id.tvAi;
                                                                                                                                                                                                                        TextView tvAi = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (tvAi != null) {
                                                                                                                                                                                                                            id = R.id.tvAiFree;
                                                                                                                                                                                                                            TextView tvAiFree = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (tvAiFree != null) {
                                                                                                                                                                                                                                id = R.id.tvAlignScript;
                                                                                                                                                                                                                                TextView tvAlignScript = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (tvAlignScript != null) {
                                                                                                                                                                                                                                    id = R.id.tvAudio;
                                                                                                                                                                                                                                    // First lookup typed PfTextView. A plain TextView
                                                                                                                                                                                                                                    // with this id would fail the cast on this line
                                                                                                                                                                                                                                    // after 55 successful lookups.
                                                                                                                                                                                                                                    PfTextView tvAudio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (tvAudio != null) {
                                                                                                                                                                                                                                        id = R.id.tvGarreVo;
                                                                                                                                                                                                                                        PfTextView tvGarreVo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (tvGarreVo != null) {
                                                                                                                                                                                                                                            id = R.id.tvBackground;
                                                                                                                                                                                                                                            PfTextView tvBackground = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (tvBackground != null) {
                                                                                                                                                                                                                                                id = R.id.tvCaption;
                                                                                                                                                                                                                                                PfTextView tvCaption = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (tvCaption != null) {
                                                                                                                                                                                                                                                    id = R.id.tvCaptionAdd;
                                                                                                                                                                                                                                                    // tvCaptionAdd and tvCaptionAuto are read as
                                                                                                                                                                                                                                                    // TextView in the middle of the PfTextView run,
                                                                                                                                                                                                                                                    // matching their field types.
                                                                                                                                                                                                                                                    TextView tvCaptionAdd = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (tvCaptionAdd != null) {
                                                                                                                                                                                                                                                        id = R.id.tvCaptionAuto;
                                                                                                                                                                                                                                                        TextView tvCaptionAuto = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (tvCaptionAuto != null) {
                                                                                                                                                                                                                                                            id = R.id.tvRatio;
                                                                                                                                                                                                                                                            PfTextView tvRatio = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                            if (tvRatio != null) {
                                                                                                                                                                                                                                                                id = R.id.tvSocialMediaPreview;
                                                                                                                                                                                                                                                                PfTextView tvSocialMediaPreview = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                if (tvSocialMediaPreview != null) {
                                                                                                                                                                                                                                                                    id = R.id.tvVideo;
                                                                                                                                                                                                                                                                    PfTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                    if (tvVideo != null) {
                                                                                                                                                                                                                                                                        id = R.id.tvWordCard;
                                                                                                                                                                                                                                                                        PfTextView tvWordCard = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                        if (tvWordCard != null) {
                                                                                                                                                                                                                                                                            id = R.id.vBackgroundTip;
                                                                                                                                                                                                                                                                            // Declared as View, so this lookup can fail only on
                                                                                                                                                                                                                                                                            // absence, never on the cast.
                                                                                                                                                                                                                                                                            View vBackgroundTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                            if (vBackgroundTip != null) {
                                                                                                                                                                                                                                                                                id = R.id.video;
                                                                                                                                                                                                                                                                                LinearLayout video = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                if (video != null) {
                                                                                                                                                                                                                                                                                    id = R.id.wordCard;
                                                                                                                                                                                                                                                                                    LinearLayout wordCard = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                    if (wordCard != null) {
                                                                                                                                                                                                                                                                                        id = R.id.wordCardClose;
                                                                                                                                                                                                                                                                                        ImageView wordCardClose = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                        if (wordCardClose != null) {
                                                                                                                                                                                                                                                                                            id = R.id.wordCardView;
                                                                                                                                                                                                                                                                                            ConstraintLayout wordCardView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                            if (wordCardView != null) {
                                                                                                                                                                                                                                                                                                id = R.id.wordEffectClose;
                                                                                                                                                                                                                                                                                                ImageView wordEffectClose = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                                                                if (wordEffectClose != null) {
                                                                                                                                                                                                                                                                                                    // Reached only when all 71 locals are non-null. The
                                                                                                                                                                                                                                                                                                    // cast of rootView to ConstraintLayout happens here,
                                                                                                                                                                                                                                                                                                    // after every lookup, so a root of another class
                                                                                                                                                                                                                                                                                                    // fails only once all its children exist. The
                                                                                                                                                                                                                                                                                                    // argument order must match the constructor's
                                                                                                                                                                                                                                                                                                    // parameter list exactly.
                                                                                                                                                                                                                                                                                                    return new EditPanelBinding2((ConstraintLayout) rootView, aiCaptionPro, aiCaptions, alignScript, alignScriptFree, alignScriptPro, audio, audioClose, audioView, garreVo, background, garrevoAdd, garrevoClose, garrevoView, caption, captionAdd, captionAuto, captionClose, captionFree, captionPro, captionView, chooseAudio, chooseMusic, free, guideFourCaption, guideOne, guideOneCaption, guideThree, guideThreeCaption, guideTwo, guideTwoCaption, handleGone, handleRv, handleView, handleWordEffect, handleWordEffectRv, hsvBottomScroll, ivAi, ivAlignScript, ivAudio, ivGarreVo, ivBackground, ivCaption, ivCaptionAdd, ivCaptionAuto, ivRatio, ivSocialMediaPreview, ivVideo, ivWordCard, llFuncation, ratio, socialMediaPreview, textCardAdd, tvAi, tvAiFree, tvAlignScript, tvAudio, tvGarreVo, tvBackground, tvCaption, tvCaptionAdd, tvCaptionAuto, tvRatio, tvSocialMediaPreview, tvVideo, tvWordCard, vBackgroundTip, video, wordCard, wordCardClose, wordCardView, wordEffectClose);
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
        // Reached whenever any lookup returned null. getResourceName turns the numeric id into its
        // package:type/entry name, so a missing wordCard gives a message ending in id/wordCard
        // instead of a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(
            rootView.getResources().getResourceName(id)));
    }
}
