package app.vip.binding;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.FanShapedView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import q3.b_2;
import q3.c;

/**
 * Holds the direct references to the child views of the vip_plan layout. TextView fields drop the
 * tv_ prefix their ids carry, so agreement comes from tv_agreement. Image, layout and progress
 * fields keep the prefix, so look a view up by its id name, not its field name.
 */
public final class VipPlanBinding implements b_2 {
  @N_2
  public final RelativeLayout root;

  @N_2
  public final TextView agreement;

  @N_2
  public final TextView baseLine;

  @N_2
  public final TextView bestOffer;

  @N_2
  public final TextView describe;

  @N_2
  public final TextView goBuy;

  @N_2
  public final ImageView ivBack;

  @N_2
  public final ImageView ivNewUserDiscount;

  @N_2
  public final ImageView ivSelectMonthly;

  @N_2
  public final ImageView ivSelectYearly;

  @N_2
  public final ImageView ivText;

  @N_2
  public final ImageView ivText2;

  @N_2
  public final TextView minute;

  @N_2
  public final TextView minuteText;

  @N_2
  public final TextView msec;

  @N_2
  public final TextView msecText;

  @N_2
  public final LinearLayout llBottom;

  @N_2
  public final LinearLayout llContent;

  @N_2
  public final LinearLayout llPriceOffMonthly;

  @N_2
  public final LinearLayout llPriceOffYearly;

  @N_2
  public final LottieAnimationView lottieAnimationView;

  @N_2
  public final TextView priceMonthly;

  @N_2
  public final TextView priceOffMonthly;

  @N_2
  public final TextView priceOffYearly;

  @N_2
  public final TextView priceOriginMonthly;

  @N_2
  public final TextView priceOriginYearly;

  @N_2
  public final TextView priceYearly;

  @N_2
  public final FanShapedView progressMonthly;

  @N_2
  public final FanShapedView progressYearly;

  @N_2
  public final TextView privacy;

  @N_2
  public final TextView remind;

  @N_2
  public final RelativeLayout rlLimitedTimeOffer;

  @N_2
  public final RelativeLayout rlProMonthly;

  @N_2
  public final RelativeLayout rlProYearly;

  @N_2
  public final RelativeLayout rlTitle;

  @N_2
  public final TextView retentionOffYearly;

  @N_2
  public final TextView second;

  @N_2
  public final TextView secondText;

  @N_2
  public final TextView title;

  /**
   * Parameter order is not field order. It follows the alphabetical order of the view ids, from
   * base_line first to tv_title last. Of the 38 children, 21 are TextViews, baseLine first and
   * then the tv_ ones, so swapping two still compiles but silently wires the wrong view. bind
   * passes its locals in exactly this order.
   */
  public VipPlanBinding(@N_2 RelativeLayout rootView, @N_2 TextView baseLine,
      @N_2 ImageView ivBack, @N_2 ImageView ivNewUserDiscount,
      @N_2 ImageView ivSelectMonthly, @N_2 ImageView ivSelectYearly,
      @N_2 ImageView ivText, @N_2 ImageView ivText2, @N_2 LinearLayout llBottom,
      @N_2 LinearLayout llContent, @N_2 LinearLayout llPriceOffMonthly,
      @N_2 LinearLayout llPriceOffYearly, @N_2 LottieAnimationView lottieAnimationView,
      @N_2 FanShapedView progressMonthly, @N_2 FanShapedView progressYearly,
      @N_2 RelativeLayout rlLimitedTimeOffer, @N_2 RelativeLayout rlProMonthly,
      @N_2 RelativeLayout rlProYearly, @N_2 RelativeLayout rlTitle,
      @N_2 TextView tvAgreement, @N_2 TextView tvBestOffer, @N_2 TextView tvDescribe,
      @N_2 TextView tvGoBuy, @N_2 TextView tvMinute, @N_2 TextView tvMinuteText,
      @N_2 TextView tvMsec, @N_2 TextView tvMsecText, @N_2 TextView tvPriceMonthly,
      @N_2 TextView tvPriceOffMonthly, @N_2 TextView tvPriceOffYearly,
      @N_2 TextView tvPriceOriginMonthly, @N_2 TextView tvPriceOriginYearly,
      @N_2 TextView tvPriceYearly, @N_2 TextView tvPrivacy, @N_2 TextView tvRemind,
      @N_2 TextView tvRetentionOffYearly, @N_2 TextView tvSecond,
      @N_2 TextView tvSecondText, @N_2 TextView tvTitle) {
    this.root = rootView;
    this.baseLine = baseLine;
    this.ivBack = ivBack;
    this.ivNewUserDiscount = ivNewUserDiscount;
    this.ivSelectMonthly = ivSelectMonthly;
    this.ivSelectYearly = ivSelectYearly;
    this.ivText = ivText;
    this.ivText2 = ivText2;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.llPriceOffMonthly = llPriceOffMonthly;
    this.llPriceOffYearly = llPriceOffYearly;
    this.lottieAnimationView = lottieAnimationView;
    this.progressMonthly = progressMonthly;
    this.progressYearly = progressYearly;
    this.rlLimitedTimeOffer = rlLimitedTimeOffer;
    this.rlProMonthly = rlProMonthly;
    this.rlProYearly = rlProYearly;
    this.rlTitle = rlTitle;
    // The field names drop the tv prefix of their parameters from here to the end of the
    // constructor.
    this.agreement = tvAgreement;
    this.bestOffer = tvBestOffer;
    this.describe = tvDescribe;
    this.goBuy = tvGoBuy;
    this.minute = tvMinute;
    this.minuteText = tvMinuteText;
    this.msec = tvMsec;
    this.msecText = tvMsecText;
    this.priceMonthly = tvPriceMonthly;
    this.priceOffMonthly = tvPriceOffMonthly;
    this.priceOffYearly = tvPriceOffYearly;
    this.priceOriginMonthly = tvPriceOriginMonthly;
    this.priceOriginYearly = tvPriceOriginYearly;
    this.priceYearly = tvPriceYearly;
    this.privacy = tvPrivacy;
    this.remind = tvRemind;
    this.retentionOffYearly = tvRetentionOffYearly;
    this.second = tvSecond;
    this.secondText = tvSecondText;
    this.title = tvTitle;
  }

  /**
   * Typed as RelativeLayout to match the cast in bind, so callers get the concrete root type
   * without casting.
   */
  @Override
  @N_2
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Has no parent, so the root gets no layout params from a container until it is added somewhere.
   */
  @N_2
  public static VipPlanBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static VipPlanBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated layout root and not parent. A
    // non-null parent still shapes the root's layout params.
    View root = inflater.inflate(cn.norvofen.caption.module_vip.R.LayoutIds.vip_plan, parent, false);
    // Adding the root by hand keeps bind working on the layout root. A true flag needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a vip_plan tree and a RelativeLayout. Lookups follow constructor
   * order, so when several views are missing only the earliest by id name is reported. For
   * example, if tv_msec and tv_title are both absent, the message names tv_msec.
   */
  @N_2
  public static VipPlanBinding bind(@N_2 View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = cn.norvofen.caption.module_vip.R.ViewIds.base_line;
      TextView baseLine = (TextView) c.a(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_back;
      ImageView ivBack = (ImageView) c.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_new_user_discount;
      ImageView ivNewUserDiscount = (ImageView) c.a(rootView, id);
      if (ivNewUserDiscount == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_select_monthly;
      ImageView ivSelectMonthly = (ImageView) c.a(rootView, id);
      if (ivSelectMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_select_yearly;
      ImageView ivSelectYearly = (ImageView) c.a(rootView, id);
      if (ivSelectYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_text;
      ImageView ivText = (ImageView) c.a(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_text2;
      ImageView ivText2 = (ImageView) c.a(rootView, id);
      if (ivText2 == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.ll_bottom;
      LinearLayout llBottom = (LinearLayout) c.a(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.ll_content;
      LinearLayout llContent = (LinearLayout) c.a(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.ll_price_off_monthly;
      LinearLayout llPriceOffMonthly = (LinearLayout) c.a(rootView, id);
      if (llPriceOffMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.ll_price_off_yearly;
      LinearLayout llPriceOffYearly = (LinearLayout) c.a(rootView, id);
      if (llPriceOffYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.lottie_animation_view;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) c.a(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.progress_monthly;
      // progress_monthly must be declared as a FanShapedView or a subclass in the layout. A
      // different view with this id passes no null check; it fails the cast with
      // ClassCastException instead of the missing-view message.
      FanShapedView progressMonthly = (FanShapedView) c.a(rootView, id);
      if (progressMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.progress_yearly;
      // The same type rule applies to progress_yearly.
      FanShapedView progressYearly = (FanShapedView) c.a(rootView, id);
      if (progressYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.rl_limited_time_offer;
      RelativeLayout rlLimitedTimeOffer = (RelativeLayout) c.a(rootView, id);
      if (rlLimitedTimeOffer == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.rl_pro_monthly;
      RelativeLayout rlProMonthly = (RelativeLayout) c.a(rootView, id);
      if (rlProMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.rl_pro_yearly;
      RelativeLayout rlProYearly = (RelativeLayout) c.a(rootView, id);
      if (rlProYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) c.a(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_agreement;
      TextView agreement = (TextView) c.a(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_best_offer;
      TextView bestOffer = (TextView) c.a(rootView, id);
      if (bestOffer == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_describe;
      TextView describe = (TextView) c.a(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_go_buy;
      TextView goBuy = (TextView) c.a(rootView, id);
      if (goBuy == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_minute;
      TextView minute = (TextView) c.a(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_minute_text;
      TextView minuteText = (TextView) c.a(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_msec;
      TextView msec = (TextView) c.a(rootView, id);
      if (msec == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_msec_text;
      TextView msecText = (TextView) c.a(rootView, id);
      if (msecText == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_monthly;
      TextView priceMonthly = (TextView) c.a(rootView, id);
      if (priceMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_off_monthly;
      TextView priceOffMonthly = (TextView) c.a(rootView, id);
      if (priceOffMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_off_yearly;
      TextView priceOffYearly = (TextView) c.a(rootView, id);
      if (priceOffYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_origin_monthly;
      TextView priceOriginMonthly = (TextView) c.a(rootView, id);
      if (priceOriginMonthly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_origin_yearly;
      TextView priceOriginYearly = (TextView) c.a(rootView, id);
      if (priceOriginYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_price_yearly;
      TextView priceYearly = (TextView) c.a(rootView, id);
      if (priceYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_privacy;
      TextView privacy = (TextView) c.a(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_remind;
      TextView remind = (TextView) c.a(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_retention_off_yearly;
      TextView retentionOffYearly = (TextView) c.a(rootView, id);
      if (retentionOffYearly == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_second;
      TextView second = (TextView) c.a(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_second_text;
      TextView secondText = (TextView) c.a(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_title;
      TextView title = (TextView) c.a(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all 38 children are found. A wrong root type with a missing
      // child reports the missing id first; otherwise it fails here with ClassCastException.
      return new VipPlanBinding((RelativeLayout) rootView, baseLine, ivBack, ivNewUserDiscount,
          ivSelectMonthly, ivSelectYearly, ivText, ivText2, llBottom, llContent,
          llPriceOffMonthly, llPriceOffYearly, lottieAnimationView, progressMonthly,
          progressYearly, rlLimitedTimeOffer, rlProMonthly, rlProYearly, rlTitle, agreement,
          bestOffer, describe, goBuy, minute, minuteText, msec, msecText, priceMonthly,
          priceOffMonthly, priceOffYearly, priceOriginMonthly, priceOriginYearly, priceYearly,
          privacy, remind, retentionOffYearly, second, secondText, title);
    }
    // Reached only after a null lookup, while id still holds the failing id. The message names it
    // in package:type/entry form. Throwing here makes a mismatched layout fail at bind time rather
    // than at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
