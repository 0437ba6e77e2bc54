/*
 * Binds the subtitle_options layout, whose root is a ConstraintLayout, to one final field per
 * required child view. Inflation hands the new tree to bind, which looks up 43 children by id in a
 * fixed sequence, each into a local of its declared type. bind constructs the binding only after
 * all are found. The first absent id ends the sequence and is reported by resource name in a
 * NullPointerException, so a binding either holds every view or is never created. Callers read the
 * fields in place of repeated tree searches.
 */
package app.ui.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.ui.AiFeatureView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class SubtitleOptionsBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout only after every child lookup has
     * succeeded, so a layout with another root type fails late with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as the app's AiFeatureView, so bind requires the view with this id to be that class or
     * a subclass.
     */
    @NonNull
    public final AiFeatureView aiFeature;

    /**
     * arrowItem1 and arrowItem2 share ImageView, so only argument order keeps each tied to its own
     * id.
     */
    @NonNull
    public final ImageView arrowItem1;

    @NonNull
    public final ImageView arrowItem2;

    @NonNull
    public final LinearLayout bottom;

    /**
     * cbHighlight and cbPunctuations are both AppCompatCheckBox, and the same positional care
     * applies to them.
     */
    @NonNull
    public final AppCompatCheckBox cbHighlight;

    @NonNull
    public final AppCompatCheckBox cbPunctuations;

    /**
     * count is the RelativeLayout with id count and countValue the TextView with id countValue.
     * They are resolved as two separate lookups, not one inside the other.
     */
    @NonNull
    public final RelativeLayout count;

    @NonNull
    public final TextView countValue;

    @NonNull
    public final FrameLayout flGetPro;

    @NonNull
    public final FrameLayout flIdentify;

    @NonNull
    public final FrameLayout flNext;

    /**
     * Declared as plain View, so any widget carrying this id satisfies bind, and only its absence
     * can fail.
     */
    @NonNull
    public final View generalBaseLine;

    @NonNull
    public final TextView item1Select;

    @NonNull
    public final TextView item1Title;

    @NonNull
    public final TextView item2Select;

    @NonNull
    public final TextView item2Title;

    @NonNull
    public final ImageView ivDetail;

    /**
     * Declared here between ivDetail and lPunctuations, yet it is the last constructor parameter
     * and the last lookup in bind. Field order drives neither.
     */
    @NonNull
    public final ImageView ivFreeUse;

    @NonNull
    public final RelativeLayout lPunctuations;

    @NonNull
    public final LinearLayout llDetails;

    /**
     * llPage1 and llPage2 are NestedScrollView, and the views with these ids must be of that class
     * or a subclass.
     */
    @NonNull
    public final NestedScrollView llPage1;

    @NonNull
    public final NestedScrollView llPage2;

    @NonNull
    public final LinearLayout llSubtitleDisplay;

    @NonNull
    public final LinearLayout llWatchAd;

    @NonNull
    public final RelativeLayout rlGeneralGetPro;

    @NonNull
    public final RelativeLayout rlHighlight;

    @NonNull
    public final RelativeLayout rlOptions;

    @NonNull
    public final RelativeLayout rlOrigin;

    @NonNull
    public final RelativeLayout rlToRecognize;

    @NonNull
    public final RelativeLayout rlTranslate;

    @NonNull
    public final RelativeLayout rlWatchAd;

    /**
     * Typed as the app's WidgetNormalTitleView, so a view of another class under this id throws
     * ClassCastException in bind.
     */
    @NonNull
    public final WidgetNormalTitleView toolBar;

    /**
     * From here through tvWatchAdTip every field is a TextView, the longest same-typed run, where
     * a crossed constructor argument is easiest to miss.
     */
    @NonNull
    public final TextView tvBilingual;

    @NonNull
    public final TextView tvCredits;

    @NonNull
    public final TextView tvGetPro;

    @NonNull
    public final TextView tvGetProTipType1;

    @NonNull
    public final TextView tvGetProType1;

    @NonNull
    public final TextView tvOriginal;

    @NonNull
    public final TextView tvRemind;

    @NonNull
    public final TextView tvTranslated;

    @NonNull
    public final TextView tvWatchAd;

    @NonNull
    public final TextView tvWatchAdNext;

    @NonNull
    public final TextView tvWatchAdTip;

    public SubtitleOptionsBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AiFeatureView aiFeature, @NonNull ImageView arrowItem1,
                                  @NonNull ImageView arrowItem2, @NonNull LinearLayout bottom,
                                  @NonNull AppCompatCheckBox cbHighlight,
                                  @NonNull AppCompatCheckBox cbPunctuations,
                                  @NonNull RelativeLayout count, @NonNull TextView countValue,
                                  @NonNull FrameLayout flGetPro, @NonNull FrameLayout flIdentify,
                                  @NonNull FrameLayout flNext, @NonNull View generalBaseLine,
                                  @NonNull TextView item1Select, @NonNull TextView item1Title,
                                  @NonNull TextView item2Select, @NonNull TextView item2Title,
                                  @NonNull ImageView ivDetail,
                                  @NonNull RelativeLayout lPunctuations,
                                  @NonNull LinearLayout llDetails, @NonNull NestedScrollView llPage1,
                                  @NonNull NestedScrollView llPage2,
                                  @NonNull LinearLayout llSubtitleDisplay,
                                  @NonNull LinearLayout llWatchAd,
                                  @NonNull RelativeLayout rlGeneralGetPro,
                                  @NonNull RelativeLayout rlHighlight,
                                  @NonNull RelativeLayout rlOptions,
                                  @NonNull RelativeLayout rlOrigin,
                                  @NonNull RelativeLayout rlToRecognize,
                                  @NonNull RelativeLayout rlTranslate,
                                  @NonNull RelativeLayout rlWatchAd,
                                  @NonNull WidgetNormalTitleView toolBar,
                                  @NonNull TextView tvBilingual, @NonNull TextView tvCredits,
                                  @NonNull TextView tvGetPro, @NonNull TextView tvGetProTipType1,
                                  @NonNull TextView tvGetProType1, @NonNull TextView tvOriginal,
                                  @NonNull TextView tvRemind, @NonNull TextView tvTranslated,
                                  @NonNull TextView tvWatchAd, @NonNull TextView tvWatchAdNext,
                                  @NonNull TextView tvWatchAdTip, @NonNull ImageView ivFreeUse) {
        // Plain assignments; since every field is final, the binding keeps these references for
        // its lifetime and never replaces them.
        this.rootView = rootView;
        this.aiFeature = aiFeature;
        this.arrowItem1 = arrowItem1;
        this.arrowItem2 = arrowItem2;
        this.bottom = bottom;
        this.cbHighlight = cbHighlight;
        this.cbPunctuations = cbPunctuations;
        this.count = count;
        this.countValue = countValue;
        this.flGetPro = flGetPro;
        this.flIdentify = flIdentify;
        this.flNext = flNext;
        this.generalBaseLine = generalBaseLine;
        this.item1Select = item1Select;
        this.item1Title = item1Title;
        this.item2Select = item2Select;
        this.item2Title = item2Title;
        this.ivDetail = ivDetail;
        this.lPunctuations = lPunctuations;
        this.llDetails = llDetails;
        this.llPage1 = llPage1;
        this.llPage2 = llPage2;
        this.llSubtitleDisplay = llSubtitleDisplay;
        this.llWatchAd = llWatchAd;
        this.rlGeneralGetPro = rlGeneralGetPro;
        this.rlHighlight = rlHighlight;
        this.rlOptions = rlOptions;
        this.rlOrigin = rlOrigin;
        this.rlToRecognize = rlToRecognize;
        this.rlTranslate = rlTranslate;
        this.rlWatchAd = rlWatchAd;
        this.toolBar = toolBar;
        this.tvBilingual = tvBilingual;
        this.tvCredits = tvCredits;
        this.tvGetPro = tvGetPro;
        this.tvGetProTipType1 = tvGetProTipType1;
        this.tvGetProType1 = tvGetProType1;
        this.tvOriginal = tvOriginal;
        this.tvRemind = tvRemind;
        this.tvTranslated = tvTranslated;
        this.tvWatchAd = tvWatchAd;
        this.tvWatchAdNext = tvWatchAdNext;
        this.tvWatchAdTip = tvWatchAdTip;
        this.ivFreeUse = ivFreeUse;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubtitleOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and stays detached
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubtitleOptionsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is always false here. With true, the inflater would return the parent
        // instead of the new root, and bind would search from the wrong view.
        View root = inflater.inflate(R.layout.subtitle_options, parent, false);
        // Attaching after inflation keeps root as the inflated view, and this branch needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubtitleOptionsBinding bind(@NonNull View rootView) {
        // Resolves each required child view; on the first missing one, breaks out with its id.
        int id;
        missingId: {
            // Order is fixed and only the first absent id is reported. A layout lacking both
            // aiFeature and ivFreeUse reports aiFeature, and only after that is restored does a
            // later bind report ivFreeUse.
            id = R.id.aiFeature;
            AiFeatureView aiFeature = ViewBindings.findChildViewById(rootView, id);
            if (aiFeature == null) {
                // Leaving the labeled block skips every later lookup and the constructor, so no
                // partial binding is ever returned.
                break missingId;
            }

            id = R.id.arrowItem1;
            ImageView arrowItem1 = ViewBindings.findChildViewById(rootView, id);
            if (arrowItem1 == null) {
                break missingId;
            }

            id = R.id.arrowItem2;
            ImageView arrowItem2 = ViewBindings.findChildViewById(rootView, id);
            if (arrowItem2 == null) {
                break missingId;
            }

            // Each id may sit at any depth below rootView, but the lookup searches only rootView's
            // children and their descendants, so the root itself carrying one of these ids does
            // not satisfy it.
            id = R.id.bottom;
            LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.cbHighlight;
            // The generic lookup is checked only when its result lands in this typed local, so a
            // view of an unrelated class under this id throws ClassCastException here instead of
            // breaking out.
            AppCompatCheckBox cbHighlight = ViewBindings.findChildViewById(rootView, id);
            if (cbHighlight == null) {
                break missingId;
            }

            id = R.id.cbPunctuations;
            AppCompatCheckBox cbPunctuations = ViewBindings.findChildViewById(rootView, id);
            if (cbPunctuations == null) {
                break missingId;
            }

            // If two views in the tree share an id, the lookup returns whichever it meets first,
            // and the other is never bound.
            id = R.id.count;
            RelativeLayout count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.countValue;
            TextView countValue = ViewBindings.findChildViewById(rootView, id);
            if (countValue == null) {
                break missingId;
            }

            id = R.id.flGetPro;
            FrameLayout flGetPro = ViewBindings.findChildViewById(rootView, id);
            if (flGetPro == null) {
                break missingId;
            }

            id = R.id.flIdentify;
            FrameLayout flIdentify = ViewBindings.findChildViewById(rootView, id);
            if (flIdentify == null) {
                break missingId;
            }

            id = R.id.flNext;
            FrameLayout flNext = ViewBindings.findChildViewById(rootView, id);
            if (flNext == null) {
                break missingId;
            }

            id = R.id.generalBaseLine;
            View generalBaseLine = ViewBindings.findChildViewById(rootView, id);
            if (generalBaseLine == null) {
                break missingId;
            }

            id = R.id.item1Select;
            TextView item1Select = ViewBindings.findChildViewById(rootView, id);
            if (item1Select == null) {
                break missingId;
            }

            id = R.id.item1Title;
            TextView item1Title = ViewBindings.findChildViewById(rootView, id);
            if (item1Title == null) {
                break missingId;
            }

            id = R.id.item2Select;
            TextView item2Select = ViewBindings.findChildViewById(rootView, id);
            if (item2Select == null) {
                break missingId;
            }

            id = R.id.item2Title;
            TextView item2Title = ViewBindings.findChildViewById(rootView, id);
            if (item2Title == null) {
                break missingId;
            }

            id = R.id.ivDetail;
            ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
            if (ivDetail == null) {
                break missingId;
            }

            id = R.id.lPunctuations;
            RelativeLayout lPunctuations = ViewBindings.findChildViewById(rootView, id);
            if (lPunctuations == null) {
                break missingId;
            }

            id = R.id.llDetails;
            LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
            if (llDetails == null) {
                break missingId;
            }

            id = R.id.llPage1;
            // Every lookup starts again from rootView, so bind walks the tree once per id. Keeping
            // one binding is cheaper than calling bind again for each access.
            NestedScrollView llPage1 = ViewBindings.findChildViewById(rootView, id);
            if (llPage1 == null) {
                break missingId;
            }

            id = R.id.llPage2;
            NestedScrollView llPage2 = ViewBindings.findChildViewById(rootView, id);
            if (llPage2 == null) {
                break missingId;
            }

            id = R.id.llSubtitleDisplay;
            LinearLayout llSubtitleDisplay = ViewBindings.findChildViewById(rootView, id);
            if (llSubtitleDisplay == null) {
                break missingId;
            }

            // llWatchAd, a LinearLayout, and rlWatchAd, a RelativeLayout, are distinct ids looked
            // up separately, so a layout must supply both.
            id = R.id.llWatchAd;
            LinearLayout llWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (llWatchAd == null) {
                break missingId;
            }

            // The seven RelativeLayout lookups from rlGeneralGetPro to rlWatchAd share one type,
            // so only their ids tell them apart.
            id = R.id.rlGeneralGetPro;
            RelativeLayout rlGeneralGetPro = ViewBindings.findChildViewById(rootView, id);
            if (rlGeneralGetPro == null) {
                break missingId;
            }

            id = R.id.rlHighlight;
            RelativeLayout rlHighlight = ViewBindings.findChildViewById(rootView, id);
            if (rlHighlight == null) {
                break missingId;
            }

            id = R.id.rlOptions;
            RelativeLayout rlOptions = ViewBindings.findChildViewById(rootView, id);
            if (rlOptions == null) {
                break missingId;
            }

            id = R.id.rlOrigin;
            RelativeLayout rlOrigin = ViewBindings.findChildViewById(rootView, id);
            if (rlOrigin == null) {
                break missingId;
            }

            id = R.id.rlToRecognize;
            RelativeLayout rlToRecognize = ViewBindings.findChildViewById(rootView, id);
            if (rlToRecognize == null) {
                break missingId;
            }

            id = R.id.rlTranslate;
            RelativeLayout rlTranslate = ViewBindings.findChildViewById(rootView, id);
            if (rlTranslate == null) {
                break missingId;
            }

            id = R.id.rlWatchAd;
            RelativeLayout rlWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (rlWatchAd == null) {
                break missingId;
            }

            id = R.id.toolBar;
            WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tvBilingual;
            TextView tvBilingual = ViewBindings.findChildViewById(rootView, id);
            if (tvBilingual == null) {
                break missingId;
            }

            id = R.id.tvCredits;
            TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvCredits == null) {
                break missingId;
            }

            id = R.id.tvGetPro;
            TextView tvGetPro = ViewBindings.findChildViewById(rootView, id);
            if (tvGetPro == null) {
                break missingId;
            }

            id = R.id.tvGetProTipType1;
            TextView tvGetProTipType1 = ViewBindings.findChildViewById(rootView, id);
            if (tvGetProTipType1 == null) {
                break missingId;
            }

            id = R.id.tvGetProType1;
            TextView tvGetProType1 = ViewBindings.findChildViewById(rootView, id);
            if (tvGetProType1 == null) {
                break missingId;
            }

            id = R.id.tvOriginal;
            TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginal == null) {
                break missingId;
            }

            id = R.id.tvRemind;
            TextView tvRemind = ViewBindings.findChildViewById(rootView, id);
            if (tvRemind == null) {
                break missingId;
            }

            id = R.id.tvTranslated;
            TextView tvTranslated = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslated == null) {
                break missingId;
            }

            id = R.id.tvWatchAd;
            TextView tvWatchAd = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAd == null) {
                break missingId;
            }

            // tvWatchAd, tvWatchAdNext and tvWatchAdTip are three separate TextView lookups, and
            // removing any of them from the layout makes bind throw.
            id = R.id.tvWatchAdNext;
            TextView tvWatchAdNext = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdNext == null) {
                break missingId;
            }

            id = R.id.tvWatchAdTip;
            TextView tvWatchAdTip = ViewBindings.findChildViewById(rootView, id);
            if (tvWatchAdTip == null) {
                break missingId;
            }

            // Last in the sequence, so a layout missing only ivFreeUse passes all 42 earlier
            // lookups before failing here.
            id = R.id.ivFreeUse;
            ImageView ivFreeUse = ViewBindings.findChildViewById(rootView, id);
            if (ivFreeUse == null) {
                break missingId;
            }

            // Arguments are positional and many share a type, so this list must follow the
            // constructor signature exactly. A swap of two TextViews compiles and crosses their
            // fields.
            return new SubtitleOptionsBinding((ConstraintLayout) rootView, aiFeature, arrowItem1,
                    arrowItem2, bottom, cbHighlight, cbPunctuations, count, countValue, flGetPro,
                    flIdentify, flNext, generalBaseLine, item1Select, item1Title, item2Select,
                    item2Title, ivDetail, lPunctuations, llDetails, llPage1, llPage2,
                    llSubtitleDisplay, llWatchAd, rlGeneralGetPro, rlHighlight, rlOptions, rlOrigin,
                    rlToRecognize, rlTranslate, rlWatchAd, toolBar, tvBilingual, tvCredits, tvGetPro,
                    tvGetProTipType1, tvGetProType1, tvOriginal, tvRemind, tvTranslated, tvWatchAd,
                    tvWatchAdNext, tvWatchAdTip, ivFreeUse);
        }
        // Reached only through a break, with id still set to the failed lookup. getResourceName
        // gives its package:id/name form, so a missing tvRemind produces a message ending in
        // id/tvRemind.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
