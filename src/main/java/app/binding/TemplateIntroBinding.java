/*
 * Holds typed references to the intro screen's views: a title bar, two text views and a
 * ViewPager2, bound from the template intro layout. inflate creates the layout and hands its root
 * to bind. bind looks up the four children in a fixed order and throws on the first one missing,
 * so a returned binding has all four views set.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

public final class TemplateIntroBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView describeText;

  @NonNull
  public final TextView tryNowButton;

  @NonNull
  public final WidgetNormalTitleView titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only assigns fields; a caller that builds a binding directly must supply views that bind would
   * otherwise have checked.
   */
  public TemplateIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetNormalTitleView titleBar, @NonNull TextView tvDescribe,
      @NonNull TextView tvTryNow, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.describeText = tvDescribe;
    this.tryNowButton = tvTryNow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent's layout parameters apply without adding it twice;
    // attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateIntro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if the layout has a title bar and description text but no try-now button, id
    // holds tryNowButton when the block is left and the exception names that resource; the view
    // pager is never looked up.
    missingId: {
      id = TemplateResources.TemplateIdResources.titleBar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.describeText;
      TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.tryNowButton;
      TextView tvTryNow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTryNow == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TemplateIntroBinding((RelativeLayout) rootView, titleBar, tvDescribe, tvTryNow,
          viewPager);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
