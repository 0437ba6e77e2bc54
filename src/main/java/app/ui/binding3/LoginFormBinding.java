package app.ui.binding3;

import L0.N_2;
import L0.P_2;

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

/**
 * 登录界面
 */
public final class LoginFormBinding implements q3.b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final RelativeLayout btnLogin;

  @N_2
  public final EditText etEmail;

  @N_2
  public final EditText etPassword;

  @N_2
  public final ImageView ivEye;

  @N_2
  public final ImageView ivLogo;

  @N_2
  public final ImageView ivIxtero;

  @N_2
  public final RelativeLayout rlPwd;

  @N_2
  public final WidgetNormalTitleView toolBar;

  @N_2
  public final TextView tvError;

  @N_2
  public final TextView tvForgotPassword;

  @N_2
  public final TextView tvLable;

  @N_2
  public final TextView tvRegister;

  /**
   * Stores the views as given without checking them; bind() is the path that first verifies every
   * one was found.
   */
  public LoginFormBinding(@N_2 ConstraintLayout rootView, @N_2 RelativeLayout btnLogin,
      @N_2 EditText etEmail, @N_2 EditText etPassword, @N_2 ImageView ivEye,
      @N_2 ImageView ivLogo, @N_2 ImageView ivIxtero, @N_2 RelativeLayout rlPwd,
      @N_2 WidgetNormalTitleView toolBar, @N_2 TextView tvError,
      @N_2 TextView tvForgotPassword, @N_2 TextView tvLable, @N_2 TextView tvRegister) {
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
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static LoginFormBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static LoginFormBinding inflate(@N_2 LayoutInflater inflater, @P_2 ViewGroup parent,
      boolean attachToParent) {
    // Always inflated without attaching, so the returned view is the layout root rather than
    // parent; bind() casts it to ConstraintLayout.
    View root = inflater.inflate(ResourceIds.LayoutIds.layout0, parent, false);
    // The one-argument inflate passes a null parent, so attachToParent must be false whenever
    // parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twelve child views in a fixed order and stops at the first one not found.
   * rootView must be the ConstraintLayout root of layout0, or the final cast throws
   * ClassCastException.
   */
  @N_2
  public static LoginFormBinding bind(@N_2 View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the view that was
      // missing.
      id = ResourceIds.ViewIds.viewId0;
      RelativeLayout btnLogin = (RelativeLayout) q3.c.a(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId2;
      EditText etEmail = (EditText) q3.c.a(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId3;
      EditText etPassword = (EditText) q3.c.a(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId5;
      ImageView ivEye = (ImageView) q3.c.a(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId6;
      ImageView ivLogo = (ImageView) q3.c.a(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId7;
      ImageView ivIxtero = (ImageView) q3.c.a(rootView, id);
      if (ivIxtero == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId11;
      RelativeLayout rlPwd = (RelativeLayout) q3.c.a(rootView, id);
      if (rlPwd == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) q3.c.a(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId17;
      TextView tvError = (TextView) q3.c.a(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId18;
      TextView tvForgotPassword = (TextView) q3.c.a(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId19;
      TextView tvLable = (TextView) q3.c.a(rootView, id);
      if (tvLable == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId25;
      TextView tvRegister = (TextView) q3.c.a(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      return new LoginFormBinding((ConstraintLayout) rootView, btnLogin, etEmail, etPassword, ivEye,
          ivLogo, ivIxtero, rlPwd, toolBar, tvError, tvForgotPassword, tvLable, tvRegister);
    }
    // Turns the id into its full resource name for the message; an id unknown to these resources
    // makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
