package app.binding;

import Z0.N_2;
import Z0.P_2;

import E3.b_2;
import E3.c;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the template intro screen's views, looked up once in bind.
 */
public final class TemplateIntroBinding implements b_2 {
  @N_2
  public final RelativeLayout rootView;

  @N_2
  public final TextView describeText;

  @N_2
  public final TextView tryNowButton;

  @N_2
  public final WidgetNormalTitleView titleBar;

  @N_2
  public final ViewPager2 viewPager;

  public TemplateIntroBinding(@N_2 RelativeLayout rootView,
      @N_2 WidgetNormalTitleView titleBar, @N_2 TextView tvDescribe,
      @N_2 TextView tvTryNow, @N_2 ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.describeText = tvDescribe;
    this.tryNowButton = tvTryNow;
    this.viewPager = viewPager;
  }

  @Override
  @N_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @N_2
  public static TemplateIntroBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static TemplateIntroBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the inflated layout is what gets bound; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateIntro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static TemplateIntroBinding bind(@N_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The title bar is checked first, so if several views are missing the error names it.
    missingId: {
      id = TemplateResources.TemplateIdResources.titleBar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) c.a(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.describeText;
      TextView tvDescribe = (TextView) c.a(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.tryNowButton;
      TextView tvTryNow = (TextView) c.a(rootView, id);
      if (tvTryNow == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.viewPager;
      ViewPager2 viewPager = (ViewPager2) c.a(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TemplateIntroBinding((RelativeLayout) rootView, titleBar, tvDescribe, tvTryNow,
          viewPager);
    }
    // Only reached through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
