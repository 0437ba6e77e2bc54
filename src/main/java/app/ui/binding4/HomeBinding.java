/*
 * View binding for R.layout.home, whose root is a RelativeLayout; each public field holds one view
 * of that tree, resolved once. inflate parses the layout without attaching it, adds it to the
 * parent only when asked, then passes the root to bind. bind looks up every required child by ID
 * and builds the binding only if all are found. Otherwise it throws a NullPointerException naming
 * the first missing ID. The fields are final, so a binding keeps the views it was built with for
 * its whole life.
 */
package app.ui.binding4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ai.ixtero.caption.comm.widget.FloatLinearLayout;
import ai.ixtero.caption.main.widget.HomeItemView;
import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

public final class HomeBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and container holds the same instance.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * alignScript, tiktokLink, translate and youtubeLink are all HomeItemView children, each found
   * by its own ID in bind.
   */
  @NonNull
  public final HomeItemView alignScript;

  @NonNull
  public final Banner banner;

  @NonNull
  public final AppBarLayout bannerContainer;

  /**
   * Not looked up by ID: bind casts rootView itself into this field, so it can never be the view
   * reported as missing.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout flProContainer;

  @NonNull
  public final ImageView ivMivoViaNew;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLayoutChange;

  @NonNull
  public final ImageView ivPerson;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final FloatLinearLayout layoutPin;

  @NonNull
  public final LinearLayout llCaptionTemplate;

  @NonNull
  public final LinearLayout llCompleted;

  @NonNull
  public final LinearLayout llDraft;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final LinearLayout nsWorks;

  @NonNull
  public final FrameLayout rlMivoVia;

  @NonNull
  public final FrameLayout rlChooseVideo;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RecyclerView rvCaptionTemplate;

  @NonNull
  public final HomeItemView tiktokLink;

  @NonNull
  public final HomeItemView translate;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public final TextView tvCompletedNum;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final TextView tvDraftNum;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvTemplateMore;

  /**
   * vCompletedLine and vDraftLine are typed as plain View, so a view of any class at those IDs
   * satisfies the lookup.
   */
  @NonNull
  public final View vCompletedLine;

  @NonNull
  public final View vDraftLine;

  @NonNull
  public final ViewPager2 vpWorks;

  @NonNull
  public final HomeItemView youtubeLink;

  public HomeBinding(@NonNull RelativeLayout rootView, @NonNull HomeItemView alignScript,
      @NonNull Banner banner, @NonNull AppBarLayout bannerContainer,
      @NonNull RelativeLayout container, @NonNull FrameLayout flProContainer,
      @NonNull ImageView ivMivoViaNew, @NonNull ImageView ivEdit,
      @NonNull ImageView ivLayoutChange, @NonNull ImageView ivPerson,
      @NonNull ImageView ivTutorial, @NonNull FloatLinearLayout layoutPin,
      @NonNull LinearLayout llCaptionTemplate, @NonNull LinearLayout llCompleted,
      @NonNull LinearLayout llDraft, @NonNull LinearLayout llOperate, @NonNull LinearLayout nsWorks,
      @NonNull FrameLayout rlMivoVia, @NonNull FrameLayout rlChooseVideo,
      @NonNull RelativeLayout rlContainer, @NonNull RecyclerView rvCaptionTemplate,
      @NonNull HomeItemView tiktokLink, @NonNull HomeItemView translate,
      @NonNull TextView tvCompleted, @NonNull TextView tvCompletedNum, @NonNull TextView tvDelete,
      @NonNull TextView tvDraft, @NonNull TextView tvDraftNum, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSelectCount, @NonNull TextView tvTemplateMore,
      @NonNull View vCompletedLine, @NonNull View vDraftLine, @NonNull ViewPager2 vpWorks,
      @NonNull HomeItemView youtubeLink) {
    this.rootView = rootView;
    this.alignScript = alignScript;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.container = container;
    this.flProContainer = flProContainer;
    this.ivMivoViaNew = ivMivoViaNew;
    this.ivEdit = ivEdit;
    this.ivLayoutChange = ivLayoutChange;
    this.ivPerson = ivPerson;
    this.ivTutorial = ivTutorial;
    this.layoutPin = layoutPin;
    this.llCaptionTemplate = llCaptionTemplate;
    this.llCompleted = llCompleted;
    this.llDraft = llDraft;
    this.llOperate = llOperate;
    this.nsWorks = nsWorks;
    this.rlMivoVia = rlMivoVia;
    this.rlChooseVideo = rlChooseVideo;
    this.rlContainer = rlContainer;
    this.rvCaptionTemplate = rvCaptionTemplate;
    this.tiktokLink = tiktokLink;
    this.translate = translate;
    this.tvCompleted = tvCompleted;
    this.tvCompletedNum = tvCompletedNum;
    this.tvDelete = tvDelete;
    this.tvDraft = tvDraft;
    this.tvDraftNum = tvDraftNum;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.tvTemplateMore = tvTemplateMore;
    this.vCompletedLine = vCompletedLine;
    this.vDraftLine = vDraftLine;
    this.vpWorks = vpWorks;
    this.youtubeLink = youtubeLink;
  }

  /**
   * Satisfies ViewBinding while returning the concrete RelativeLayout type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout params are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent lets the root's layout params be generated from it, but false
    // defers attaching to the addView below. A true attachToParent with a null parent fails at
    // that addView.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in alphabetical field order, the same order as the constructor parameters, and
   * reports only the first one absent. Fixing one missing ID can therefore reveal the next.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    // The labelled block lets each failed check jump straight to the error path after it, with id
    // still holding the ID that was not found. Reaching the return inside skips that path
    // entirely.
    missingId: {
      id = R.id.alignScript;
      // findChildViewById searches below rootView and returns null when no view has the ID. Its
      // generic result is cast at this assignment, so a view of the wrong class throws
      // ClassCastException here instead of reaching the missing-ID path.
      HomeItemView alignScript = ViewBindings.findChildViewById(rootView, id);
      if (alignScript == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      AppBarLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // The root stands in for container, so id is not updated here; a root that is not a
      // RelativeLayout fails this cast with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.flProContainer;
      FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProContainer == null) {
        break missingId;
      }

      id = R.id.ivMivoViaNew;
      ImageView ivMivoViaNew = ViewBindings.findChildViewById(rootView, id);
      if (ivMivoViaNew == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivLayoutChange;
      ImageView ivLayoutChange = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutChange == null) {
        break missingId;
      }

      id = R.id.ivPerson;
      ImageView ivPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivPerson == null) {
        break missingId;
      }

      id = R.id.ivTutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.layoutPin;
      FloatLinearLayout layoutPin = ViewBindings.findChildViewById(rootView, id);
      if (layoutPin == null) {
        break missingId;
      }

      id = R.id.llCaptionTemplate;
      LinearLayout llCaptionTemplate = ViewBindings.findChildViewById(rootView, id);
      if (llCaptionTemplate == null) {
        break missingId;
      }

      id = R.id.llCompleted;
      LinearLayout llCompleted = ViewBindings.findChildViewById(rootView, id);
      if (llCompleted == null) {
        break missingId;
      }

      id = R.id.llDraft;
      LinearLayout llDraft = ViewBindings.findChildViewById(rootView, id);
      if (llDraft == null) {
        break missingId;
      }

      id = R.id.llOperate;
      LinearLayout llOperate = ViewBindings.findChildViewById(rootView, id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.nsWorks;
      LinearLayout nsWorks = ViewBindings.findChildViewById(rootView, id);
      if (nsWorks == null) {
        break missingId;
      }

      id = R.id.rlMivoVia;
      FrameLayout rlMivoVia = ViewBindings.findChildViewById(rootView, id);
      if (rlMivoVia == null) {
        break missingId;
      }

      id = R.id.rlChooseVideo;
      FrameLayout rlChooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlChooseVideo == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.rvCaptionTemplate;
      RecyclerView rvCaptionTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvCaptionTemplate == null) {
        break missingId;
      }

      id = R.id.tiktokLink;
      HomeItemView tiktokLink = ViewBindings.findChildViewById(rootView, id);
      if (tiktokLink == null) {
        break missingId;
      }

      id = R.id.translate;
      HomeItemView translate = ViewBindings.findChildViewById(rootView, id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.tvCompleted;
      TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleted == null) {
        break missingId;
      }

      id = R.id.tvCompletedNum;
      TextView tvCompletedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedNum == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDraft;
      TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvDraft == null) {
        break missingId;
      }

      id = R.id.tvDraftNum;
      TextView tvDraftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftNum == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.tvTemplateMore;
      TextView tvTemplateMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateMore == null) {
        break missingId;
      }

      id = R.id.vCompletedLine;
      View vCompletedLine = ViewBindings.findChildViewById(rootView, id);
      if (vCompletedLine == null) {
        break missingId;
      }

      id = R.id.vDraftLine;
      View vDraftLine = ViewBindings.findChildViewById(rootView, id);
      if (vDraftLine == null) {
        break missingId;
      }

      id = R.id.vpWorks;
      ViewPager2 vpWorks = ViewBindings.findChildViewById(rootView, id);
      if (vpWorks == null) {
        break missingId;
      }

      id = R.id.youtubeLink;
      HomeItemView youtubeLink = ViewBindings.findChildViewById(rootView, id);
      if (youtubeLink == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so each argument passed here is
      // non-null.
      return new HomeBinding((RelativeLayout) rootView, alignScript, banner, bannerContainer,
          container, flProContainer, ivMivoViaNew, ivEdit, ivLayoutChange, ivPerson, ivTutorial,
          layoutPin, llCaptionTemplate, llCompleted, llDraft, llOperate, nsWorks, rlMivoVia,
          rlChooseVideo, rlContainer, rvCaptionTemplate, tiktokLink, translate, tvCompleted,
          tvCompletedNum, tvDelete, tvDraft, tvDraftNum, tvSelectAll, tvSelectCount, tvTemplateMore,
          vCompletedLine, vDraftLine, vpWorks, youtubeLink);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if every
    // lookup passes until tvDraft, id holds R.id.tvDraft and the message ends with that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
