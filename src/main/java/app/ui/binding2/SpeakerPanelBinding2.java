/*
 * Binds the speaker_panel2 layout: a LinearLayout root holding an inner LinearLayout, a select
 * icon, an included speaker view, a TabLayout and a ViewPager2. bind looks up each child by ID,
 * wraps the included one in a SpeakerBinding, and throws a NullPointerException naming the first
 * ID it fails to find.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpeakerPanelBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A child found under the llSpeaker ID, distinct from the root.
   */
  @NonNull
  public final LinearLayout speakerContainer;

  @NonNull
  public final ImageView selectIcon;

  /**
   * A nested binding built from the view with the speakerView ID, not the view itself.
   */
  @NonNull
  public final SpeakerBinding speakerView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found under the vp ID.
   */
  @NonNull
  public final ViewPager2 viewPager;

  public SpeakerPanelBinding2(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSpeaker, @NonNull ImageView select,
      @NonNull SpeakerBinding speakerView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.speakerContainer = llSpeaker;
    this.selectIcon = select;
    this.speakerView = speakerView;
    this.tabLayout = tabLayout;
    this.viewPager = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speaker_panel2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerPanelBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llSpeaker;
      LinearLayout llSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (llSpeaker == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.speakerView;
      // Held as a plain View because it is only passed on to SpeakerBinding.bind.
      View speakerView = ViewBindings.findChildViewById(rootView, id);
      if (speakerView == null) {
        break missingId;
      }
      // The nested bind runs before tabLayout and vp are checked, so it happens even when one of
      // those is then reported missing.
      SpeakerBinding binding_speakerView = SpeakerBinding.bind(speakerView);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new SpeakerPanelBinding2((LinearLayout) rootView, llSpeaker, select,
          binding_speakerView, tabLayout, vp);
    }
    // Example: if tabLayout is absent, the three earlier lookups and the nested bind complete, id
    // is R.id.tabLayout, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
