/*
 * Binds the blur_bottom_bar layout to typed fields so callers reach its views without their own
 * lookups. inflate expands the layout, attaches it to the parent if asked, and passes the root to
 * bind. bind looks up each required child by id in a fixed order and stops at the first absent
 * one, reporting its resource name in a NullPointerException. The root view is stored twice, once
 * as rootView for getRoot and once as rootLayout.
 */
package app.binding2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;
import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class BlurBottomBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Always the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  /**
   * The rootView_ parameter fills rootView and the parameter named rootView fills rootLayout, so
   * callers must keep bind's argument order.
   */
  public BlurBottomBarBinding(@NonNull RelativeLayout rootView_, @NonNull BlurTarget blurTarget,
      @NonNull BlurView blurView, @NonNull LinearLayout bottomBar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rootView,
      @NonNull WidgetNormalTitleView toolBar) {
    this.rootView = rootView_;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.bottomBar = bottomBar;
    this.recyclerView = recyclerView;
    this.rootLayout = rootView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false only so the inflater can build layout params
    // for the root; the root is added to the parent separately just below.
    View root = inflater.inflate(R.layout.blur_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurBottomBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the first missing view. For
    // example, with blur_target present and blur_view absent, the message ends in id/blur_view.
    missingId: {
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

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout fails here
      // with ClassCastException, not with the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tool_bar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new BlurBottomBarBinding((RelativeLayout) rootView, blurTarget, blurView, bottomBar,
          recyclerView, rootLayout, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
