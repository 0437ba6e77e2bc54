/*
 * Inflates or wraps the video_recognize layout and keeps final references to its RelativeLayout
 * root and eleven child views: three FrameLayouts, two ImageViews, a LinearLayout, a nested
 * RelativeLayout and four TextViews. Both inflate overloads pass the inflated root to bind. bind
 * resolves each child id in field order and either builds the binding or throws with the resource
 * name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class VideoRecognizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flIdentify;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final FrameLayout flVideoLength;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final LinearLayout llDetail;

  /**
   * A child RelativeLayout found by id, separate from the root even though the two share a type.
   */
  @NonNull
  public final RelativeLayout rlToRecognize;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvRuleDetail;

  @NonNull
  public final TextView tvVideoLength;

  public VideoRecognizeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flIdentify, @NonNull FrameLayout flTitle,
      @NonNull FrameLayout flVideoLength, @NonNull ImageView ivClose,
      @NonNull ImageView ivDetail, @NonNull LinearLayout llDetail,
      @NonNull RelativeLayout rlToRecognize, @NonNull TextView tvCredits,
      @NonNull TextView tvRule, @NonNull TextView tvRuleDetail,
      @NonNull TextView tvVideoLength) {
    this.rootView = rootView;
    this.flIdentify = flIdentify;
    this.flTitle = flTitle;
    this.flVideoLength = flVideoLength;
    this.ivClose = ivClose;
    this.ivDetail = ivDetail;
    this.llDetail = llDetail;
    this.rlToRecognize = rlToRecognize;
    this.tvCredits = tvCredits;
    this.tvRule = tvRule;
    this.tvRuleDetail = tvRuleDetail;
    this.tvVideoLength = tvVideoLength;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRecognizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attaching; the caller adds the root itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRecognizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value stays the inflated root for bind. A given parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.video_recognize, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRecognizeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // With both fl_title and tv_rule absent, the error names fl_title, since checks run in this
      // order and stop at the first null.
      id = R.id.fl_identify;
      FrameLayout flIdentify = ViewBindings.findChildViewById(rootView, id);
      if (flIdentify == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.fl_video_length;
      FrameLayout flVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (flVideoLength == null) {
        break missingId;
      }

      // UploadProgressBinding also looks up iv_close. Each bind searches only under its own root,
      // so the two lookups do not interfere.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.rl_to_recognize;
      RelativeLayout rlToRecognize = ViewBindings.findChildViewById(rootView, id);
      if (rlToRecognize == null) {
        break missingId;
      }

      id = R.id.tv_credits;
      TextView tvCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_rule_detail;
      TextView tvRuleDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleDetail == null) {
        break missingId;
      }

      // This id is tv_video_length, not the camel-case tvVideoLength used by
      // UploadProgressBinding, though both fill a field named tvVideoLength.
      id = R.id.tv_video_length;
      TextView tvVideoLength = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLength == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups succeed. A root of another type fails here
      // with ClassCastException.
      return new VideoRecognizeBinding((RelativeLayout) rootView, flIdentify, flTitle, flVideoLength,
          ivClose, ivDetail, llDetail, rlToRecognize, tvCredits, tvRule, tvRuleDetail,
          tvVideoLength);
    }
    // getResourceName converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
