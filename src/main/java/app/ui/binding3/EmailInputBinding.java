/*
 * Gives typed, final references to the emailInput layout's ConstraintLayout root and its eight
 * named children. Both inflate overloads inflate ResourceIds.LayoutIds.emailInput, optionally add
 * it to a parent, and pass the root to bind. bind resolves every child below the root through its
 * ResourceIds.ViewIds entry. Binding succeeds only when all eight are found; otherwise bind throws
 * a NullPointerException naming the first missing id, so callers of bind or inflate never receive
 * a partly filled binding.
 */
package app.ui.binding3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.login.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnNext;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivIxtero;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvLable;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTerm;

  /**
   * Stores the views as given without checking them; bind() is the path that verifies each one
   * exists.
   */
  public EmailInputBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnNext,
      @NonNull EditText etEmail, @NonNull ImageView ivLogo, @NonNull ImageView ivIxtero,
      @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvLable, @NonNull TextView tvLogin,
      @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etEmail = etEmail;
    this.ivLogo = ivLogo;
    this.ivIxtero = ivIxtero;
    this.toolBar = toolBar;
    this.tvLable = tvLable;
    this.tvLogin = tvLogin;
    this.tvTerm = tvTerm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the emailInput root itself; passing parent still lets
    // its layout params apply.
    View root = inflater.inflate(ResourceIds.LayoutIds.emailInput, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailInputBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error code below, and the return
    // inside runs only after all eight lookups succeed. For example, a layout lacking etEmail
    // leaves id at viewId2 and exits there.
    missingId: {
      id = ResourceIds.ViewIds.viewId1;
      RelativeLayout btnNext = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId2;
      EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId6;
      ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId7;
      ImageView ivIxtero = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIxtero == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId19;
      TextView tvLable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLable == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId23;
      TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId27;
      TextView tvTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new EmailInputBinding((ConstraintLayout) rootView, btnNext, etEmail, ivLogo, ivIxtero,
          toolBar, tvLable, tvLogin, tvTerm);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
