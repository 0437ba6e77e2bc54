package app.vip.binding;

import L0.N_2;
import L0.P_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.youth.banner.Banner;

import q3.b_2;
import q3.c;

/**
 * Holds the direct references to the child views of the pro_countdown layout. Every field is final
 * and non-null once bind returns, so each view is resolved once per inflated tree.
 */
public final class ProCountdownBinding implements b_2 {
  @N_2
  public final ConstraintLayout root;

  @N_2
  public final Banner banner;

  @N_2
  public final ImageView ivBack;

  @N_2
  public final RelativeLayout llGetPro;

  @N_2
  public final LottieAnimationView lottieAnimationView;

  @N_2
  public final RelativeLayout rlTitle;

  @N_2
  public final TextView tvDescribe;

  @N_2
  public final TextView tvMillisecond;

  @N_2
  public final TextView tvMinute;

  @N_2
  public final TextView tvSecond;

  @N_2
  public final TextView tvStart;

  @N_2
  public final TextView tvStartDescribe;

  @N_2
  public final TextView tvText1;

  @N_2
  public final TextView tvText2;

  @N_2
  public final View viewPro;

  /**
   * Parameters follow the alphabetical order of the view ids, from banner to view_pro, and several
   * share the TextView type. Swapping two of them still compiles but silently wires the wrong
   * view, so bind must pass them in exactly this order.
   */
  public ProCountdownBinding(@N_2 ConstraintLayout rootView, @N_2 Banner banner,
      @N_2 ImageView ivBack, @N_2 RelativeLayout llGetPro,
      @N_2 LottieAnimationView lottieAnimationView, @N_2 RelativeLayout rlTitle,
      @N_2 TextView tvDescribe, @N_2 TextView tvMillisecond, @N_2 TextView tvMinute,
      @N_2 TextView tvSecond, @N_2 TextView tvStart, @N_2 TextView tvStartDescribe,
      @N_2 TextView tvText1, @N_2 TextView tvText2, @N_2 View viewPro) {
    this.root = rootView;
    this.banner = banner;
    this.ivBack = ivBack;
    this.llGetPro = llGetPro;
    this.lottieAnimationView = lottieAnimationView;
    this.rlTitle = rlTitle;
    this.tvDescribe = tvDescribe;
    this.tvMillisecond = tvMillisecond;
    this.tvMinute = tvMinute;
    this.tvSecond = tvSecond;
    this.tvStart = tvStart;
    this.tvStartDescribe = tvStartDescribe;
    this.tvText1 = tvText1;
    this.tvText2 = tvText2;
    this.viewPro = viewPro;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Has no parent, so the root's layout_* attributes get no container to build layout params from
   * until it is added somewhere.
   */
  @N_2
  public static ProCountdownBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static ProCountdownBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated layout root and not parent. A
    // non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(cn.norvofen.caption.module_vip.R.LayoutIds.pro_countdown, parent, false);
    // Adding the root by hand keeps bind working on the layout root. A true flag with a null
    // parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a pro_countdown tree and a ConstraintLayout. Lookups run in the
   * same order as the constructor parameters.
   */
  @N_2
  public static ProCountdownBinding bind(@N_2 View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = cn.norvofen.caption.module_vip.R.ViewIds.banner;
      Banner banner = (Banner) c.a(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.iv_back;
      ImageView ivBack = (ImageView) c.a(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.ll_get_pro;
      RelativeLayout llGetPro = (RelativeLayout) c.a(rootView, id);
      if (llGetPro == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.lottie_animation_view;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) c.a(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) c.a(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_describe;
      TextView tvDescribe = (TextView) c.a(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_millisecond;
      TextView tvMillisecond = (TextView) c.a(rootView, id);
      if (tvMillisecond == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_minute;
      TextView tvMinute = (TextView) c.a(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_second;
      TextView tvSecond = (TextView) c.a(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_start;
      TextView tvStart = (TextView) c.a(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_start_describe;
      TextView tvStartDescribe = (TextView) c.a(rootView, id);
      if (tvStartDescribe == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_text1;
      TextView tvText1 = (TextView) c.a(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = cn.norvofen.caption.module_vip.R.ViewIds.tv_text2;
      TextView tvText2 = (TextView) c.a(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      // Has no cast, so view_pro may be any View type in the layout.
      id = cn.norvofen.caption.module_vip.R.ViewIds.view_pro;
      View viewPro = c.a(rootView, id);
      if (viewPro == null) {
        break missingId;
      }

      // The root is cast only after all 14 children are found. A wrong root type with a missing
      // child reports the missing id first; otherwise it fails here with ClassCastException.
      return new ProCountdownBinding((ConstraintLayout) rootView, banner, ivBack, llGetPro,
          lottieAnimationView, rlTitle, tvDescribe, tvMillisecond, tvMinute, tvSecond, tvStart,
          tvStartDescribe, tvText1, tvText2, viewPro);
    }
    // Reached only after a null lookup, while id still holds the failing id. The message names it
    // in package:type/entry form. Throwing here makes a mismatched layout fail at bind time rather
    // than at first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
