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

public final class EmailInputBinding implements q3.b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final RelativeLayout btnNext;

  @N_2
  public final EditText etEmail;

  @N_2
  public final ImageView ivLogo;

  @N_2
  public final ImageView ivIxtero;

  @N_2
  public final WidgetNormalTitleView toolBar;

  @N_2
  public final TextView tvLable;

  @N_2
  public final TextView tvLogin;

  @N_2
  public final TextView tvTerm;

  /**
   * Fields are assigned without checks; use bind() to get an instance whose views were all found.
   */
  public EmailInputBinding(@N_2 ConstraintLayout rootView, @N_2 RelativeLayout btnNext,
      @N_2 EditText etEmail, @N_2 ImageView ivLogo, @N_2 ImageView ivIxtero,
      @N_2 WidgetNormalTitleView toolBar, @N_2 TextView tvLable, @N_2 TextView tvLogin,
      @N_2 TextView tvTerm) {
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
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static EmailInputBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static EmailInputBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() receives the layout1 root itself; passing parent still lets
    // its layout params apply.
    View root = inflater.inflate(ResourceIds.LayoutIds.layout1, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight child views in order, and the first missing one aborts the bind. rootView
   * must be a ConstraintLayout.
   */
  @N_2
  public static EmailInputBinding bind(@N_2 View rootView) {
    int id;
    missingId: {
      // Each step records its id before the lookup so the failure message can name the missing
      // view.
      id = ResourceIds.ViewIds.viewId1;
      RelativeLayout btnNext = (RelativeLayout) q3.c.a(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId2;
      EditText etEmail = (EditText) q3.c.a(rootView, id);
      if (etEmail == null) {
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

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) q3.c.a(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId19;
      TextView tvLable = (TextView) q3.c.a(rootView, id);
      if (tvLable == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId23;
      TextView tvLogin = (TextView) q3.c.a(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId27;
      TextView tvTerm = (TextView) q3.c.a(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      return new EmailInputBinding((ConstraintLayout) rootView, btnNext, etEmail, ivLogo, ivIxtero,
          toolBar, tvLable, tvLogin, tvTerm);
    }
    // Builds a name such as package:id/entry for the message; an id not in these resources throws
    // here instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
