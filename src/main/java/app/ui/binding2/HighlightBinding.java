/*
 * Binds the highlight layout: a ConstraintLayout root with a min-height guideline, two
 * HighlightSelectView instances for origin and trans, and a time label. bind looks up the four
 * children in turn, stops at the first missing one and throws a NullPointerException naming its
 * ID. Otherwise it builds the binding from those children and the root.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.HighlightSelectView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HighlightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline minHeightGuideline;

  @NonNull
  public final HighlightSelectView originHighlight;

  @NonNull
  public final HighlightSelectView transHighlight;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout highlightParent;

  @NonNull
  public final TextView timeText;

  /**
   * Parameters follow the layout ID names, and the fields rename them, for example glMinHeight to
   * minHeightGuideline and time to timeText.
   */
  public HighlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMinHeight, @NonNull HighlightSelectView highlightOrigin,
      @NonNull HighlightSelectView highlightTrans,
      @NonNull ConstraintLayout llHighLightParent, @NonNull TextView time) {
    this.rootView = rootView;
    this.minHeightGuideline = glMinHeight;
    this.originHighlight = highlightOrigin;
    this.transHighlight = highlightTrans;
    this.highlightParent = llHighLightParent;
    this.timeText = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HighlightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several children are missing, the first of them here
      // is the one reported.
      id = R.id.glMinHeight;
      Guideline minHeightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (minHeightGuideline == null) {
        break missingId;
      }

      id = R.id.highlightOrigin;
      HighlightSelectView originHighlight = ViewBindings.findChildViewById(rootView, id);
      if (originHighlight == null) {
        break missingId;
      }

      id = R.id.highlightTrans;
      HighlightSelectView transHighlight = ViewBindings.findChildViewById(rootView, id);
      if (transHighlight == null) {
        break missingId;
      }

      // Taken from the root with a cast between lookups, so it cannot be missing; it can only fail
      // to cast.
      ConstraintLayout llHighLightParent = (ConstraintLayout) rootView;

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new HighlightBinding((ConstraintLayout) rootView, minHeightGuideline, originHighlight,
          transHighlight, llHighLightParent, time);
    }
    // Example: a layout lacking the time view passes the first three lookups, leaves id at
    // R.id.time, and throws with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
