/*
 * Wraps the ai_video_menu layout, whose root is a RelativeLayout, in typed references to its
 * children. inflate creates the views and bind collects them. bind fails with an exception naming
 * the first required id it cannot find. When built through bind, rootContainer and rootView point
 * to the same view.
 */
package binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvofen.caption.R;

import com.google.android.material.tabs.TabLayout;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public final class MivoViaMenuBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BlurTarget blurTarget;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvMoreCategory;

  @NonNull
  public final View vShadowEnd;

  @NonNull
  public final View vShadowStart;

  @NonNull
  public final ViewPager2 viewPager;

  public MivoViaMenuBinding(@NonNull RelativeLayout rootView, @NonNull BlurTarget blurTarget,
      @NonNull BlurView blurView, @NonNull LinearLayout bottomBar, @NonNull ImageView ivSwitch,
      @NonNull LinearLayout llTab, @NonNull RelativeLayout rootContainer,
      @NonNull RecyclerView rvMenu, @NonNull TabLayout tabLayout,
      @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvMoreCategory,
      @NonNull View vShadowEnd, @NonNull View vShadowStart, @NonNull ViewPager2 viewPager) {
    // Stores the given references as-is; validation belongs to bind.
    this.rootView = rootView;
    this.blurTarget = blurTarget;
    this.blurView = blurView;
    this.bottomBar = bottomBar;
    this.ivSwitch = ivSwitch;
    this.llTab = llTab;
    this.rootContainer = rootContainer;
    this.rvMenu = rvMenu;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.tvMoreCategory = tvMoreCategory;
    this.vShadowEnd = vShadowEnd;
    this.vShadowStart = vShadowStart;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MivoViaMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: no layout params are inherited and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MivoViaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is always returned, because attachToRoot is false. Any attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.ai_video_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MivoViaMenuBinding bind(@NonNull View rootView) {
    // Holds the id being resolved; after a failed lookup it still identifies the missing view for
    // the message.
    int id;
    // Breaking out of this block on the first null skips the return. With both rvMenu and
    // viewPager missing, rvMenu is named, since it is looked up first.
    missingId: {
      id = R.id.blurTarget;
      // Only descendants of rootView are searched; null means none carries this id.
      BlurTarget blurTarget = ViewBindings.findChildViewById(rootView, id);
      if (blurTarget == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.ivSwitch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      // The root fills rootContainer directly. A root of another type throws ClassCastException
      // here.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvMenu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvMoreCategory;
      TextView tvMoreCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCategory == null) {
        break missingId;
      }

      id = R.id.vShadowEnd;
      View vShadowEnd = ViewBindings.findChildViewById(rootView, id);
      if (vShadowEnd == null) {
        break missingId;
      }

      id = R.id.vShadowStart;
      View vShadowStart = ViewBindings.findChildViewById(rootView, id);
      if (vShadowStart == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only once every lookup returned a view. The root is passed both as rootView and as
      // rootContainer.
      return new MivoViaMenuBinding((RelativeLayout) rootView, blurTarget, blurView, bottomBar,
          ivSwitch, llTab, rootContainer, rvMenu, tabLayout, toolBar, tvMoreCategory, vShadowEnd,
          vShadowStart, viewPager);
    }
    // Builds a readable resource name from the failing id, for the message that follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
