/*
 * Gives typed access to the views of the home_page layout so callers need no id lookups of their
 * own. An instance comes from one of the inflate methods, which inflate the layout and pass its
 * root to bind, or from calling bind on a root that is already inflated. bind resolves every
 * required child by id and passes them to the constructor, which only stores them. A missing child
 * makes bind throw rather than return a partly filled object, so every instance holds a full set
 * of views.
 */
package app.ui.binding;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.main.widget.BannerIndicator;
import ai.ixtero.caption.main.widget.ControlledNestedScrollView;
import ai.ixtero.caption.main.widget.HomeZenreLioView;
import ai.ixtero.caption.main.widget.HomeAiStoryView;
import ai.ixtero.caption.main.widget.HomeCaptionTemplateView;
import ai.ixtero.caption.main.widget.HomeMainEntriesView;
import ai.ixtero.caption.main.widget.HomeToolsView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.youth.banner.Banner;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class HomePageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final BannerIndicator bannerIndicator;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  /**
   * The same object as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final FrameLayout flProContainer;

  /**
   * Bound in bind from the id home_ai_film, not from an id that matches this field's name, so
   * renaming either one means keeping that lookup in step.
   */
  @NonNull
  public final HomeZenreLioView homeZenreLio;

  @NonNull
  public final HomeAiStoryView homeAiStory;

  @NonNull
  public final HomeCaptionTemplateView homeCaptionTemplate;

  @NonNull
  public final HomeMainEntriesView homeMainEntries;

  @NonNull
  public final HomeToolsView homeTools;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ControlledNestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout rlContainer;

  @NonNull
  public final LinearLayout scrollContent;

  @NonNull
  public final LinearLayout stickyContainer;

  @NonNull
  public final Space stickyPlaceholder;

  @NonNull
  public final Space topSpacer;

  /**
   * Stores its arguments without any checks; the non-null guarantee comes from bind, the only
   * caller shown.
   */
  public HomePageBinding(@NonNull CoordinatorLayout rootView, @NonNull Banner banner,
      @NonNull FrameLayout bannerContainer, @NonNull BannerIndicator bannerIndicator,
      @NonNull BlurTarget blurTarget, @NonNull BlurView blurView,
      @NonNull CoordinatorLayout container, @NonNull FrameLayout flProContainer,
      @NonNull HomeZenreLioView homeZenreLio, @NonNull HomeAiStoryView homeAiStory,
      @NonNull HomeCaptionTemplateView homeCaptionTemplate,
      @NonNull HomeMainEntriesView homeMainEntries, @NonNull HomeToolsView homeTools,
      @NonNull LinearLayout llTitle, @NonNull ControlledNestedScrollView nestedScrollView,
      @NonNull LinearLayout rlContainer, @NonNull LinearLayout scrollContent,
      @NonNull LinearLayout stickyContainer, @NonNull Space stickyPlaceholder,
      @NonNull Space topSpacer) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.bannerIndicator = bannerIndicator;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.container = container;
    this.flProContainer = flProContainer;
    this.homeZenreLio = homeZenreLio;
    this.homeAiStory = homeAiStory;
    this.homeCaptionTemplate = homeCaptionTemplate;
    this.homeMainEntries = homeMainEntries;
    this.homeTools = homeTools;
    this.llTitle = llTitle;
    this.nestedScrollView = nestedScrollView;
    this.rlContainer = rlContainer;
    this.scrollContent = scrollContent;
    this.stickyContainer = stickyContainer;
    this.stickyPlaceholder = stickyPlaceholder;
    this.topSpacer = topSpacer;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and its layout_ attributes are not
   * resolved against any container.
   */
  @NonNull
  public static HomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static HomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching. The parent is still used to build the root's layout
    // params, and attaching by hand below means bind always gets the layout's root rather than the
    // parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id leaves the block.
    int id;
    // All failed lookups jump to one shared error path after the block. id always holds the last
    // id tried, so the message names the view that was absent. For example, if banner and
    // banner_container are found but banner_indicator is not, id is R.id.banner_indicator when the
    // block is left.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      BannerIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.blur_target;
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.blur_view;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a CoordinatorLayout fails here with a
      // ClassCastException, and only after the five earlier lookups have succeeded.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.fl_pro_container;
      FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProContainer == null) {
        break missingId;
      }

      id = R.id.home_ai_film;
      HomeZenreLioView homeZenreLio = ViewBindings.findChildViewById(rootView, id);
      if (homeZenreLio == null) {
        break missingId;
      }

      id = R.id.home_ai_story;
      HomeAiStoryView homeAiStory = ViewBindings.findChildViewById(rootView, id);
      if (homeAiStory == null) {
        break missingId;
      }

      id = R.id.home_caption_template;
      HomeCaptionTemplateView homeCaptionTemplate = ViewBindings.findChildViewById(rootView, id);
      if (homeCaptionTemplate == null) {
        break missingId;
      }

      id = R.id.home_main_entries;
      HomeMainEntriesView homeMainEntries = ViewBindings.findChildViewById(rootView, id);
      if (homeMainEntries == null) {
        break missingId;
      }

      id = R.id.home_tools;
      HomeToolsView homeTools = ViewBindings.findChildViewById(rootView, id);
      if (homeTools == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      ControlledNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rl_container;
      LinearLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      LinearLayout scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.sticky_container;
      LinearLayout stickyContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyContainer == null) {
        break missingId;
      }

      id = R.id.sticky_placeholder;
      Space stickyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (stickyPlaceholder == null) {
        break missingId;
      }

      id = R.id.top_spacer;
      Space topSpacer = ViewBindings.findChildViewById(rootView, id);
      if (topSpacer == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups returned non-null. rootView is cast again here, so
      // rootView and container end up as one CoordinatorLayout.
      return new HomePageBinding((CoordinatorLayout) rootView, banner, bannerContainer,
          bannerIndicator, blurTarget, blurView, container, flProContainer, homeZenreLio, homeAiStory,
          homeCaptionTemplate, homeMainEntries, homeTools, llTitle, nestedScrollView, rlContainer,
          scrollContent, stickyContainer, stickyPlaceholder, topSpacer);
    }
    // getResourceName turns the last tried id into its full package:type/entry name, so the
    // message shows the view's name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this NullPointerException carrying
    // the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
