/*
 * Binds the character_guide layout to typed fields for a screen with role lists, a mention text
 * editor, a step indicator and duration, aspect and language rows. inflate expands the layout,
 * attaches it to the parent if asked, and passes the root to bind. bind looks up every child by id
 * in a fixed order, returns as soon as all are found, and throws a NullPointerException naming the
 * first one that is absent. The constructor only stores its arguments, so field values depend
 * entirely on the order bind passes them.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.AddCharacterGuideView;
import ai.ixtero.caption.ai.film.view.MentionEditText;
import ai.ixtero.caption.comm.widget.StepIndicatorView;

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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class CharacterGuideBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. It is always the same object as rootFrame.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Filled from id add_character_guide. The constructor takes it under the parameter name
   * addChaGuidView.
   */
  @NonNull
  public final AddCharacterGuideView addCharacterGuide;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final CardView cardBoard;

  @NonNull
  public final MentionEditText etMention;

  @NonNull
  public final FrameLayout flProContainer;

  @NonNull
  public final RelativeLayout flTitleBar;

  /**
   * Filled from id change_character_guide_mask, whose name differs from the field's.
   */
  @NonNull
  public final View guideOverlay;

  @NonNull
  public final RecyclerView inputRoleRecy;

  @NonNull
  public final ImageView ivAddRole;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivFixedDuration;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ImageView ivUsePlaceholderVideo;

  @NonNull
  public final LinearLayout llAddRole;

  @NonNull
  public final LinearLayout llAspect;

  /**
   * Filled from id change_character_guide, not from an id spelled like the field.
   */
  @NonNull
  public final LinearLayout llChangeCharacterGuide;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llEditP;

  @NonNull
  public final LinearLayout llFixedDuration;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llMoreRole;

  @NonNull
  public final LinearLayout llPlaceHolder;

  @NonNull
  public final LinearLayout llShowKeyBoard;

  @NonNull
  public final LinearLayout llc;

  @NonNull
  public final LinearLayout lllCount;

  /**
   * The constructor takes this under the parameter name nextSetp.
   */
  @NonNull
  public final TextView nextStep;

  @NonNull
  public final RecyclerView roleRecy;

  /**
   * A second reference to the root, taken by casting rather than by id lookup. It cannot be absent
   * and never triggers the missing-view error.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final RecyclerView selectRoleRecy;

  @NonNull
  public final StepIndicatorView stepView;

  @NonNull
  public final TextView tvAspectRatio;

  @NonNull
  public final TextView tvDuration;

  /**
   * Filled from id tv_got_it, whose name differs from the field's.
   */
  @NonNull
  public final TextView tvGuideOk;

  @NonNull
  public final TextView tvL;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvScriptCount;

  @NonNull
  public final TextView tvTxtHolder;

  @NonNull
  public final View vLine;

  /**
   * Arguments are positional. Many neighbours share a type, such as the runs of LinearLayout and
   * TextView parameters, so two swapped arguments still compile but bind the wrong views. Each
   * argument is stored unchanged; only addChaGuidView, nextSetp and root go to fields with other
   * names.
   */
  public CharacterGuideBinding(@NonNull FrameLayout rootView,
      @NonNull AddCharacterGuideView addChaGuidView, @NonNull TextView btnDone,
      @NonNull CardView cardBoard, @NonNull MentionEditText etMention,
      @NonNull FrameLayout flProContainer, @NonNull RelativeLayout flTitleBar,
      @NonNull View guideOverlay, @NonNull RecyclerView inputRoleRecy,
      @NonNull ImageView ivAddRole, @NonNull ImageView ivBack, @NonNull ImageView ivClear,
      @NonNull ImageView ivFixedDuration, @NonNull ImageView ivPoint,
      @NonNull ImageView ivUsePlaceholderVideo, @NonNull LinearLayout llAddRole,
      @NonNull LinearLayout llAspect, @NonNull LinearLayout llChangeCharacterGuide,
      @NonNull LinearLayout llDuration, @NonNull LinearLayout llEdit, @NonNull LinearLayout llEditP,
      @NonNull LinearLayout llFixedDuration, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llMoreRole, @NonNull LinearLayout llPlaceHolder,
      @NonNull LinearLayout llShowKeyBoard, @NonNull LinearLayout llc,
      @NonNull LinearLayout lllCount, @NonNull TextView nextSetp, @NonNull RecyclerView roleRecy,
      @NonNull FrameLayout root, @NonNull RecyclerView selectRoleRecy,
      @NonNull StepIndicatorView stepView, @NonNull TextView tvAspectRatio,
      @NonNull TextView tvDuration, @NonNull TextView tvGuideOk, @NonNull TextView tvL,
      @NonNull TextView tvLanguage, @NonNull TextView tvScriptCount, @NonNull TextView tvTxtHolder,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.addCharacterGuide = addChaGuidView;
    this.btnDone = btnDone;
    this.cardBoard = cardBoard;
    this.etMention = etMention;
    this.flProContainer = flProContainer;
    this.flTitleBar = flTitleBar;
    this.guideOverlay = guideOverlay;
    this.inputRoleRecy = inputRoleRecy;
    this.ivAddRole = ivAddRole;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivFixedDuration = ivFixedDuration;
    this.ivPoint = ivPoint;
    this.ivUsePlaceholderVideo = ivUsePlaceholderVideo;
    this.llAddRole = llAddRole;
    this.llAspect = llAspect;
    this.llChangeCharacterGuide = llChangeCharacterGuide;
    this.llDuration = llDuration;
    this.llEdit = llEdit;
    this.llEditP = llEditP;
    this.llFixedDuration = llFixedDuration;
    this.llLanguage = llLanguage;
    this.llMoreRole = llMoreRole;
    this.llPlaceHolder = llPlaceHolder;
    this.llShowKeyBoard = llShowKeyBoard;
    this.llc = llc;
    this.lllCount = lllCount;
    this.nextStep = nextSetp;
    this.roleRecy = roleRecy;
    this.rootFrame = root;
    this.selectRoleRecy = selectRoleRecy;
    this.stepView = stepView;
    this.tvAspectRatio = tvAspectRatio;
    this.tvDuration = tvDuration;
    this.tvGuideOk = tvGuideOk;
    this.tvL = tvL;
    this.tvLanguage = tvLanguage;
    this.tvScriptCount = tvScriptCount;
    this.tvTxtHolder = tvTxtHolder;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params for the root without adding
    // it; the attach step below does the adding.
    View root = inflater.inflate(R.layout.character_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view not found. For
    // example, if add_character_guide and btnDone are present but cardBoard is absent, the error
    // reports cardBoard's id and no later lookup runs.
    missingId: {
      id = R.id.add_character_guide;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and gives
      // null when none matches; the local's declared type sets the view class expected.
      AddCharacterGuideView addCharacterGuide = ViewBindings.findChildViewById(rootView, id);
      if (addCharacterGuide == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cardBoard;
      CardView cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = R.id.etMention;
      MentionEditText etMention = ViewBindings.findChildViewById(rootView, id);
      if (etMention == null) {
        break missingId;
      }

      id = R.id.fl_pro_container;
      FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProContainer == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      RelativeLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      // The overlay is looked up by the mask id, so renaming the field does not change which view
      // is bound.
      id = R.id.change_character_guide_mask;
      View guideOverlay = ViewBindings.findChildViewById(rootView, id);
      if (guideOverlay == null) {
        break missingId;
      }

      id = R.id.input_role_recy;
      RecyclerView inputRoleRecy = ViewBindings.findChildViewById(rootView, id);
      if (inputRoleRecy == null) {
        break missingId;
      }

      id = R.id.iv_add_role;
      ImageView ivAddRole = ViewBindings.findChildViewById(rootView, id);
      if (ivAddRole == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_fixed_duration;
      ImageView ivFixedDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivFixedDuration == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.iv_use_placeholder_video;
      ImageView ivUsePlaceholderVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivUsePlaceholderVideo == null) {
        break missingId;
      }

      id = R.id.llAddRole;
      LinearLayout llAddRole = ViewBindings.findChildViewById(rootView, id);
      if (llAddRole == null) {
        break missingId;
      }

      id = R.id.llAspect;
      LinearLayout llAspect = ViewBindings.findChildViewById(rootView, id);
      if (llAspect == null) {
        break missingId;
      }

      // Looked up by change_character_guide, so this field and guideOverlay come from two distinct
      // ids.
      id = R.id.change_character_guide;
      LinearLayout llChangeCharacterGuide = ViewBindings.findChildViewById(rootView, id);
      if (llChangeCharacterGuide == null) {
        break missingId;
      }

      id = R.id.llDuration;
      LinearLayout llDuration = ViewBindings.findChildViewById(rootView, id);
      if (llDuration == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_edit_p;
      LinearLayout llEditP = ViewBindings.findChildViewById(rootView, id);
      if (llEditP == null) {
        break missingId;
      }

      id = R.id.llFixedDuration;
      LinearLayout llFixedDuration = ViewBindings.findChildViewById(rootView, id);
      if (llFixedDuration == null) {
        break missingId;
      }

      id = R.id.llLanguage;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.llMoreRole;
      LinearLayout llMoreRole = ViewBindings.findChildViewById(rootView, id);
      if (llMoreRole == null) {
        break missingId;
      }

      id = R.id.llPlaceHolder;
      LinearLayout llPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (llPlaceHolder == null) {
        break missingId;
      }

      id = R.id.llShowKeyBoard;
      LinearLayout llShowKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (llShowKeyBoard == null) {
        break missingId;
      }

      id = R.id.llc;
      LinearLayout llc = ViewBindings.findChildViewById(rootView, id);
      if (llc == null) {
        break missingId;
      }

      id = R.id.lllCount;
      LinearLayout lllCount = ViewBindings.findChildViewById(rootView, id);
      if (lllCount == null) {
        break missingId;
      }

      id = R.id.nextStep;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.roleRecy;
      RecyclerView roleRecy = ViewBindings.findChildViewById(rootView, id);
      if (roleRecy == null) {
        break missingId;
      }

      // The root cast sits between lookups. A missing view earlier in the order is reported before
      // any cast failure. A root that is not a FrameLayout throws ClassCastException here, once
      // roleRecy has been found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.select_role_recy;
      RecyclerView selectRoleRecy = ViewBindings.findChildViewById(rootView, id);
      if (selectRoleRecy == null) {
        break missingId;
      }

      id = R.id.stepView;
      StepIndicatorView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.tvAspectRatio;
      TextView tvAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvAspectRatio == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The guide confirmation text is looked up by tv_got_it.
      id = R.id.tv_got_it;
      TextView tvGuideOk = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideOk == null) {
        break missingId;
      }

      id = R.id.tvL;
      TextView tvL = ViewBindings.findChildViewById(rootView, id);
      if (tvL == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvScriptCount;
      TextView tvScriptCount = ViewBindings.findChildViewById(rootView, id);
      if (tvScriptCount == null) {
        break missingId;
      }

      id = R.id.tvTxtHolder;
      TextView tvTxtHolder = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtHolder == null) {
        break missingId;
      }

      // Last lookup. Getting past it means every required id was found.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The order here must match the constructor's parameter list one for one. The root appears
      // twice: cast directly as the first argument and as the earlier cast local rootFrame.
      return new CharacterGuideBinding((FrameLayout) rootView, addCharacterGuide, btnDone,
          cardBoard, etMention, flProContainer, flTitleBar, guideOverlay, inputRoleRecy, ivAddRole,
          ivBack, ivClear, ivFixedDuration, ivPoint, ivUsePlaceholderVideo, llAddRole, llAspect,
          llChangeCharacterGuide, llDuration, llEdit, llEditP, llFixedDuration, llLanguage,
          llMoreRole, llPlaceHolder, llShowKeyBoard, llc, lllCount, nextStep, roleRecy, rootFrame,
          selectRoleRecy, stepView, tvAspectRatio, tvDuration, tvGuideOk, tvL, tvLanguage,
          tvScriptCount, tvTxtHolder, vLine);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name,
    // so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
