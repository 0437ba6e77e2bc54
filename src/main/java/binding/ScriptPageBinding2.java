/*
 * Gives typed access to the scripteditpage layout: 42 child views found by id, plus the root,
 * which is stored in both rootView and contentRoot. The flow matches the other binding: inflate
 * builds the tree and calls bind, bind checks every lookup before anything is constructed, and the
 * constructor only copies references. The 44 constructor parameters are positional and many share
 * a type, so the argument order in bind's return must match the parameter order exactly. Swapping
 * two TextViews there would still compile but would point fields at the wrong views.
 */
package binding;

import ai.ixtero.caption.ai.video.view.AiInspirationsView;
import ai.ixtero.caption.ai.video.view.MivoViaGuideView;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ScriptPageBinding2 implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; contentRoot refers to the same
   * object, since bind casts rootView for both.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText aiScriptEdit;

  @NonNull
  public final EditText ownScriptEdit;

  @NonNull
  public final FrameLayout aiScriptContainer;

  /**
   * Typed LinearLayout, and bind looks it up with that type, so the view with id flBottomButton
   * must be a LinearLayout or a subclass; any other class fails with ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout bottomButtonContainer;

  @NonNull
  public final FrameLayout getProContainer;

  @NonNull
  public final FrameLayout myScriptContainer;

  @NonNull
  public final FrameLayout proContainer;

  /**
   * Custom view type; bind requires the view at guideView to be this class, in the same way as the
   * platform widgets.
   */
  @NonNull
  public final MivoViaGuideView guideView;

  @NonNull
  public final ImageView aiClearIcon;

  @NonNull
  public final ImageView ideaHelpIcon;

  @NonNull
  public final ImageView inspirationsMoreIcon;

  @NonNull
  public final ImageView libraryHelpIcon;

  @NonNull
  public final ImageView myScriptHelpIcon;

  @NonNull
  public final ImageView ownClearIcon;

  @NonNull
  public final LinearLayout aiPageBottom;

  @NonNull
  public final LinearLayout chooseDurationLayout;

  @NonNull
  public final LinearLayout chooseLanguageLayout;

  @NonNull
  public final LinearLayout ownPageBottom;

  @NonNull
  public final LinearLayout aiScriptPage;

  @NonNull
  public final LinearLayout ownScriptPage;

  @NonNull
  public final LinearLayout tabLayout;

  /**
   * Typed LinearLayout even though its id is rlInspirations; the same type rule as for
   * bottomButtonContainer applies in bind.
   */
  @NonNull
  public final LinearLayout inspirationsLayout;

  /**
   * Same object as rootView, not a separate child; bind never looks it up by id.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final WidgetNormalTitleView titleBar;

  /**
   * The current-length and total-length labels are separate TextViews with no link kept between
   * them here, so a caller that changes one leaves the other as it was.
   */
  @NonNull
  public final TextView aiCurLengthText;

  @NonNull
  public final TextView aiIdeaFirstText;

  @NonNull
  public final TextView aiIdeaSecondText;

  @NonNull
  public final TextView aiIdeaThirdText;

  @NonNull
  public final TextView aiScriptText;

  @NonNull
  public final TextView aiTotalLengthText;

  @NonNull
  public final TextView bottomTipText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView generateScriptText;

  @NonNull
  public final TextView inspirationText;

  @NonNull
  public final TextView inspirationsMoreText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView myScriptText;

  @NonNull
  public final TextView ownCurLengthText;

  @NonNull
  public final TextView ownTotalLengthText;

  @NonNull
  public final TextView pasteText;

  @NonNull
  public final AiInspirationsView aiInspirationsView;

  /**
   * Typed as plain View, so bind accepts a view of any class at this id and fails only when the id
   * is absent; only View methods are available without a cast.
   */
  @NonNull
  public final View aiScriptIndicator;

  @NonNull
  public final View myScriptIndicator;

  /**
   * Parameters keep the layout's id names, while fields use longer names; the assignments map them
   * one to one, for example llPageUseOwnScript becomes ownScriptPage and rlInspirations becomes
   * inspirationsLayout.
   */
  public ScriptPageBinding2(@NonNull RelativeLayout rootView, @NonNull EditText etAiScript,
      @NonNull EditText etOwnScript, @NonNull FrameLayout flAiScript,
      @NonNull LinearLayout flBottomButton, @NonNull FrameLayout flGetPro,
      @NonNull FrameLayout flMyScript, @NonNull FrameLayout flProContainer,
      @NonNull MivoViaGuideView guideView, @NonNull ImageView ivAiClear,
      @NonNull ImageView ivIdeaHelp, @NonNull ImageView ivInspirationsMore,
      @NonNull ImageView ivLibraryHelp, @NonNull ImageView ivMyScriptHelp,
      @NonNull ImageView ivOwnClear, @NonNull LinearLayout llAiPageBottom,
      @NonNull LinearLayout llChooseDuration, @NonNull LinearLayout llChooseLanguage,
      @NonNull LinearLayout llOwnPageBottom, @NonNull LinearLayout llPageAiScript,
      @NonNull LinearLayout llPageUseOwnScript, @NonNull LinearLayout llTab,
      @NonNull LinearLayout rlInspirations, @NonNull RelativeLayout root,
      @NonNull WidgetNormalTitleView titleBar, @NonNull TextView tvAiCurLength,
      @NonNull TextView tvAiIdeaFirst, @NonNull TextView tvAiIdeaSecond,
      @NonNull TextView tvAiIdeaThird, @NonNull TextView tvAiScript,
      @NonNull TextView tvAiTotalLength, @NonNull TextView tvBottomTip,
      @NonNull TextView tvDuration, @NonNull TextView tvGenerateScript,
      @NonNull TextView tvInspiration, @NonNull TextView tvInspirationsMore,
      @NonNull TextView tvLanguage, @NonNull TextView tvMyScript,
      @NonNull TextView tvOwnCurLength, @NonNull TextView tvOwnTotalLength,
      @NonNull TextView tvPaste, @NonNull AiInspirationsView vAiInspirationsView,
      @NonNull View vAiScriptIndicator, @NonNull View vMyScriptIndicator) {
    this.rootView = rootView;
    this.aiScriptEdit = etAiScript;
    this.ownScriptEdit = etOwnScript;
    this.aiScriptContainer = flAiScript;
    this.bottomButtonContainer = flBottomButton;
    this.getProContainer = flGetPro;
    this.myScriptContainer = flMyScript;
    this.proContainer = flProContainer;
    this.guideView = guideView;
    this.aiClearIcon = ivAiClear;
    this.ideaHelpIcon = ivIdeaHelp;
    this.inspirationsMoreIcon = ivInspirationsMore;
    this.libraryHelpIcon = ivLibraryHelp;
    this.myScriptHelpIcon = ivMyScriptHelp;
    this.ownClearIcon = ivOwnClear;
    this.aiPageBottom = llAiPageBottom;
    this.chooseDurationLayout = llChooseDuration;
    this.chooseLanguageLayout = llChooseLanguage;
    this.ownPageBottom = llOwnPageBottom;
    this.aiScriptPage = llPageAiScript;
    this.ownScriptPage = llPageUseOwnScript;
    this.tabLayout = llTab;
    this.inspirationsLayout = rlInspirations;
    // The root parameter becomes contentRoot; bind passes the cast root view here, so it equals
    // rootView.
    this.contentRoot = root;
    this.titleBar = titleBar;
    this.aiCurLengthText = tvAiCurLength;
    this.aiIdeaFirstText = tvAiIdeaFirst;
    this.aiIdeaSecondText = tvAiIdeaSecond;
    this.aiIdeaThirdText = tvAiIdeaThird;
    this.aiScriptText = tvAiScript;
    this.aiTotalLengthText = tvAiTotalLength;
    this.bottomTipText = tvBottomTip;
    this.durationText = tvDuration;
    this.generateScriptText = tvGenerateScript;
    this.inspirationText = tvInspiration;
    this.inspirationsMoreText = tvInspirationsMore;
    this.languageText = tvLanguage;
    this.myScriptText = tvMyScript;
    this.ownCurLengthText = tvOwnCurLength;
    this.ownTotalLengthText = tvOwnTotalLength;
    this.pasteText = tvPaste;
    this.aiInspirationsView = vAiInspirationsView;
    this.aiScriptIndicator = vAiScriptIndicator;
    this.myScriptIndicator = vMyScriptIndicator;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScriptPageBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing from which to build layout params for the root
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScriptPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the view handed to bind is the layout's own root; a non-null parent
    // still shapes its layout params.
    View root = inflater.inflate(cn.norvofen.caption.R.layout.scripteditpage, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ScriptPageBinding2 bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one breaks out with its id.
    int id;
    // A break leaves this block and goes to the message lines after it, with id still set to the
    // failed lookup. For example, if etAiScript is found but etOwnScript is not, id holds
    // R.id.etOwnScript at the break, and only that name is reported even if later views are also
    // absent.
    missingId: {
      id = R.id.etAiScript;
      // findChildViewById is generic, and its result is cast to the declared local type, so a view
      // of the wrong class throws ClassCastException here rather than returning null.
      EditText aiScriptEdit = ViewBindings.findChildViewById(rootView, id);
      if (aiScriptEdit == null) {
        break missingId;
      }

      id = R.id.etOwnScript;
      EditText ownScriptEdit = ViewBindings.findChildViewById(rootView, id);
      if (ownScriptEdit == null) {
        break missingId;
      }

      id = R.id.flAiScript;
      FrameLayout aiScriptContainer = ViewBindings.findChildViewById(rootView, id);
      if (aiScriptContainer == null) {
        break missingId;
      }

      id = R.id.flBottomButton;
      // Looked up as LinearLayout despite the fl prefix; the local and field types must agree with
      // the layout's view class.
      LinearLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.flGetPro;
      FrameLayout getProContainer = ViewBindings.findChildViewById(rootView, id);
      if (getProContainer == null) {
        break missingId;
      }

      id = R.id.flMyScript;
      FrameLayout myScriptContainer = ViewBindings.findChildViewById(rootView, id);
      if (myScriptContainer == null) {
        break missingId;
      }

      id = R.id.flProContainer;
      FrameLayout proContainer = ViewBindings.findChildViewById(rootView, id);
      if (proContainer == null) {
        break missingId;
      }

      id = R.id.guideView;
      // Custom view types are checked like platform widgets: a null result breaks out, and a
      // different class fails on the cast.
      MivoViaGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.ivAiClear;
      ImageView aiClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (aiClearIcon == null) {
        break missingId;
      }

      id = R.id.ivIdeaHelp;
      ImageView ideaHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ideaHelpIcon == null) {
        break missingId;
      }

      id = R.id.ivInspirationsMore;
      ImageView inspirationsMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (inspirationsMoreIcon == null) {
        break missingId;
      }

      id = R.id.ivLibraryHelp;
      ImageView libraryHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryHelpIcon == null) {
        break missingId;
      }

      id = R.id.ivMyScriptHelp;
      ImageView myScriptHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (myScriptHelpIcon == null) {
        break missingId;
      }

      id = R.id.ivOwnClear;
      ImageView ownClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (ownClearIcon == null) {
        break missingId;
      }

      id = R.id.llAiPageBottom;
      LinearLayout aiPageBottom = ViewBindings.findChildViewById(rootView, id);
      if (aiPageBottom == null) {
        break missingId;
      }

      id = R.id.llChooseDuration;
      LinearLayout chooseDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseDurationLayout == null) {
        break missingId;
      }

      id = R.id.llChooseLanguage;
      LinearLayout chooseLanguageLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLanguageLayout == null) {
        break missingId;
      }

      id = R.id.llOwnPageBottom;
      LinearLayout ownPageBottom = ViewBindings.findChildViewById(rootView, id);
      if (ownPageBottom == null) {
        break missingId;
      }

      id = R.id.llPageAiScript;
      LinearLayout aiScriptPage = ViewBindings.findChildViewById(rootView, id);
      if (aiScriptPage == null) {
        break missingId;
      }

      id = R.id.llPageUseOwnScript;
      LinearLayout ownScriptPage = ViewBindings.findChildViewById(rootView, id);
      if (ownScriptPage == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.rlInspirations;
      // rlInspirations is requested as a LinearLayout, which matches the field type and the
      // constructor parameter.
      LinearLayout inspirationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationsLayout == null) {
        break missingId;
      }

      // Placed between lookups, but it needs no id and cannot break out, so its position does not
      // change which missing id is reported; a root that is not a RelativeLayout throws
      // ClassCastException here, after 22 lookups have already succeeded.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.titleBar;
      // Custom title view; the same null check and type rule apply as for the other lookups.
      WidgetNormalTitleView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvAiCurLength;
      TextView aiCurLengthText = ViewBindings.findChildViewById(rootView, id);
      if (aiCurLengthText == null) {
        break missingId;
      }

      // The three idea TextViews are checked one by one, so a layout lacking tvAiIdeaSecond
      // reports that id even when tvAiIdeaThird is also missing.
      id = R.id.tvAiIdeaFirst;
      TextView aiIdeaFirstText = ViewBindings.findChildViewById(rootView, id);
      if (aiIdeaFirstText == null) {
        break missingId;
      }

      id = R.id.tvAiIdeaSecond;
      TextView aiIdeaSecondText = ViewBindings.findChildViewById(rootView, id);
      if (aiIdeaSecondText == null) {
        break missingId;
      }

      id = R.id.tvAiIdeaThird;
      TextView aiIdeaThirdText = ViewBindings.findChildViewById(rootView, id);
      if (aiIdeaThirdText == null) {
        break missingId;
      }

      id = R.id.tvAiScript;
      TextView aiScriptText = ViewBindings.findChildViewById(rootView, id);
      if (aiScriptText == null) {
        break missingId;
      }

      id = R.id.tvAiTotalLength;
      TextView aiTotalLengthText = ViewBindings.findChildViewById(rootView, id);
      if (aiTotalLengthText == null) {
        break missingId;
      }

      id = R.id.tvBottomTip;
      TextView bottomTipText = ViewBindings.findChildViewById(rootView, id);
      if (bottomTipText == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tvGenerateScript;
      TextView generateScriptText = ViewBindings.findChildViewById(rootView, id);
      if (generateScriptText == null) {
        break missingId;
      }

      id = R.id.tvInspiration;
      TextView inspirationText = ViewBindings.findChildViewById(rootView, id);
      if (inspirationText == null) {
        break missingId;
      }

      id = R.id.tvInspirationsMore;
      TextView inspirationsMoreText = ViewBindings.findChildViewById(rootView, id);
      if (inspirationsMoreText == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.tvMyScript;
      TextView myScriptText = ViewBindings.findChildViewById(rootView, id);
      if (myScriptText == null) {
        break missingId;
      }

      id = R.id.tvOwnCurLength;
      TextView ownCurLengthText = ViewBindings.findChildViewById(rootView, id);
      if (ownCurLengthText == null) {
        break missingId;
      }

      id = R.id.tvOwnTotalLength;
      TextView ownTotalLengthText = ViewBindings.findChildViewById(rootView, id);
      if (ownTotalLengthText == null) {
        break missingId;
      }

      id = R.id.tvPaste;
      TextView pasteText = ViewBindings.findChildViewById(rootView, id);
      if (pasteText == null) {
        break missingId;
      }

      id = R.id.vAiInspirationsView;
      AiInspirationsView aiInspirationsView = ViewBindings.findChildViewById(rootView, id);
      if (aiInspirationsView == null) {
        break missingId;
      }

      id = R.id.vAiScriptIndicator;
      // Declared as plain View, so any class found at this id passes; only a null result fails.
      View aiScriptIndicator = ViewBindings.findChildViewById(rootView, id);
      if (aiScriptIndicator == null) {
        break missingId;
      }

      id = R.id.vMyScriptIndicator;
      View myScriptIndicator = ViewBindings.findChildViewById(rootView, id);
      if (myScriptIndicator == null) {
        break missingId;
      }

      // Reached only after all 42 lookups return non-null; the argument order here must match the
      // constructor's parameter list, and the root is passed twice, cast once more for rootView
      // and as contentRoot.
      return new ScriptPageBinding2((RelativeLayout) rootView, aiScriptEdit, ownScriptEdit,
          aiScriptContainer, bottomButtonContainer, getProContainer, myScriptContainer,
          proContainer, guideView, aiClearIcon, ideaHelpIcon, inspirationsMoreIcon, libraryHelpIcon,
          myScriptHelpIcon, ownClearIcon, aiPageBottom, chooseDurationLayout, chooseLanguageLayout,
          ownPageBottom, aiScriptPage, ownScriptPage, tabLayout, inspirationsLayout, contentRoot,
          titleBar, aiCurLengthText, aiIdeaFirstText, aiIdeaSecondText, aiIdeaThirdText,
          aiScriptText, aiTotalLengthText, bottomTipText, durationText, generateScriptText,
          inspirationText, inspirationsMoreText, languageText, myScriptText, ownCurLengthText,
          ownTotalLengthText, pasteText, aiInspirationsView, aiScriptIndicator, myScriptIndicator);
    }
    // getResourceName gives the full package:type/entry name for the id left by the break, so the
    // message identifies the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is created, so no caller ever sees a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
