/*
 * Holds typed references to an edit panel: a RelativeLayout root with an EditText, an ImageView, a
 * RecyclerView and a View. Views reach the holder only through bind, which both inflate overloads
 * call after creating the tree. bind requires all four children and fails on the first missing
 * one. Layout and view ids come from the R class rather than AppResourceIds.
 */
package app.binding3;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View vContainer;

  public EditTextPanelBinding(@NonNull RelativeLayout rootView, @NonNull EditText etContent,
      @NonNull ImageView ivComplete, @NonNull RecyclerView recyclerView,
      @NonNull View vContainer) {
    this.root = rootView;
    this.etContent = etContent;
    this.ivComplete = ivComplete;
    this.recyclerView = recyclerView;
    this.vContainer = vContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditTextPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches, so the root gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edittextpanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextPanelBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the exception can name the missing view.
    int id;
    // Lookups run in field order: etContent, ivComplete, recyclerView, vContainer. If ivComplete
    // is absent, id is left at R.id.ivComplete and the break skips the last two lookups.
    missingId: {
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vContainer;
      View vContainer = ViewBindings.findChildViewById(rootView, id);
      if (vContainer == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; only the children are
      // null-checked.
      return new EditTextPanelBinding((RelativeLayout) rootView, etContent, ivComplete, recyclerView,
          vContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
