/*
 * Binds the video_generate layout, whose RelativeLayout root holds 35 required children. They are
 * nine FrameLayouts, eight ImageViews, two LinearLayouts, three RelativeLayouts, two RecyclerViews
 * and eleven TextViews. Both inflate methods build the tree and hand its root to bind, which looks
 * up each child by id in a fixed order and stops at the first missing one. Otherwise bind passes
 * all of them, with the root, to the constructor. The root appears twice in the result, as
 * rootView and as rootLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoGenerateBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built by bind, it is the same object as rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout generateVideoContainer;

  @NonNull
  public final FrameLayout getProContainer;

  @NonNull
  public final FrameLayout proContainer;

  /**
   * The ids fl_ratio1 to fl_ratio3 also appear in the ratio_item layout. Lookups search only below
   * this root, so the shared ids do not clash.
   */
  @NonNull
  public final FrameLayout ratio1Container;

  @NonNull
  public final FrameLayout ratio2Container;

  @NonNull
  public final FrameLayout ratio3Container;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final FrameLayout titleBarContainer;

  @NonNull
  public final FrameLayout watchAdContainer;

  @NonNull
  public final ImageView advancedProIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final ImageView detailCloseIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView modelInfoIcon;

  @NonNull
  public final ImageView styleMoreIcon;

  @NonNull
  public final ImageView voiceMoreIcon;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LinearLayout generateLayout;

  @NonNull
  public final RelativeLayout advanceLayout;

  @NonNull
  public final RelativeLayout basicLayout;

  /**
   * Bound from rl_detail. It is distinct from detailLayout (ll_detail), detailIcon (iv_detail) and
   * detailText (tv_detail), though the names do not tell these four apart.
   */
  @NonNull
  public final RelativeLayout detailPanel;

  /**
   * Not a child lookup: bind fills it with the root itself, cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * bind only finds the two lists; it sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView styleList;

  @NonNull
  public final RecyclerView voiceList;

  /**
   * Filled from tv_account_credits, a separate id from tv_credits, which fills creditsText.
   */
  @NonNull
  public final TextView accountCreditsText;

  @NonNull
  public final TextView creditsText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView generateTypeText;

  @NonNull
  public final TextView getProText;

  @NonNull
  public final TextView getProTipText;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final TextView ruleDetailText;

  @NonNull
  public final TextView styleMoreText;

  @NonNull
  public final TextView videoLengthText;

  @NonNull
  public final TextView voiceMoreText;

  /**
   * Two RelativeLayout parameters carry the root: rootView_ is stored in the rootView field and
   * rootView in rootLayout. bind passes the same object for both. A direct caller could pass
   * different views, and getRoot would then return the first.
   */
  public VideoGenerateBinding(@NonNull RelativeLayout rootView_,
      @NonNull FrameLayout flGenerateVideo, @NonNull FrameLayout flGetPro,
      @NonNull FrameLayout flProContainer, @NonNull FrameLayout flRatio1,
      @NonNull FrameLayout flRatio2, @NonNull FrameLayout flRatio3,
      @NonNull FrameLayout flTitle, @NonNull FrameLayout flTitleBar,
      @NonNull FrameLayout flWatchAd, @NonNull ImageView ivAdvancedPro,
      @NonNull ImageView ivBack, @NonNull ImageView ivDetail,
      @NonNull ImageView ivDetailClose, @NonNull ImageView ivIcon, @NonNull ImageView ivModelInfo,
      @NonNull ImageView ivStyleMore, @NonNull ImageView ivVoiceMore,
      @NonNull LinearLayout llDetail, @NonNull LinearLayout llGenerate,
      @NonNull RelativeLayout rlAdvance, @NonNull RelativeLayout rlBasic,
      @NonNull RelativeLayout rlDetail, @NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvStyle, @NonNull RecyclerView rvVoice,
      @NonNull TextView tvAccountCredits, @NonNull TextView tvCredits,
      @NonNull TextView tvDetail, @NonNull TextView tvGenerateType, @NonNull TextView tvGetPro,
      @NonNull TextView tvGetProTip, @NonNull TextView tvRule, @NonNull TextView tvRuleDetail,
      @NonNull TextView tvStyleMore, @NonNull TextView tvVideoLength,
      @NonNull TextView tvVoiceMore) {
    this.rootView = rootView_;
    this.generateVideoContainer = flGenerateVideo;
    this.getProContainer = flGetPro;
    this.proContainer = flProContainer;
    this.ratio1Container = flRatio1;
    this.ratio2Container = flRatio2;
    this.ratio3Container = flRatio3;
    this.titleContainer = flTitle;
    this.titleBarContainer = flTitleBar;
    this.watchAdContainer = flWatchAd;
    this.advancedProIcon = ivAdvancedPro;
    this.backIcon = ivBack;
    this.detailIcon = ivDetail;
    this.detailCloseIcon = ivDetailClose;
    this.icon = ivIcon;
    this.modelInfoIcon = ivModelInfo;
    this.styleMoreIcon = ivStyleMore;
    this.voiceMoreIcon = ivVoiceMore;
    this.detailLayout = llDetail;
    this.generateLayout = llGenerate;
    this.advanceLayout = rlAdvance;
    this.basicLayout = rlBasic;
    this.detailPanel = rlDetail;
    // Fills rootLayout from the second root parameter. Swapping this with the rootView_ assignment
    // would still compile, since both are RelativeLayout.
    this.rootLayout = rootView;
    this.styleList = rvStyle;
    this.voiceList = rvVoice;
    this.accountCreditsText = tvAccountCredits;
    this.creditsText = tvCredits;
    this.detailText = tvDetail;
    this.generateTypeText = tvGenerateType;
    this.getProText = tvGetPro;
    this.getProTipText = tvGetProTip;
    this.ruleText = tvRule;
    this.ruleDetailText = tvRuleDetail;
    this.styleMoreText = tvStyleMore;
    this.videoLengthText = tvVideoLength;
    this.voiceMoreText = tvVoiceMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoGenerateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root. addView then attaches
    // it when requested, and bind receives it in both cases.
    View root = inflater.inflate(R.layout.video_generate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoGenerateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The lookups run in alphabetical order of id name: fl_, then iv_, ll_, rl_, rv_ and tv_. That
    // order decides which id is reported when several are missing. For example, if the first two
    // FrameLayouts are found and fl_pro_container is absent, id holds R.id.fl_pro_container and
    // the other 32 lookups never run.
    missingId: {
      id = R.id.fl_generate_video;
      // A null result means no view below the root has this id. A view that has the id but is not
      // a FrameLayout instead fails the assignment with ClassCastException.
      FrameLayout generateVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (generateVideoContainer == null) {
        break missingId;
      }

      id = R.id.fl_get_pro;
      FrameLayout getProContainer = ViewBindings.findChildViewById(rootView, id);
      if (getProContainer == null) {
        break missingId;
      }

      id = R.id.fl_pro_container;
      FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      id = R.id.fl_ratio1;
      FrameLayout ratio1Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio1Container == null) {
        break missingId;
      }

      id = R.id.fl_ratio2;
      FrameLayout ratio2Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio2Container == null) {
        break missingId;
      }

      id = R.id.fl_ratio3;
      FrameLayout ratio3Container = ViewBindings.findChildViewById(rootView, id);
      if (ratio3Container == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.fl_title_bar;
      FrameLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      id = R.id.fl_watch_ad;
      FrameLayout watchAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (watchAdContainer == null) {
        break missingId;
      }

      id = R.id.iv_advanced_pro;
      ImageView advancedProIcon = ViewBindings.findChildViewById(rootView, id);
      if (advancedProIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.iv_detail_close;
      ImageView detailCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailCloseIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_model_info;
      ImageView modelInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (modelInfoIcon == null) {
        break missingId;
      }

      id = R.id.iv_style_more;
      ImageView styleMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (styleMoreIcon == null) {
        break missingId;
      }

      id = R.id.iv_voice_more;
      ImageView voiceMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceMoreIcon == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.ll_generate;
      LinearLayout generateLayout = ViewBindings.findChildViewById(rootView, id);
      if (generateLayout == null) {
        break missingId;
      }

      id = R.id.rl_advance;
      RelativeLayout advanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (advanceLayout == null) {
        break missingId;
      }

      id = R.id.rl_basic;
      RelativeLayout basicLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicLayout == null) {
        break missingId;
      }

      id = R.id.rl_detail;
      RelativeLayout detailPanel = ViewBindings.findChildViewById(rootView, id);
      if (detailPanel == null) {
        break missingId;
      }

      // The root cast sits between rl_detail and rv_style. With a root of the wrong type, the 22
      // lookups before it still run, and a missing view among them is reported first.
      // ClassCastException comes only after all 22 pass.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_style;
      // The layout must use the androidx RecyclerView or a subclass at this id for the assignment
      // to succeed.
      RecyclerView styleList = ViewBindings.findChildViewById(rootView, id);
      if (styleList == null) {
        break missingId;
      }

      id = R.id.rv_voice;
      RecyclerView voiceList = ViewBindings.findChildViewById(rootView, id);
      if (voiceList == null) {
        break missingId;
      }

      // The eleven TextView lookups finish the sequence; a missing one is reported only when every
      // earlier view was found.
      id = R.id.tv_account_credits;
      TextView accountCreditsText = ViewBindings.findChildViewById(rootView, id);
      if (accountCreditsText == null) {
        break missingId;
      }

      id = R.id.tv_credits;
      TextView creditsText = ViewBindings.findChildViewById(rootView, id);
      if (creditsText == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tv_generate_type;
      TextView generateTypeText = ViewBindings.findChildViewById(rootView, id);
      if (generateTypeText == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      TextView getProText = ViewBindings.findChildViewById(rootView, id);
      if (getProText == null) {
        break missingId;
      }

      id = R.id.tv_get_pro_tip;
      TextView getProTipText = ViewBindings.findChildViewById(rootView, id);
      if (getProTipText == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.tv_rule_detail;
      TextView ruleDetailText = ViewBindings.findChildViewById(rootView, id);
      if (ruleDetailText == null) {
        break missingId;
      }

      id = R.id.tv_style_more;
      TextView styleMoreText = ViewBindings.findChildViewById(rootView, id);
      if (styleMoreText == null) {
        break missingId;
      }

      id = R.id.tv_video_length;
      TextView videoLengthText = ViewBindings.findChildViewById(rootView, id);
      if (videoLengthText == null) {
        break missingId;
      }

      id = R.id.tv_voice_more;
      TextView voiceMoreText = ViewBindings.findChildViewById(rootView, id);
      if (voiceMoreText == null) {
        break missingId;
      }

      // Reached only after all 35 lookups succeed; this cast repeats the earlier one on the same
      // object and cannot fail here. Arguments must follow the constructor's parameter order
      // exactly. Many neighbouring parameters share a type, so a swap would compile yet bind the
      // wrong view to a field.
      return new VideoGenerateBinding((RelativeLayout) rootView, generateVideoContainer,
          getProContainer, proContainer, ratio1Container, ratio2Container, ratio3Container,
          titleContainer, titleBarContainer, watchAdContainer, advancedProIcon, backIcon,
          detailIcon, detailCloseIcon, icon, modelInfoIcon, styleMoreIcon, voiceMoreIcon,
          detailLayout, generateLayout, advanceLayout, basicLayout, detailPanel, rootLayout,
          styleList, voiceList, accountCreditsText, creditsText, detailText, generateTypeText,
          getProText, getProTipText, ruleText, ruleDetailText, styleMoreText, videoLengthText,
          voiceMoreText);
    }
    // getResourceName gives the id's full name, ending in id/ and the entry name. The thrown
    // NullPointerException therefore names the view the layout lacks, for example
    // id/tv_video_length if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
