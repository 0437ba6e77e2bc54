/*
 * Binds the emailVerify layout: a ConstraintLayout root plus seven required children, held in
 * public final fields. inflate creates the layout from ResourceIds.LayoutIds.emailVerify and
 * defers to bind. bind searches below the root for each child's ResourceIds.ViewIds entry in a
 * fixed order. The first absent view aborts the whole bind with a NullPointerException carrying
 * that view's resource name, so a binding returned by bind or inflate has every field found.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailVerifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnNext;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvLable;

  @NonNull
  public final TextView tvLableBottom;

  @NonNull
  public final TextView tvLableSe;

  @NonNull
  public final TextView tvLogin;

  /**
   * Assigns the root and the seven views directly; no null or type checks happen here.
   */
  public EmailVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnNext,
      @NonNull EditText etEmail, @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvLable,
      @NonNull TextView tvLableBottom, @NonNull TextView tvLableSe, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etEmail = etEmail;
    this.toolBar = toolBar;
    this.tvLable = tvLable;
    this.tvLableBottom = tvLableBottom;
    this.tvLableSe = tvLableSe;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the emailVerify root that bind() expects.
    View root = inflater.inflate(ResourceIds.LayoutIds.emailVerify, parent, false);
    // When this is true, parent cannot be null, or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailVerifyBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the failure path reports the exact view that was absent.
    int id;
    // Lookups run in the order listed and stop at the first null. If tvLableBottom is missing, id
    // equals viewId20 when control breaks out, and tvLableSe and tvLogin are never searched.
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

      id = ResourceIds.ViewIds.viewId20;
      TextView tvLableBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLableBottom == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId21;
      TextView tvLableSe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLableSe == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId23;
      TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new EmailVerifyBinding((ConstraintLayout) rootView, btnNext, etEmail, toolBar, tvLable,
          tvLableBottom, tvLableSe, tvLogin);
    }
    // The name is looked up in rootView's own Resources, so the id must be defined there for the
    // message to be built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
