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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the template picker's views, looked up once in bind so callers read fields instead of
 * searching by id.
 */
public final class TemplatePickerBinding implements b_2 {
  @N_2
  public final LinearLayout rootView;

  @N_2
  public final LinearLayout allTemplateList;

  @N_2
  public final LinearLayout recentTemplateList;

  @N_2
  public final RecyclerView allTemplateRecycler;

  @N_2
  public final RecyclerView recentTemplateRecycler;

  @N_2
  public final WidgetNormalTitleView titleBar;

  public TemplatePickerBinding(@N_2 LinearLayout rootView,
      @N_2 LinearLayout llAllTemplate, @N_2 LinearLayout llRecentTemplate,
      @N_2 RecyclerView rvAllTemplate, @N_2 RecyclerView rvRecentTemplate,
      @N_2 WidgetNormalTitleView titleBar) {
    this.rootView = rootView;
    this.allTemplateList = llAllTemplate;
    this.recentTemplateList = llRecentTemplate;
    this.allTemplateRecycler = rvAllTemplate;
    this.recentTemplateRecycler = rvRecentTemplate;
    this.titleBar = titleBar;
  }

  @Override
  @N_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @N_2
  public static TemplatePickerBinding inflate(@N_2 LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @N_2
  public static TemplatePickerBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the root returned is the layout itself rather than
    // the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templatePicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static TemplatePickerBinding bind(@N_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Views are checked in this order; the first null breaks out with id still set to it, so only
    // that one view is named.
    missingId: {
      id = TemplateResources.TemplateIdResources.allTemplateList;
      LinearLayout llAllTemplate = (LinearLayout) c.a(rootView, id);
      if (llAllTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.recentTemplateList;
      LinearLayout llRecentTemplate = (LinearLayout) c.a(rootView, id);
      if (llRecentTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.allTemplateRecycler;
      RecyclerView rvAllTemplate = (RecyclerView) c.a(rootView, id);
      if (rvAllTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.recentTemplateRecycler;
      RecyclerView rvRecentTemplate = (RecyclerView) c.a(rootView, id);
      if (rvRecentTemplate == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.titleBar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) c.a(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException.
      return new TemplatePickerBinding((LinearLayout) rootView, llAllTemplate, llRecentTemplate,
          rvAllTemplate, rvRecentTemplate, titleBar);
    }
    // Reached only through a break; getResourceName gives the "package:type/entry" form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
