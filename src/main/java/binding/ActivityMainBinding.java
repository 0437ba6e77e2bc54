/*
 * Binds activity_main's views into final fields. inflate builds the layout and hands its root to
 * bind, which finds each required child by id and either returns a filled binding or throws naming
 * the first one it lacks. getRoot returns that same FrameLayout root.
 */
package binding;

import ai.ixtero.caption.main.ui.home.BottomNavigationView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;
import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Holds the views of activity_main (the main screen: the tab pages' container under a blurred
 * bottom bar with the three-tab navigation).
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /** Same object as rootView. */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Takes views that were already found and checks nothing; bind is the path that verifies each
   * one is present before calling this.
   */
  public ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull BlurTarget blurTarget,
      @NonNull BlurView blurView, @NonNull FrameLayout bottomBar,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout contentView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.bottomBar = bottomBar;
    this.bottomNavigation = bottomNavigation;
    this.contentView = contentView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so that a given parent only supplies layout params; the root is
    // added by hand below. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found, for
    // the message below.
    int id;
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
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // contentView is the root itself, cast rather than looked up, so it needs no null check; a
      // root that is not a FrameLayout fails with ClassCastException here.
      FrameLayout contentView = (FrameLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, blurTarget, blurView, bottomBar,
          bottomNavigation, contentView, fragmentContainer);
    }
    // Turns the numeric id into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
