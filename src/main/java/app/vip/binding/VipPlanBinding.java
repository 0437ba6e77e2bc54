/*
 * Holds typed references to the views of the vip_plan layout, reached through getRoot and the
 * public fields. inflate builds the layout, optionally adds it to a parent, and delegates to bind.
 * bind looks up every required child by id, one after another, and calls the constructor with the
 * results in a fixed positional order. A missing child stops bind at once with a
 * NullPointerException naming that id, so a built instance never has a null field. Field names for
 * the text views drop the tv prefix that their ids and constructor parameters carry, so agreement
 * comes from tv_agreement, and so on.
 */
package app.vip.binding;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.FanShapedView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Bound to one RelativeLayout tree at a time; a new tree needs a new bind call.
 */
public final class VipPlanBinding implements ViewBinding {
  /**
   * The same object as rootView in the constructor and the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Declared in alphabetical order of field name, which differs from the constructor's parameter
   * order; match them by name, not by position.
   */
  @NonNull
  public final TextView agreement;

  @NonNull
  public final TextView baseLine;

  @NonNull
  public final TextView bestOffer;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView goBuy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNewUserDiscount;

  @NonNull
  public final ImageView ivSelectMonthly;

  @NonNull
  public final ImageView ivSelectYearly;

  @NonNull
  public final ImageView ivText;

  @NonNull
  public final ImageView ivText2;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView msec;

  @NonNull
  public final TextView msecText;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPriceOffMonthly;

  @NonNull
  public final LinearLayout llPriceOffYearly;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final TextView priceMonthly;

  @NonNull
  public final TextView priceOffMonthly;

  @NonNull
  public final TextView priceOffYearly;

  @NonNull
  public final TextView priceOriginMonthly;

  @NonNull
  public final TextView priceOriginYearly;

  @NonNull
  public final TextView priceYearly;

  /**
   * Typed as FanShapedView, so bind casts the found view to that class; a layout that gives these
   * ids to another view type throws ClassCastException in bind.
   */
  @NonNull
  public final FanShapedView progressMonthly;

  @NonNull
  public final FanShapedView progressYearly;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView remind;

  @NonNull
  public final RelativeLayout rlLimitedTimeOffer;

  @NonNull
  public final RelativeLayout rlProMonthly;

  @NonNull
  public final RelativeLayout rlProYearly;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView retentionOffYearly;

  @NonNull
  public final TextView second;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView title;

  /**
   * Parameters follow the alphabetical order of the layout ids, from base_line through tv_title,
   * not the order of the fields above. Many of them are TextViews, so swapping two of them still
   * compiles but binds the wrong views; keep this order in step with the argument list in bind.
   */
  public VipPlanBinding(@NonNull RelativeLayout rootView, @NonNull TextView baseLine,
      @NonNull ImageView ivBack, @NonNull ImageView ivNewUserDiscount,
      @NonNull ImageView ivSelectMonthly, @NonNull ImageView ivSelectYearly,
      @NonNull ImageView ivText, @NonNull ImageView ivText2, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llPriceOffMonthly,
      @NonNull LinearLayout llPriceOffYearly, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull FanShapedView progressMonthly, @NonNull FanShapedView progressYearly,
      @NonNull RelativeLayout rlLimitedTimeOffer, @NonNull RelativeLayout rlProMonthly,
      @NonNull RelativeLayout rlProYearly, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvAgreement, @NonNull TextView tvBestOffer, @NonNull TextView tvDescribe,
      @NonNull TextView tvGoBuy, @NonNull TextView tvMinute, @NonNull TextView tvMinuteText,
      @NonNull TextView tvMsec, @NonNull TextView tvMsecText, @NonNull TextView tvPriceMonthly,
      @NonNull TextView tvPriceOffMonthly, @NonNull TextView tvPriceOffYearly,
      @NonNull TextView tvPriceOriginMonthly, @NonNull TextView tvPriceOriginYearly,
      @NonNull TextView tvPriceYearly, @NonNull TextView tvPrivacy, @NonNull TextView tvRemind,
      @NonNull TextView tvRetentionOffYearly, @NonNull TextView tvSecond,
      @NonNull TextView tvSecondText, @NonNull TextView tvTitle) {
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
    // From here the tv-prefixed parameters go to fields without the prefix, for example
    // tvAgreement to agreement and tvGoBuy to goBuy.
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
    // Nothing is validated here; bind is the path that guarantees every argument is non-null and
    // of the right type.
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static VipPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the root's layout_ attributes, so the caller sets
    // layout params when it attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach: with attach set it would return the parent
    // instead of the new root, and bind would search the wrong tree. The parent still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.vip_plan, parent, false);
    // The root is added only after inflation, which keeps the returned root the one that bind
    // receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for a missing child and ClassCastException for a child or root of
   * the wrong view type; it never returns a partly filled binding.
   */
  @NonNull
  public static VipPlanBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Each step sets id before its lookup, so after a break id holds the first child that was not
    // found; later children are not checked. For example, if tv_go_buy is absent, the eleven
    // children after it are never looked up and the message names tv_go_buy.
    missingId: {
      // Lookups run in the same alphabetical id order as the constructor parameters, which keeps
      // each local in step with its position in the call below.
      id = R.id.base_line;
      TextView baseLine = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_new_user_discount;
      ImageView ivNewUserDiscount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNewUserDiscount == null) {
        break missingId;
      }

      id = R.id.iv_select_monthly;
      ImageView ivSelectMonthly = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectMonthly == null) {
        break missingId;
      }

      id = R.id.iv_select_yearly;
      ImageView ivSelectYearly = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSelectYearly == null) {
        break missingId;
      }

      id = R.id.iv_text;
      ImageView ivText = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivText == null) {
        break missingId;
      }

      id = R.id.iv_text2;
      ImageView ivText2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivText2 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_price_off_monthly;
      LinearLayout llPriceOffMonthly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPriceOffMonthly == null) {
        break missingId;
      }

      id = R.id.ll_price_off_yearly;
      LinearLayout llPriceOffYearly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPriceOffYearly == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      // Casts to the custom FanShapedView rather than a platform widget, so the layout must
      // declare that class for both progress ids.
      id = R.id.progress_monthly;
      FanShapedView progressMonthly = (FanShapedView) ViewBindings.findChildViewById(rootView, id);
      if (progressMonthly == null) {
        break missingId;
      }

      id = R.id.progress_yearly;
      FanShapedView progressYearly = (FanShapedView) ViewBindings.findChildViewById(rootView, id);
      if (progressYearly == null) {
        break missingId;
      }

      id = R.id.rl_limited_time_offer;
      RelativeLayout rlLimitedTimeOffer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlLimitedTimeOffer == null) {
        break missingId;
      }

      id = R.id.rl_pro_monthly;
      RelativeLayout rlProMonthly = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlProMonthly == null) {
        break missingId;
      }

      id = R.id.rl_pro_yearly;
      RelativeLayout rlProYearly = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlProYearly == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // From here the ids carry the tv prefix while the locals and fields do not; a new view added
      // here needs its local, field, parameter and constructor assignment renamed the same way.
      id = R.id.tv_agreement;
      TextView agreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.tv_best_offer;
      TextView bestOffer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bestOffer == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView describe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.tv_go_buy;
      TextView goBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (goBuy == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView minute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.tv_minute_text;
      TextView minuteText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.tv_msec;
      TextView msec = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (msec == null) {
        break missingId;
      }

      id = R.id.tv_msec_text;
      TextView msecText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (msecText == null) {
        break missingId;
      }

      id = R.id.tv_price_monthly;
      TextView priceMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_off_monthly;
      TextView priceOffMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceOffMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_off_yearly;
      TextView priceOffYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceOffYearly == null) {
        break missingId;
      }

      id = R.id.tv_price_origin_monthly;
      TextView priceOriginMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceOriginMonthly == null) {
        break missingId;
      }

      id = R.id.tv_price_origin_yearly;
      TextView priceOriginYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceOriginYearly == null) {
        break missingId;
      }

      id = R.id.tv_price_yearly;
      TextView priceYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceYearly == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView privacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView remind = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.tv_retention_off_yearly;
      TextView retentionOffYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (retentionOffYearly == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView second = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.tv_second_text;
      TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all thirty-eight children are found. The cast needs the layout root to
      // be a RelativeLayout, and the arguments must stay in the constructor's parameter order.
      return new VipPlanBinding((RelativeLayout) rootView, baseLine, ivBack, ivNewUserDiscount,
          ivSelectMonthly, ivSelectYearly, ivText, ivText2, llBottom, llContent,
          llPriceOffMonthly, llPriceOffYearly, lottieAnimationView, progressMonthly,
          progressYearly, rlLimitedTimeOffer, rlProMonthly, rlProYearly, rlTitle, agreement,
          bestOffer, describe, goBuy, minute, minuteText, msec, msecText, priceMonthly,
          priceOffMonthly, priceOffYearly, priceOriginMonthly, priceOriginYearly, priceYearly,
          privacy, remind, retentionOffYearly, second, secondText, title);
    }
    // Resolves the saved id to its resource name for the message; the label block leaves id set to
    // the missing child, never to one that was found.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a layout and binding mismatch as an immediate failure at bind time, not as a later
    // null dereference elsewhere.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
