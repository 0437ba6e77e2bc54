/*
 * Keeps typed references to the views of the speaker_tabs layout, whose root is a LinearLayout
 * holding a TabLayout, a ViewPager2, text and image views, and a child wrapped as a nested
 * SpeakerBinding. bind looks up each child by id in order and hands the speaker_view child to
 * SpeakerBinding.bind. The constructor runs only when every lookup succeeds.
 */
package app.ui.binding2;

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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;

public final class SpeakerTabsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSpeaker;

  @NonNull
  public final ImageView select;

  /**
   * Holds the binding built from the child with id speaker_view, not the view itself.
   */
  @NonNull
  public final SpeakerBinding speakerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView topNormal;

  @NonNull
  public final TextView topTrans;

  @NonNull
  public final ViewPager2 vp;

  public SpeakerTabsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSpeaker,
      @NonNull ImageView select, @NonNull SpeakerBinding speakerView, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout top, @NonNull TextView topNormal, @NonNull TextView topTrans,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.llSpeaker = llSpeaker;
    this.select = select;
    this.speakerView = speakerView;
    this.tabLayout = tabLayout;
    this.top = top;
    this.topNormal = topNormal;
    this.topTrans = topTrans;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static SpeakerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speaker_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerTabsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each id is set before its lookup so that, after a break, id names the first missing child in
    // this order.
    missingId: {
      id = R.id.ll_speaker;
      LinearLayout llSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (llSpeaker == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.speaker_view;
      // Typed as plain View because it is only passed on to SpeakerBinding.bind. That call happens
      // before tab_layout and later ids are checked, and anything it throws is not caught here, so
      // an exception from the nested bind surfaces ahead of a missing tab_layout.
      View speakerView = ViewBindings.findChildViewById(rootView, id);
      if (speakerView == null) {
        break missingId;
      }
      SpeakerBinding binding_speakerView = SpeakerBinding.bind(speakerView);

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_normal;
      TextView topNormal = ViewBindings.findChildViewById(rootView, id);
      if (topNormal == null) {
        break missingId;
      }

      id = R.id.top_trans;
      TextView topTrans = ViewBindings.findChildViewById(rootView, id);
      if (topTrans == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. The constructor receives the nested
      // binding, not the raw speaker_view view.
      return new SpeakerTabsBinding((LinearLayout) rootView, llSpeaker, select,
          binding_speakerView, tabLayout, top, topNormal, topTrans, vp);
    }
    // getResourceName gives the package-qualified name of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
