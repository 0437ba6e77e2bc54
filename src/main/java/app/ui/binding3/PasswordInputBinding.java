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

public final class PasswordInputBinding implements q3.b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final RelativeLayout btnNext;

  @N_2
  public final EditText etPassword;

  @N_2
  public final ImageView ivEye;

  @N_2
  public final RelativeLayout rl;

  @N_2
  public final WidgetNormalTitleView toolBar;

  @N_2
  public final TextView tvCorrect;

  @N_2
  public final TextView tvError;

  @N_2
  public final TextView tvLable;

  @N_2
  public final TextView tvLableBottom;

  @N_2
  public final TextView tvLableSe;

  @N_2
  public final TextView tvLogin;

  /**
   * Assigns the views as given; bind() confirms each one exists before calling this.
   */
  public PasswordInputBinding(@N_2 ConstraintLayout rootView, @N_2 RelativeLayout btnNext,
      @N_2 EditText etPassword, @N_2 ImageView ivEye,
      @N_2 RelativeLayout rl, @N_2 WidgetNormalTitleView toolBar,
      @N_2 TextView tvCorrect, @N_2 TextView tvError, @N_2 TextView tvLable,
      @N_2 TextView tvLableBottom, @N_2 TextView tvLableSe, @N_2 TextView tvLogin) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etPassword = etPassword;
    this.ivEye = ivEye;
    this.rl = rl;
    this.toolBar = toolBar;
    this.tvCorrect = tvCorrect;
    this.tvError = tvError;
    this.tvLable = tvLable;
    this.tvLableBottom = tvLableBottom;
    this.tvLableSe = tvLableSe;
    this.tvLogin = tvLogin;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static PasswordInputBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static PasswordInputBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the layout4 root comes back rather than parent, which
    // bind() needs for its ConstraintLayout cast.
    View root = inflater.inflate(ResourceIds.LayoutIds.layout4, parent, false);
    // Needs a non-null parent; the one-argument inflate passes null together with false, so it
    // never reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven child views are looked up in fixed order, and the first missing one ends the search.
   * rootView must be the ConstraintLayout root of that layout, or the final cast throws
   * ClassCastException.
   */
  @N_2
  public static PasswordInputBinding bind(@N_2 View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it holds the id that was not found.
      id = ResourceIds.ViewIds.viewId1;
      RelativeLayout btnNext = (RelativeLayout) q3.c.a(rootView, id);
      if (btnNext == null) {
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

      id = ResourceIds.ViewIds.viewId12;
      RelativeLayout rl = (RelativeLayout) q3.c.a(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) q3.c.a(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId15;
      TextView tvCorrect = (TextView) q3.c.a(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId17;
      TextView tvError = (TextView) q3.c.a(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId19;
      TextView tvLable = (TextView) q3.c.a(rootView, id);
      if (tvLable == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId20;
      TextView tvLableBottom = (TextView) q3.c.a(rootView, id);
      if (tvLableBottom == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId21;
      TextView tvLableSe = (TextView) q3.c.a(rootView, id);
      if (tvLableSe == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId23;
      TextView tvLogin = (TextView) q3.c.a(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      return new PasswordInputBinding((ConstraintLayout) rootView, btnNext, etPassword, ivEye,
          rl, toolBar, tvCorrect, tvError, tvLable, tvLableBottom, tvLableSe, tvLogin);
    }
    // Converts that id to its resource name for the message; if the id is not a known resource,
    // this call throws first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
