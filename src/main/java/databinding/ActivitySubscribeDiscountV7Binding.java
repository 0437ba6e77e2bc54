/*
 * Holds typed references to the FrameLayout root of layout activity_subscribe_discount_v7 and 24
 * views below it, so that a screen can reach them without lookups of its own. inflate builds the
 * tree and passes it to bind. bind looks each child up by id in one fixed order and either returns
 * a binding holding all of them or throws, naming the first id it could not find. None of these
 * views is optional, so a layout lacking any one of the ids cannot be bound at all.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.norvofen.caption.R;

/** Binding of layout activity_subscribe_discount_v7. */
public final class ActivitySubscribeDiscountV7Binding implements ViewBinding {
    /**
     * The one view not found by id: bind receives it as its argument and casts it to FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivLanguageBanner;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final ProgressBar progressRing;

    @NonNull
    public final ProgressBar progressRingSecondary;

    @NonNull
    public final TextView tvMinutes;

    @NonNull
    public final TextView tvSeconds;

    @NonNull
    public final TextView tvMillis;

    @NonNull
    public final TextView tvCredits;

    @NonNull
    public final TextView tvCreditsDetail;

    /**
     * layoutOptions, layoutYearly and layoutMonthly are typed LinearLayout; bind assigns each
     * lookup result to that type, so a view of another class under one of these ids fails with
     * ClassCastException at the assignment rather than being reported as missing.
     */
    @NonNull
    public final LinearLayout layoutOptions;

    @NonNull
    public final LinearLayout layoutYearly;

    @NonNull
    public final ImageView ivYearlyCheck;

    @NonNull
    public final TextView tvYearlyPrice;

    @NonNull
    public final TextView tvYearlyOriginalPrice;

    @NonNull
    public final TextView tvYearlyMonthPrice;

    @NonNull
    public final LinearLayout layoutMonthly;

    @NonNull
    public final ImageView ivMonthlyCheck;

    @NonNull
    public final TextView tvMonthlyPrice;

    @NonNull
    public final TextView tvMonthlyOriginalPrice;

    @NonNull
    public final TextView tvSelectedPlan;

    @NonNull
    public final TextView btnContinue;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvTerms;

    /**
     * Stores the 25 views in the order bind passes them. Many parameters share a type, TextView
     * above all, so swapping two arguments still compiles and silently binds the wrong views.
     */
    public ActivitySubscribeDiscountV7Binding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivLanguageBanner, @NonNull LinearLayout layoutContent, @NonNull ProgressBar progressRing, @NonNull ProgressBar progressRingSecondary, @NonNull TextView tvMinutes, @NonNull TextView tvSeconds, @NonNull TextView tvMillis, @NonNull TextView tvCredits, @NonNull TextView tvCreditsDetail, @NonNull LinearLayout layoutOptions, @NonNull LinearLayout layoutYearly, @NonNull ImageView ivYearlyCheck, @NonNull TextView tvYearlyPrice, @NonNull TextView tvYearlyOriginalPrice, @NonNull TextView tvYearlyMonthPrice, @NonNull LinearLayout layoutMonthly, @NonNull ImageView ivMonthlyCheck, @NonNull TextView tvMonthlyPrice, @NonNull TextView tvMonthlyOriginalPrice, @NonNull TextView tvSelectedPlan, @NonNull TextView btnContinue, @NonNull TextView tvPrivacy, @NonNull TextView tvTerms) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivLanguageBanner = ivLanguageBanner;
        this.layoutContent = layoutContent;
        this.progressRing = progressRing;
        this.progressRingSecondary = progressRingSecondary;
        this.tvMinutes = tvMinutes;
        this.tvSeconds = tvSeconds;
        this.tvMillis = tvMillis;
        this.tvCredits = tvCredits;
        this.tvCreditsDetail = tvCreditsDetail;
        this.layoutOptions = layoutOptions;
        this.layoutYearly = layoutYearly;
        this.ivYearlyCheck = ivYearlyCheck;
        this.tvYearlyPrice = tvYearlyPrice;
        this.tvYearlyOriginalPrice = tvYearlyOriginalPrice;
        this.tvYearlyMonthPrice = tvYearlyMonthPrice;
        this.layoutMonthly = layoutMonthly;
        this.ivMonthlyCheck = ivMonthlyCheck;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.tvMonthlyOriginalPrice = tvMonthlyOriginalPrice;
        this.tvSelectedPlan = tvSelectedPlan;
        this.btnContinue = btnContinue;
        this.tvPrivacy = tvPrivacy;
        this.tvTerms = tvTerms;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySubscribeDiscountV7Binding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and no attaching; the returned
        // root is detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySubscribeDiscountV7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false here so that inflate returns this layout's root rather than
        // parent, which bind needs. The root is added by hand below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_subscribe_discount_v7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySubscribeDiscountV7Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Every step sets id first and then searches, so after a break id identifies exactly
            // the view that failed; no later lookup runs once one fails.
            id = R.id.iv_close;
            // findChildViewById searches only the children of rootView, never rootView itself, so
            // one of these ids placed on the root element would count as missing.
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_language_banner;
            ImageView ivLanguageBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivLanguageBanner == null) {
                break missingId;
            }

            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.progress_ring;
            ProgressBar progressRing = ViewBindings.findChildViewById(rootView, id);
            if (progressRing == null) {
                break missingId;
            }

            id = R.id.progress_ring_secondary;
            ProgressBar progressRingSecondary = ViewBindings.findChildViewById(rootView, id);
            if (progressRingSecondary == null) {
                break missingId;
            }

            id = R.id.tv_minutes;
            TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
            if (tvMinutes == null) {
                break missingId;
            }

            id = R.id.tv_seconds;
            TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
            if (tvSeconds == null) {
                break missingId;
            }

            id = R.id.tv_millis;
            TextView tvMillis = ViewBindings.findChildViewById(rootView, id);
            if (tvMillis == null) {
                break missingId;
            }

            id = R.id.tv_credits;
            TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
            if (tvCredits == null) {
                break missingId;
            }

            id = R.id.tv_credits_detail;
            TextView tvCreditsDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvCreditsDetail == null) {
                break missingId;
            }

            id = R.id.layout_options;
            LinearLayout layoutOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptions == null) {
                break missingId;
            }

            id = R.id.layout_yearly;
            LinearLayout layoutYearly = ViewBindings.findChildViewById(rootView, id);
            if (layoutYearly == null) {
                break missingId;
            }

            id = R.id.iv_yearly_check;
            ImageView ivYearlyCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivYearlyCheck == null) {
                break missingId;
            }

            id = R.id.tv_yearly_price;
            TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvYearlyPrice == null) {
                break missingId;
            }

            id = R.id.tv_yearly_original_price;
            TextView tvYearlyOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvYearlyOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_yearly_month_price;
            TextView tvYearlyMonthPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvYearlyMonthPrice == null) {
                break missingId;
            }

            id = R.id.layout_monthly;
            LinearLayout layoutMonthly = ViewBindings.findChildViewById(rootView, id);
            if (layoutMonthly == null) {
                break missingId;
            }

            id = R.id.iv_monthly_check;
            ImageView ivMonthlyCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivMonthlyCheck == null) {
                break missingId;
            }

            id = R.id.tv_monthly_price;
            TextView tvMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyPrice == null) {
                break missingId;
            }

            id = R.id.tv_monthly_original_price;
            TextView tvMonthlyOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthlyOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_selected_plan;
            TextView tvSelectedPlan = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedPlan == null) {
                break missingId;
            }

            id = R.id.btn_continue;
            TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            id = R.id.tv_terms;
            TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            // tvTerms is the last lookup. Control reaches the return only once it too is found, so
            // a constructed binding never holds a null view.
            if (tvTerms == null) {
                break missingId;
            }

            // The cast requires the layout's outermost element to be a FrameLayout; a different
            // root class throws ClassCastException here instead of the missing-view error below.
            return new ActivitySubscribeDiscountV7Binding((FrameLayout) rootView, ivClose, ivLanguageBanner, layoutContent, progressRing, progressRingSecondary, tvMinutes, tvSeconds, tvMillis, tvCredits, tvCreditsDetail, layoutOptions, layoutYearly, ivYearlyCheck, tvYearlyPrice, tvYearlyOriginalPrice, tvYearlyMonthPrice, layoutMonthly, ivMonthlyCheck, tvMonthlyPrice, tvMonthlyOriginalPrice, tvSelectedPlan, btnContinue, tvPrivacy, tvTerms);
        }
        // For example, a layout without btn_continue passes the first 21 lookups and breaks at the
        // 22nd with id set to R.id.btn_continue, so the name read here ends in
        // cn.norvofen.caption:id/btn_continue.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so neither inflate nor bind declares it; a layout
        // lacking a required view fails the moment it is bound instead of later, when a field is
        // used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

