/*
 * Binds the template list layout to typed view fields. The layout holds two sections, all
 * templates and recent templates, each with a LinearLayout container and a RecyclerView, plus a
 * title bar. inflate builds the tree from the layout resource and hands its root to bind. bind
 * resolves the five children through ChildViews.findById in a fixed order, treating a null result
 * as missing. The binding is exposed through the RootBinding interface, whose getRoot it
 * implements.
 */
package app.template.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ChildViews;
import bindings.RootBinding;

/** Holds the views of the template list layout. **/
public final class TemplateListBinding implements RootBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout llAllTemplate;

  @NonNull
  public final LinearLayout llRecentTemplate;

  @NonNull
  public final RecyclerView rvAllTemplate;

  @NonNull
  public final RecyclerView rvRecentTemplate;

  @NonNull
  public final WidgetNormalTitleView titleBar;

  public TemplateListBinding(@NonNull LinearLayout root, @NonNull LinearLayout llAllTemplate,
      @NonNull LinearLayout llRecentTemplate, @NonNull RecyclerView rvAllTemplate,
      @NonNull RecyclerView rvRecentTemplate, @NonNull WidgetNormalTitleView titleBar) {
    this.root = root;
    this.llAllTemplate = llAllTemplate;
    this.llRecentTemplate = llRecentTemplate;
    this.rvAllTemplate = rvAllTemplate;
    this.rvRecentTemplate = rvRecentTemplate;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast as the root.
    return root;
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added to parent only if attachToParent
    // is true. In that case parent must not be null.
    View root = inflater.inflate(ai.ixtero.caption.template.R.layout.template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = ai.ixtero.caption.template.R.id.ll_all_template;
      // A null from findById counts as missing, and the break skips all remaining lookups.
      LinearLayout llAllTemplate = (LinearLayout) ChildViews.findById(rootView, id);
      if (llAllTemplate == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.ll_recent_template;
      LinearLayout llRecentTemplate = (LinearLayout) ChildViews.findById(rootView, id);
      if (llRecentTemplate == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.rv_all_template;
      RecyclerView rvAllTemplate = (RecyclerView) ChildViews.findById(rootView, id);
      if (rvAllTemplate == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.rv_recent_template;
      RecyclerView rvRecentTemplate = (RecyclerView) ChildViews.findById(rootView, id);
      if (rvRecentTemplate == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.title_bar;
      WidgetNormalTitleView titleBar = (WidgetNormalTitleView) ChildViews.findById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All five children were found, so the binding is built. The root cast throws if the layout
      // root is not a LinearLayout.
      return new TemplateListBinding((LinearLayout) rootView, llAllTemplate, llRecentTemplate,
          rvAllTemplate, rvRecentTemplate, titleBar);
    }
    // id still holds the ID whose lookup failed, and that is what the error message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
