/*
 * Holds typed references to the views of the pro_countdown layout so callers can reach them
 * without their own id lookups. The inflate methods build the layout, add it to a parent only if
 * asked, and pass the new root to bind. bind finds each required child by id in a fixed order and
 * hands all of them to the constructor. If any child is missing, bind throws at the first gap and
 * names its resource id, so no instance ever holds a null view.
 */
package app.vip.binding;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.youth.banner.Banner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each instance is a snapshot of one inflated view tree; its fields are final and point into that
 * tree only.
 */
public final class ProCountdownBinding implements ViewBinding {
  /**
   * The root passed to the constructor as rootView; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout llGetPro;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvMillisecond;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartDescribe;

  @NonNull
  public final TextView tvText1;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final View viewPro;

  public ProCountdownBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivBack, @NonNull RelativeLayout llGetPro,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvDescribe, @NonNull TextView tvMillisecond, @NonNull TextView tvMinute,
      @NonNull TextView tvSecond, @NonNull TextView tvStart, @NonNull TextView tvStartDescribe,
      @NonNull TextView tvText1, @NonNull TextView tvText2, @NonNull View viewPro) {
    // Fields are only stored here, with no lookup or check, so a direct caller must pass views
    // from one tree; bind is the path that verifies them.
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
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes, so the caller must set
    // layout params when it adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater.inflate returning the inflated root; with true it would
    // return the parent, and bind would then search the wrong view. The parent is still used here
    // to build the root's layout params.
    View root = inflater.inflate(R.layout.pro_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProCountdownBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the first child that was
    // not found, and the code after the block reports that one.
    missingId: {
      id = R.id.banner;
      Banner banner = (Banner) ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_get_pro;
      RelativeLayout llGetPro = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llGetPro == null) {
        break missingId;
      }

      id = R.id.lottie_animation_view;
      LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_millisecond;
      TextView tvMillisecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMillisecond == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_describe;
      TextView tvStartDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStartDescribe == null) {
        break missingId;
      }

      id = R.id.tv_text1;
      TextView tvText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tv_text2;
      TextView tvText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvText2 == null) {
        break missingId;
      }

      id = R.id.view_pro;
      // Looked up as a plain View with no cast, so any view type with this id is accepted.
      View viewPro = ViewBindings.findChildViewById(rootView, id);
      if (viewPro == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ProCountdownBinding((ConstraintLayout) rootView, banner, ivBack, llGetPro,
          lottieAnimationView, rlTitle, tvDescribe, tvMillisecond, tvMinute, tvSecond, tvStart,
          tvStartDescribe, tvText1, tvText2, viewPro);
    }
    // Turns the numeric id into its resource name so the exception message names the view, for
    // example an id entry such as banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
