/*
 * Holds typed references to each child view of the vip_plan_2 layout, so callers reach them
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root straight to bind. bind
 * resolves all 32 children by id under that root. Only when every one is found does it call the
 * constructor, which stores them in public final fields; getRoot then hands back the outer
 * RelativeLayout. A single absent child makes bind throw instead of returning a partial object, so
 * no field of a built instance is null.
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

import com.google.android.exoplayer2.ui.PlayerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * @Description: Vip计划Binding
 */
public final class VipPlanBinding2 implements ViewBinding {
    /**
     * Outer container of the layout. It is the same object bind received, cast to RelativeLayout,
     * and the value getRoot returns.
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
    public final TextView goBuyText;

    /**
     * Declared as plain View, so whatever view class sits at v_free satisfies the lookup.
     */
    @NonNull
    public final View freeView;

    @NonNull
    public final TextView monthlyText;

    /**
     * Looked up under its own id, distinct from proMonthlyLayout, and both are required. Nothing
     * here depends on how the two nest in the layout.
     */
    @NonNull
    public final RelativeLayout proMonthlyContainer;

    @NonNull
    public final LinearLayout proListLayout;

    @NonNull
    public final RelativeLayout proMonthlyLayout;

    @NonNull
    public final PlayerView playerView;

    /**
     * The monthly and yearly plans each get a price, an origin-price and a price-off text view,
     * bound from the matching tv_price_* ids.
     */
    @NonNull
    public final TextView priceMonthlyOriginText;

    @NonNull
    public final TextView priceMonthlyText;

    @NonNull
    public final TextView priceOffMonthlyText;

    @NonNull
    public final TextView priceOffYearlyText;

    @NonNull
    public final TextView priceYearlyText;

    @NonNull
    public final TextView priceYearlyOriginText;

    @NonNull
    public final ImageView selectMonthlyImage;

    @NonNull
    public final ImageView selectYearlyImage;

    @NonNull
    public final ImageView textImage;

    @NonNull
    public final TextView yearlyPerMonthText;

    @NonNull
    public final TextView yearlyText;

    @NonNull
    public final RelativeLayout proYearlyLayout;

    @NonNull
    public final TextView privacyText;

    public VipPlanBinding2(
            @NonNull RelativeLayout rootView, @NonNull TextView baseLine,
            @NonNull ImageView closeImage, @NonNull ImageView selectMonthlyImage,
            @NonNull ImageView selectYearlyImage, @NonNull ImageView textImage,
            @NonNull LinearLayout bottomLayout, @NonNull LinearLayout creditsLayout,
            @NonNull LinearLayout proListLayout, @NonNull PlayerView playerView,
            @NonNull RelativeLayout creditDetailLayout, @NonNull RelativeLayout descCardLayout,
            @NonNull RelativeLayout proMonthlyLayout, @NonNull RelativeLayout proMonthlyContainer,
            @NonNull RelativeLayout proYearlyLayout, @NonNull TextView agreementText,
            @NonNull TextView autoRenewText, @NonNull TextView creditCountText,
            @NonNull TextView creditDescText, @NonNull TextView creditForTimeText,
            @NonNull TextView creditNameText, @NonNull TextView goBuyText,
            @NonNull TextView monthlyText, @NonNull TextView priceMonthlyText,
            @NonNull TextView priceMonthlyOriginText, @NonNull TextView priceOffMonthlyText,
            @NonNull TextView priceOffYearlyText, @NonNull TextView priceYearlyText,
            @NonNull TextView priceYearlyOriginText, @NonNull TextView privacyText,
            @NonNull TextView yearlyText, @NonNull TextView yearlyPerMonthText,
            @NonNull View freeView) {
        // Each argument lands in the field of the same name, except rootView, which is stored as
        // root.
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
        this.goBuyText = goBuyText;
        this.freeView = freeView;
        this.monthlyText = monthlyText;
        this.proMonthlyContainer = proMonthlyContainer;
        this.proListLayout = proListLayout;
        this.proMonthlyLayout = proMonthlyLayout;
        this.playerView = playerView;
        this.priceMonthlyOriginText = priceMonthlyOriginText;
        this.priceMonthlyText = priceMonthlyText;
        this.priceOffMonthlyText = priceOffMonthlyText;
        this.priceOffYearlyText = priceOffYearlyText;
        this.priceYearlyText = priceYearlyText;
        this.priceYearlyOriginText = priceYearlyOriginText;
        this.selectMonthlyImage = selectMonthlyImage;
        this.selectYearlyImage = selectYearlyImage;
        this.textImage = textImage;
        this.yearlyPerMonthText = yearlyPerMonthText;
        this.yearlyText = yearlyText;
        this.proYearlyLayout = proYearlyLayout;
        this.privacyText = privacyText;
    }

    /**
     * Narrows the ViewBinding return type from View to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment. The root then gets no layout params from a parent
     * and stays detached until the caller adds it.
     */
    @NonNull
    public static VipPlanBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipPlanBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told false for attaching. A given parent only supplies the layout
        // params for the new root, and attachment happens separately below.
        View root = inflater.inflate(cn.norvofen.caption.R.layout.vip_plan_2, parent, false);
        // Attaching requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after addView. If a required child is missing, the exception comes after
        // the root is already inside parent.
        return bind(root);
    }

    /**
     * Does not inflate anything. It works on any view whose descendants carry the expected ids,
     * such as one inflated earlier from the same layout.
     */
    @NonNull
    public static VipPlanBinding2 bind(@NonNull View rootView) {
        // Looks up every required child view in turn; the first one missing is reported by its resource name.
        int id;
        // Labeled block used as a shared exit: each failed lookup breaks out while id still holds
        // the id just tried, and that id is what the code after the block reports. For example, if
        // base_line is found but iv_close is not, the break happens with id equal to
        // R.id.iv_close, and none of the later lookups run.
        missingId: {
            id = cn.norvofen.caption.R.id.base_line;
            TextView baseLine = ViewBindings.findChildViewById(rootView, id);
            if (baseLine == null) {
                break missingId;
            }

            // Same R class as the other lookups, reached through the import instead of the full
            // name.
            id = R.id.iv_close;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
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

            // findChildViewById is generic, so the result is assigned as PlayerView without a
            // written cast. A view of another class under player_view fails with
            // ClassCastException at this assignment instead of being reported as missing.
            id = cn.norvofen.caption.R.id.player_view;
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

            id = cn.norvofen.caption.R.id.rl_pro_monthly_container;
            RelativeLayout proMonthlyContainer = ViewBindings.findChildViewById(rootView, id);
            if (proMonthlyContainer == null) {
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

            id = cn.norvofen.caption.R.id.tv_price_monthly_origin;
            TextView priceMonthlyOriginText = ViewBindings.findChildViewById(rootView, id);
            if (priceMonthlyOriginText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_off_monthly;
            TextView priceOffMonthlyText = ViewBindings.findChildViewById(rootView, id);
            if (priceOffMonthlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_off_yearly;
            TextView priceOffYearlyText = ViewBindings.findChildViewById(rootView, id);
            if (priceOffYearlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_yearly;
            TextView priceYearlyText = ViewBindings.findChildViewById(rootView, id);
            if (priceYearlyText == null) {
                break missingId;
            }

            id = cn.norvofen.caption.R.id.tv_price_yearly_origin;
            TextView priceYearlyOriginText = ViewBindings.findChildViewById(rootView, id);
            if (priceYearlyOriginText == null) {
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

            id = cn.norvofen.caption.R.id.tv_yearly_text_per_month;
            TextView yearlyPerMonthText = ViewBindings.findChildViewById(rootView, id);
            if (yearlyPerMonthText == null) {
                break missingId;
            }

            // Any view class passes this check because the target type is View; only absence fails
            // it.
            id = cn.norvofen.caption.R.id.v_free;
            View freeView = ViewBindings.findChildViewById(rootView, id);
            if (freeView == null) {
                break missingId;
            }

            // Reached only when all 32 lookups succeeded. The cast assumes the root itself is a
            // RelativeLayout; any other root type throws ClassCastException here even though every
            // child was found.
            return new VipPlanBinding2((RelativeLayout) rootView, baseLine, closeImage,
                    selectMonthlyImage, selectYearlyImage, textImage, bottomLayout, creditsLayout,
                    proListLayout, playerView, creditDetailLayout, descCardLayout, proMonthlyLayout,
                    proMonthlyContainer, proYearlyLayout, agreementText, autoRenewText,
                    creditCountText, creditDescText, creditForTimeText, creditNameText, goBuyText,
                    monthlyText, priceMonthlyText, priceMonthlyOriginText, priceOffMonthlyText,
                    priceOffYearlyText, priceYearlyText, priceYearlyOriginText, privacyText,
                    yearlyText, yearlyPerMonthText, freeView);
        }
        // getResourceName turns the int id into its package:id/name form, so the message names the
        // id that failed rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException carrying that name; nothing is returned for a partly
        // matching layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
