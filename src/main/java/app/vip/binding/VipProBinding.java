/*
 * Keeps typed references to the children of the vip_pro layout, including a SnapProgressBar and a
 * PlayerView, behind the ViewBinding interface. Both inflate overloads inflate that layout and
 * pass the result to bind, which can also be called on a root inflated elsewhere. bind finds each
 * of the 29 required children by id and stops at the first absent one, throwing with its resource
 * name. Otherwise it builds the object through the constructor. Once construction succeeds, every
 * stored field is final and non-null, and getRoot exposes the outer RelativeLayout.
 */
package app.vip.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.module_vip.view.SnapProgressBar;

import com.google.android.exoplayer2.ui.PlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VipProBinding implements ViewBinding {
    /**
     * Top-level RelativeLayout of vip_pro. bind receives it as a plain View and casts it before
     * storing it here.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView baseLine;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TextView autoRenewText;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final TextView creditCountText;

    @NonNull
    public final RelativeLayout creditDetailLayout;

    @NonNull
    public final TextView creditDescText;

    @NonNull
    public final LinearLayout creditsLayout;

    @NonNull
    public final TextView creditForTimeText;

    @NonNull
    public final TextView creditNameText;

    @NonNull
    public final RelativeLayout descCardLayout;

    @NonNull
    public final TextView describeText;

    @NonNull
    public final TextView goBuyText;

    /**
     * Typed only as View, so any view class placed at v_free is accepted.
     */
    @NonNull
    public final View freeView;

    @NonNull
    public final TextView monthlyText;

    @NonNull
    public final LinearLayout proListLayout;

    @NonNull
    public final RelativeLayout proMonthlyLayout;

    @NonNull
    public final PlayerView playerView;

    /**
     * Typed as SnapProgressBar, so the view at pb_pro_level must be that class or a subclass for
     * bind to produce this object.
     */
    @NonNull
    public final SnapProgressBar proLevelBar;

    @NonNull
    public final ImageView proMoreImage;

    /**
     * In this binding each plan has a single price text view, bound from tv_price_monthly and
     * tv_price_yearly.
     */
    @NonNull
    public final TextView priceMonthlyText;

    @NonNull
    public final TextView priceYearlyText;

    @NonNull
    public final ImageView selectMonthlyImage;

    @NonNull
    public final ImageView selectYearlyImage;

    @NonNull
    public final ImageView textImage;

    @NonNull
    public final TextView yearlyText;

    @NonNull
    public final RelativeLayout proYearlyLayout;

    @NonNull
    public final TextView privacyText;

    /**
     * Copies references into fields without checking them. Non-null values are guaranteed only
     * when the caller is bind, which checks each view first. Arguments are ordered by widget type,
     * with proMoreImage among the images and proLevelBar just before playerView, not in field
     * order. A positional swap between two same-typed views would still compile.
     */
    public VipProBinding(
            @NonNull RelativeLayout rootView, @NonNull TextView baseLine,
            @NonNull ImageView closeImage, @NonNull ImageView proMoreImage,
            @NonNull ImageView selectMonthlyImage, @NonNull ImageView selectYearlyImage,
            @NonNull ImageView textImage, @NonNull LinearLayout bottomLayout,
            @NonNull LinearLayout creditsLayout, @NonNull LinearLayout proListLayout,
            @NonNull SnapProgressBar proLevelBar, @NonNull PlayerView playerView,
            @NonNull RelativeLayout creditDetailLayout, @NonNull RelativeLayout descCardLayout,
            @NonNull RelativeLayout proMonthlyLayout, @NonNull RelativeLayout proYearlyLayout,
            @NonNull TextView agreementText, @NonNull TextView autoRenewText,
            @NonNull TextView creditCountText, @NonNull TextView creditDescText,
            @NonNull TextView creditForTimeText, @NonNull TextView creditNameText,
            @NonNull TextView describeText, @NonNull TextView goBuyText,
            @NonNull TextView monthlyText, @NonNull TextView priceMonthlyText,
            @NonNull TextView priceYearlyText, @NonNull TextView privacyText,
            @NonNull TextView yearlyText, @NonNull View freeView) {
        // Every argument goes to the field of the same name, except rootView, which becomes root.
        this.root = rootView;
        this.baseLine = baseLine;
        this.agreementText = agreementText;
        this.autoRenewText = autoRenewText;
        this.bottomLayout = bottomLayout;
        this.closeImage = closeImage;
        this.creditCountText = creditCountText;
        this.creditDetailLayout = creditDetailLayout;
        this.creditDescText = creditDescText;
        this.creditsLayout = creditsLayout;
        this.creditForTimeText = creditForTimeText;
        this.creditNameText = creditNameText;
        this.descCardLayout = descCardLayout;
        this.describeText = describeText;
        this.goBuyText = goBuyText;
        this.freeView = freeView;
        this.monthlyText = monthlyText;
        this.proListLayout = proListLayout;
        this.proMonthlyLayout = proMonthlyLayout;
        this.playerView = playerView;
        this.proLevelBar = proLevelBar;
        this.proMoreImage = proMoreImage;
        this.priceMonthlyText = priceMonthlyText;
        this.priceYearlyText = priceYearlyText;
        this.selectMonthlyImage = selectMonthlyImage;
        this.selectYearlyImage = selectYearlyImage;
        this.textImage = textImage;
        this.yearlyText = yearlyText;
        this.proYearlyLayout = proYearlyLayout;
        this.privacyText = privacyText;
    }

    /**
     * Covariant override: returns the RelativeLayout type instead of View, so callers can use
     * layout-specific methods directly.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Same as calling the three-argument form with no parent and no attachment. The root gets no
     * parent-derived layout params and is left detached.
     */
    @NonNull
    public static VipProBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. A non-null parent is used only to build layout params
        // for the inflated root.
        View root = inflater.inflate(cn.norvofen.caption.R.layout.vip_pro, parent, false);
        // When attaching is requested, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so a missing child throws with the root already
        // attached to parent.
        return bind(root);
    }

    /**
     * Accepts any view tree whose descendants carry the expected ids. It only looks views up and
     * never inflates.
     */
    @NonNull
    public static VipProBinding bind(@NonNull View rootView) {
        // Looks up every required child view in turn; the first one missing is reported by its resource name.
        int id;
        // Each lookup stores its id before searching, so a break leaves id pointing at the first
        // child not found. For example, with base_line and iv_close present but iv_pro_more
        // absent, the break happens with id equal to R.id.iv_pro_more, and the remaining lookups
        // are skipped.
        missingId: {
            id = cn.norvofen.caption.R.id.base_line;
            TextView baseLine = ViewBindings.findChildViewById(rootView, id);
            if (baseLine == null) {
                break missingId;
            }

            // Resolves to the same R class as the fully qualified references, through the import.
            id = R.id.iv_close;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.iv_pro_more;
            ImageView proMoreImage = ViewBindings.findChildViewById(rootView, id);
            if (proMoreImage == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.iv_select_monthly;
            ImageView selectMonthlyImage = ViewBindings.findChildViewById(rootView, id);
            if (selectMonthlyImage == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.iv_select_yearly;
            ImageView selectYearlyImage = ViewBindings.findChildViewById(rootView, id);
            if (selectYearlyImage == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.iv_text;
            ImageView textImage = ViewBindings.findChildViewById(rootView, id);
            if (textImage == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.ll_bottom;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.ll_credits;
            LinearLayout creditsLayout = ViewBindings.findChildViewById(rootView, id);
            if (creditsLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.ll_pro_list;
            LinearLayout proListLayout = ViewBindings.findChildViewById(rootView, id);
            if (proListLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.pb_pro_level;
            // The generic lookup assigns straight to SnapProgressBar. A view of another class at
            // this id fails with ClassCastException here rather than breaking out as missing.
            SnapProgressBar proLevelBar = ViewBindings.findChildViewById(rootView, id);
            if (proLevelBar == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.player_view;
            // Same implicit cast as above, now to PlayerView. A mismatched view class throws at
            // assignment instead of being reported by name.
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.rl_credit_detail;
            RelativeLayout creditDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (creditDetailLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.rl_desc_card;
            RelativeLayout descCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (descCardLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.rl_pro_monthly;
            RelativeLayout proMonthlyLayout = ViewBindings.findChildViewById(rootView, id);
            if (proMonthlyLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.rl_pro_yearly;
            RelativeLayout proYearlyLayout = ViewBindings.findChildViewById(rootView, id);
            if (proYearlyLayout == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_agreement;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_auto_renew;
            TextView autoRenewText = ViewBindings.findChildViewById(rootView, id);
            if (autoRenewText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_credit_count;
            TextView creditCountText = ViewBindings.findChildViewById(rootView, id);
            if (creditCountText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_credit_desc;
            TextView creditDescText = ViewBindings.findChildViewById(rootView, id);
            if (creditDescText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_credit_for_time;
            TextView creditForTimeText = ViewBindings.findChildViewById(rootView, id);
            if (creditForTimeText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_credit_name;
            TextView creditNameText = ViewBindings.findChildViewById(rootView, id);
            if (creditNameText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_describe;
            TextView describeText = ViewBindings.findChildViewById(rootView, id);
            if (describeText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_go_buy;
            TextView goBuyText = ViewBindings.findChildViewById(rootView, id);
            if (goBuyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_monthly_text;
            TextView monthlyText = ViewBindings.findChildViewById(rootView, id);
            if (monthlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_monthly;
            TextView priceMonthlyText = ViewBindings.findChildViewById(rootView, id);
            if (priceMonthlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_yearly;
            TextView priceYearlyText = ViewBindings.findChildViewById(rootView, id);
            if (priceYearlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_privacy;
            TextView privacyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_yearly_text;
            TextView yearlyText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.v_free;
            // Only absence fails this lookup; with View as the target, any class of view passes.
            View freeView = ViewBindings.findChildViewById(rootView, id);
            if (freeView == null) {
                break missingId;
            }

            // Reached only after all 29 lookups returned non-null. The root cast requires the
            // passed view to be a RelativeLayout and throws ClassCastException otherwise, even
            // though every child was found.
            return new VipProBinding((RelativeLayout) rootView, baseLine, closeImage,
                    proMoreImage, selectMonthlyImage, selectYearlyImage, textImage, bottomLayout,
                    creditsLayout, proListLayout, proLevelBar, playerView, creditDetailLayout,
                    descCardLayout, proMonthlyLayout, proYearlyLayout, agreementText, autoRenewText,
                    creditCountText, creditDescText, creditForTimeText, creditNameText, describeText,
                    goBuyText, monthlyText, priceMonthlyText, priceYearlyText, privacyText,
                    yearlyText, freeView);
        }
        // Converts the failing int id into its package:id/name string, so the error names the view
        // that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Ends bind with an exception for any incomplete layout; no partly filled binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
