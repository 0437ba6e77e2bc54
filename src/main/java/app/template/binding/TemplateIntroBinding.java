/*
 * Binds the template intro layout to typed view fields: a title bar, two text views and a
 * ViewPager2. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind checks the four required children in a fixed order and casts the root to RelativeLayout.
 * The first child that is not found ends binding with an exception naming its ID.
 */
package app.template.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/** Holds the views of the template intro layout. **/
public final class TemplateIntroBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final WidgetNormalTitleView titleBar;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTryNow;

  @NonNull
  public final ViewPager2 viewPager;

  public TemplateIntroBinding(@NonNull RelativeLayout root,
      @NonNull WidgetNormalTitleView titleBar, @NonNull TextView tvDescribe,
      @NonNull TextView tvTryNow, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.titleBar = titleBar;
    this.tvDescribe = tvDescribe;
    this.tvTryNow = tvTryNow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TemplateIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that attachToParent alone controls it. A true value with a null
    // parent fails at addView.
    View root = inflater.inflate(cn.norvofen.caption.R.layout.template_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateIntroBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call, with id
    // still holding the ID of the view that was not found.
    missingId: {
      id = cn.norvofen.caption.R.id.title_bar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = cn.norvofen.caption.R.id.tv_describe;
      TextView tvDescribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = cn.norvofen.caption.R.id.tv_try_now;
      TextView tvTryNow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTryNow == null) {
        break missingId;
      }

      id = cn.norvofen.caption.R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new TemplateIntroBinding((RelativeLayout) rootView, titleBar, tvDescribe, tvTryNow,
          viewPager);
    }
    // Reached only through a break, when id names the missing view. The full resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
