/*
 * Wraps the loginForm layout in a binding that exposes its ConstraintLayout root and twelve child
 * views as public final fields: two RelativeLayouts, two EditTexts, three ImageViews, a
 * WidgetNormalTitleView and four TextViews. inflate produces the root from
 * ResourceIds.LayoutIds.loginForm and calls bind. bind's lookups run through ResourceIds.ViewIds
 * and end either in a complete binding or in a NullPointerException naming the absent id. Callers
 * reach the children through the fields and the root through getRoot.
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

/**
 * 登录界面
 */
public final class LoginFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnLogin;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivIxtero;

  @NonNull
  public final RelativeLayout rlPwd;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLable;

  @NonNull
  public final TextView tvRegister;

  /**
   * Takes the root and all twelve children in bind's lookup order and stores them unchecked; only
   * bind() guarantees that none is missing.
   */
  public LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnLogin,
      @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ImageView ivEye,
      @NonNull ImageView ivLogo, @NonNull ImageView ivIxtero, @NonNull RelativeLayout rlPwd,
      @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvError,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLable, @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivEye = ivEye;
    this.ivLogo = ivLogo;
    this.ivIxtero = ivIxtero;
    this.rlPwd = rlPwd;
    this.toolBar = toolBar;
    this.tvError = tvError;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLable = tvLable;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind() received, typed more narrowly than the View
    // the ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets parent supply the root's layout params while inflate still
    // returns the loginForm root, which bind() needs; attaching is done by hand below.
    View root = inflater.inflate(ResourceIds.LayoutIds.loginForm, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twelve child views in a fixed order and stops at the first one not found.
   * rootView must be the ConstraintLayout root of loginForm, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Keeps the id being searched so the code after the block can name whichever view was missing.
    int id;
    // Breaking out skips the return. For instance, a missing ivEye exits with id set to viewId5,
    // and the later lookups for ivLogo through tvRegister are never tried.
    missingId: {
      id = ResourceIds.ViewIds.viewId0;
      RelativeLayout btnLogin = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId2;
      EditText etEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId3;
      EditText etPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId5;
      ImageView ivEye = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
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

      id = ResourceIds.ViewIds.viewId11;
      RelativeLayout rlPwd = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId17;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId18;
      TextView tvForgotPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId19;
      TextView tvLable = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLable == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId25;
      TextView tvRegister = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new LoginFormBinding((ConstraintLayout) rootView, btnLogin, etEmail, etPassword, ivEye,
          ivLogo, ivIxtero, rlPwd, toolBar, tvError, tvForgotPassword, tvLable, tvRegister);
    }
    // getResourceName renders the id as package:type/entry for the exception text; an id unknown
    // to these Resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
