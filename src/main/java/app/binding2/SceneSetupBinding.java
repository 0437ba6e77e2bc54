/*
 * Binds the scene_setup layout to typed fields for a screen with a scene list, a pager, a step
 * indicator and back, next, generate and history controls. inflate expands the layout, attaches it
 * to the parent if asked, and passes the root to bind. bind looks up each required child by id in
 * a fixed order and throws a NullPointerException naming the first absent one. The root is kept
 * both as rootView for getRoot and as rootFrame.
 */
package app.binding2;

import ai.ixtero.caption.ai.film.view.MentionTextView;
import ai.ixtero.caption.comm.widget.StepIndicatorView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvofen.caption.R;

public final class SceneSetupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flProContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivExpand;

  /**
   * Always the same object as rootView. bind takes it by casting the root, not by id lookup.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final RecyclerView rvScene;

  @NonNull
  public final StepIndicatorView stepIndicatorView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvGenerate;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final MentionTextView tvSceneDetail;

  @NonNull
  public final TextView tvSceneIndex;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The rootView_ parameter fills rootView and the parameter named rootView fills rootFrame. Both
   * are FrameLayout, as is flProContainer, so a misordered call still compiles.
   */
  public SceneSetupBinding(@NonNull FrameLayout rootView_, @NonNull FrameLayout flProContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivExpand,
      @NonNull FrameLayout rootView, @NonNull RecyclerView rvScene,
      @NonNull StepIndicatorView stepIndicatorView, @NonNull TextView tvBack,
      @NonNull TextView tvGenerate, @NonNull TextView tvHistory, @NonNull TextView tvNext,
      @NonNull MentionTextView tvSceneDetail, @NonNull TextView tvSceneIndex,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView_;
    this.flProContainer = flProContainer;
    this.ivBack = ivBack;
    this.ivExpand = ivExpand;
    this.rootFrame = rootView;
    this.rvScene = rvScene;
    this.stepIndicatorView = stepIndicatorView;
    this.tvBack = tvBack;
    this.tvGenerate = tvGenerate;
    this.tvHistory = tvHistory;
    this.tvNext = tvNext;
    this.tvSceneDetail = tvSceneDetail;
    this.tvSceneIndex = tvSceneIndex;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only supplies layout params for the root; adding it to the parent
    // is done by the separate step below.
    View root = inflater.inflate(R.layout.scene_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id tracks the last lookup attempted. For example, if fl_pro_container and iv_back are found
    // but iv_expand is not, the error names iv_expand and the remaining lookups are skipped.
    missingId: {
      id = R.id.fl_pro_container;
      FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      // Casting here, after iv_expand and before rv_scene, means a root that is not a FrameLayout
      // throws ClassCastException only when the first three lookups succeed.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.rv_scene;
      RecyclerView rvScene = ViewBindings.findChildViewById(rootView, id);
      if (rvScene == null) {
        break missingId;
      }

      id = R.id.step_indicator_view;
      StepIndicatorView stepIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicatorView == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      TextView tvGenerate = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerate == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The declared type MentionTextView sets the class this view is expected to have.
      id = R.id.tv_scene_detail;
      MentionTextView tvSceneDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDetail == null) {
        break missingId;
      }

      id = R.id.tv_scene_index;
      TextView tvSceneIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneIndex == null) {
        break missingId;
      }

      // Last lookup. Passing it means all required views exist.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Argument order must match the constructor. The root goes in twice, once cast directly and
      // once as rootFrame.
      return new SceneSetupBinding((FrameLayout) rootView, flProContainer, ivBack, ivExpand,
          rootFrame, rvScene, stepIndicatorView, tvBack, tvGenerate, tvHistory, tvNext,
          tvSceneDetail, tvSceneIndex, viewPager);
    }
    // Only reached by a break. The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
