/*
 * Binds the speaker_tab layout: a LinearLayout root containing a speaker LinearLayout, a select
 * ImageView, a nested SpeakerBinding, a TabLayout and a NoScrollViewPager. bind resolves
 * SPEAKER_LAYOUT, SELECT_ICON, SPEAKER_VIEW, TAB_LAYOUT and MAIN_PAGER in that order, turning the
 * SPEAKER_VIEW view into a SpeakerBinding immediately, and throws a NullPointerException naming
 * the first missing ID. The inflate overloads create the view and pass it to bind.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.NoScrollViewPager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class SpeakerTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout speakerLayout;

  @NonNull
  public final ImageView selectIcon;

  /**
   * Stored as a nested binding built from the SPEAKER_VIEW view, not the view itself.
   */
  @NonNull
  public final SpeakerBinding speakerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager mainPager;

  public SpeakerTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSpeaker, @NonNull ImageView select,
      @NonNull SpeakerBinding speakerView, @NonNull TabLayout tabLayout,
      @NonNull NoScrollViewPager templateMainNvp) {
    this.root = rootView;
    this.speakerLayout = llSpeaker;
    this.selectIcon = select;
    this.speakerView = speakerView;
    this.tabLayout = tabLayout;
    this.mainPager = templateMainNvp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SpeakerTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attachment is done by addView when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.speaker_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerTabBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.SPEAKER_LAYOUT;
      LinearLayout speakerLayout = ViewBindings.findChildViewById(rootView, id);
      if (speakerLayout == null) {
        break missingId;
      }

      id = R.id.SELECT_ICON;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.SPEAKER_VIEW;
      // Fetched as a plain View because it is only passed on to SpeakerBinding.bind.
      View speakerView = ViewBindings.findChildViewById(rootView, id);
      if (speakerView == null) {
        break missingId;
      }
      // Runs before TAB_LAYOUT is looked up, so any exception from the nested bind surfaces before
      // later IDs are checked.
      SpeakerBinding binding_speakerView = SpeakerBinding.bind(speakerView);

      id = R.id.TAB_LAYOUT;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.MAIN_PAGER;
      NoScrollViewPager templateMainNvp = ViewBindings.findChildViewById(rootView, id);
      if (templateMainNvp == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; the constructor stores the pager under the field
      // mainPager.
      return new SpeakerTabBinding((LinearLayout) rootView, speakerLayout, selectIcon,
          binding_speakerView, tabLayout, templateMainNvp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
