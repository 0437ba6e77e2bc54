/*
 * Binds ai_video_explore: a LinearLayout root with a title bar, a TabLayout and a ViewPager2.
 * inflate builds the layout and passes its root to bind, which looks up the three views by id in
 * that order and returns the binding only if all are found.
 */
package binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvofen.caption.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the ai_video_explore layout, all looked up once in bind().
 */
public final class MivoViaExploreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public MivoViaExploreBinding(@NonNull LinearLayout rootView, @NonNull WidgetNormalTitleView toolBar,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MivoViaExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MivoViaExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ai_video_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is not found.
   */
  @NonNull
  public static MivoViaExploreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the break leaves id on the missing view: if tab_layout
    // is absent, toolBar was found and id is tab_layout when the block exits.
    int id;
    missingId: {
      id = R.id.toolBar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException rather
      // than the missing-view error.
      return new MivoViaExploreBinding((LinearLayout) rootView, toolBar, tabLayout, viewPager);
    }
    // getResourceName gives the message the id's name instead of its number.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}
