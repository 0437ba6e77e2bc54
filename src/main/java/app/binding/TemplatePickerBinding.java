/*
 * Holds typed references to the template picker screen: two LinearLayout containers, two
 * RecyclerViews and a title bar inside a LinearLayout root. Callers get an instance from inflate,
 * which inflates the picker layout and passes it to bind, or call bind on a root they already
 * have. bind looks up the five children in order and throws naming the first absent id, so every
 * field of a returned binding is non-null.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class TemplatePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout allTemplateList;

  @NonNull
  public final LinearLayout recentTemplateList;

  @NonNull
  public final RecyclerView allTemplateRecycler;

  @NonNull
  public final RecyclerView recentTemplateRecycler;

  @NonNull
  public final WidgetNormalTitleView titleBar;

  /**
   * Parameter names differ from the fields they fill: llAllTemplate becomes allTemplateList,
   * rvAllTemplate becomes allTemplateRecycler, and the recent pair follows the same pattern.
   */
  public TemplatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAllTemplate, @NonNull LinearLayout llRecentTemplate,
      @NonNull RecyclerView rvAllTemplate, @NonNull RecyclerView rvRecentTemplate,
      @NonNull WidgetNormalTitleView titleBar) {
    this.rootView = rootView;
    this.allTemplateList = llAllTemplate;
    this.recentTemplateList = llRecentTemplate;
    this.allTemplateRecycler = rvAllTemplate;
    this.recentTemplateRecycler = rvRecentTemplate;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters from,
    // and the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by addView rather than through the inflater keeps the returned view the layout
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templatePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplatePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run as lists, recyclers, then title bar; if both the recent list and the title
    // bar were absent, the error names recentTemplateList because the block is left at the first
    // failure.
    missingId: {
      id = TemplateResources.TemplateIdResources.allTemplateList;
      LinearLayout llAllTemplate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAllTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.recentTemplateList;
      LinearLayout llRecentTemplate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRecentTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.allTemplateRecycler;
      RecyclerView rvAllTemplate = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAllTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.recentTemplateRecycler;
      RecyclerView rvRecentTemplate = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRecentTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.titleBar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new TemplatePickerBinding((LinearLayout) rootView, llAllTemplate, llRecentTemplate,
          rvAllTemplate, rvRecentTemplate, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
