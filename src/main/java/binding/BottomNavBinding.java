/*
 * Binds bottom_nav, a LinearLayout root with an icon and a label for each of three tabs numbered 0
 * to 2. inflate builds the layout and bind looks up all six child views, wrapping them only when
 * every one is present. There is only the three-argument inflate; a caller with no parent passes
 * null and false.
 */
package binding;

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

import cn.norvofen.caption.R;

/**
 * Holds the views of bottom_nav, the three tabs (icon and label each) of the main screen's
 * navigation bar.
 */
public final class BottomNavBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView tab0Icon;

  @NonNull
  public final TextView tab0Label;

  @NonNull
  public final ImageView tab1Icon;

  @NonNull
  public final TextView tab1Label;

  @NonNull
  public final ImageView tab2Icon;

  @NonNull
  public final TextView tab2Label;

  /**
   * Fields are set straight from the arguments with no checks; bind is where presence is verified.
   */
  public BottomNavBinding(@NonNull LinearLayout rootView, @NonNull ImageView tab0Icon,
      @NonNull TextView tab0Label, @NonNull ImageView tab1Icon, @NonNull TextView tab1Label,
      @NonNull ImageView tab2Icon, @NonNull TextView tab2Label) {
    this.rootView = rootView;
    this.tab0Icon = tab0Icon;
    this.tab0Label = tab0Label;
    this.tab1Icon = tab1Icon;
    this.tab1Label = tab1Label;
    this.tab2Icon = tab2Icon;
    this.tab2Label = tab2Label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so parent only lends layout params; parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    // Lookups run icon then label, from tab 0 to tab 2, and id is updated before each, so a break
    // leaves it on the first view not found: a layout lacking both tab1_label and tab2_icon
    // reports tab1_label.
    int id;
    missingId: {
      id = R.id.tab0_icon;
      ImageView tab0Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab0Icon == null) {
        break missingId;
      }

      id = R.id.tab0_label;
      TextView tab0Label = ViewBindings.findChildViewById(rootView, id);
      if (tab0Label == null) {
        break missingId;
      }

      id = R.id.tab1_icon;
      ImageView tab1Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab1Icon == null) {
        break missingId;
      }

      id = R.id.tab1_label;
      TextView tab1Label = ViewBindings.findChildViewById(rootView, id);
      if (tab1Label == null) {
        break missingId;
      }

      id = R.id.tab2_icon;
      ImageView tab2Icon = ViewBindings.findChildViewById(rootView, id);
      if (tab2Icon == null) {
        break missingId;
      }

      id = R.id.tab2_label;
      TextView tab2Label = ViewBindings.findChildViewById(rootView, id);
      if (tab2Label == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new BottomNavBinding((LinearLayout) rootView, tab0Icon, tab0Label, tab1Icon,
          tab1Label, tab2Icon, tab2Label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
