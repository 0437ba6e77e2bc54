/*
 * Binds the wordcard_template layout: a LinearLayout root containing a select ImageView, a
 * TabLayout, a top LinearLayout, two top TextViews and a NoScrollViewPager. bind looks the six
 * children up by ID in declaration order, SELECT_ICON first and WORDCARD_PAGER last, and on the
 * first miss throws a NullPointerException carrying that ID's resource name. Both inflate
 * overloads inflate the layout and hand it to bind, so they return only fully resolved bindings.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.NoScrollViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class WordcardTemplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView topNormalLabel;

  @NonNull
  public final TextView topTransLabel;

  /**
   * Receives the view found under WORDCARD_PAGER; the constructor names this parameter
   * vpTemplateWordcard.
   */
  @NonNull
  public final NoScrollViewPager wordcardPager;

  public WordcardTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView select, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout top, @NonNull TextView topNormal,
      @NonNull TextView topTrans, @NonNull NoScrollViewPager vpTemplateWordcard) {
    this.root = rootView;
    this.selectIcon = select;
    this.tabLayout = tabLayout;
    this.topLayout = top;
    this.topNormalLabel = topNormal;
    this.topTransLabel = topTrans;
    this.wordcardPager = vpTemplateWordcard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WordcardTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root is detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordcardTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does so only when asked, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.wordcard_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordcardTemplateBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked so the code after the labelled block can report the one that was
    // missing.
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.SELECT_ICON;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.TAB_LAYOUT;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.TOP_LAYOUT;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.TOP_NORMAL_LABEL;
      TextView topNormalLabel = ViewBindings.findChildViewById(rootView, id);
      if (topNormalLabel == null) {
        break missingId;
      }

      id = R.id.TOP_TRANS_LABEL;
      TextView topTransLabel = ViewBindings.findChildViewById(rootView, id);
      if (topTransLabel == null) {
        break missingId;
      }

      id = R.id.WORDCARD_PAGER;
      NoScrollViewPager vpTemplateWordcard = ViewBindings.findChildViewById(rootView, id);
      if (vpTemplateWordcard == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; all six children are non-null by this
      // point.
      return new WordcardTemplateBinding((LinearLayout) rootView, selectIcon, tabLayout, topLayout,
          topNormalLabel, topTransLabel, vpTemplateWordcard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
