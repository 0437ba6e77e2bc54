/*
 * Keeps typed references to the views of the template_list layout: a ConstraintLayout root with a
 * LinearLayout, a RecyclerView, a TextView and a child wrapped as an AddTemplateBinding. inflate
 * builds the tree and passes its root to bind. bind resolves each child by id, binds the
 * ll_add_template child through AddTemplateBinding.bind, and throws NullPointerException naming
 * the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class TemplateListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the binding made from the ll_add_template child, not that view.
   */
  @NonNull
  public final AddTemplateBinding llAddTemplate;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTip;

  public TemplateListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddTemplateBinding llAddTemplate, @NonNull LinearLayout llEmpty,
      @NonNull RecyclerView rv, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.llAddTemplate = llAddTemplate;
    this.llEmpty = llEmpty;
    this.rv = rv;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Ids are set before each lookup, so a break leaves id at the missing one. ll_add_template is
    // checked first, so if it and tv_tip are both absent, the message names ll_add_template.
    missingId: {
      id = R.id.ll_add_template;
      View llAddTemplate = ViewBindings.findChildViewById(rootView, id);
      if (llAddTemplate == null) {
        break missingId;
      }
      // Runs before ll_empty is looked up, so an exception from the nested bind comes out here
      // uncaught, ahead of any later missing-id check.
      AddTemplateBinding binding_llAddTemplate = AddTemplateBinding.bind(llAddTemplate);

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new TemplateListBinding((ConstraintLayout) rootView, binding_llAddTemplate, llEmpty,
          rv, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
