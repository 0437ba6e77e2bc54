package app.ui.binding3;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.login.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class EmailVerifyBinding implements q3.b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final RelativeLayout btnNext;

  @N_2
  public final EditText etEmail;

  @N_2
  public final WidgetNormalTitleView toolBar;

  @N_2
  public final TextView tvLable;

  @N_2
  public final TextView tvLableBottom;

  @N_2
  public final TextView tvLableSe;

  @N_2
  public final TextView tvLogin;

  /**
   * Takes the views unchecked; bind() is what guarantees each one exists in the layout.
   */
  public EmailVerifyBinding(@N_2 ConstraintLayout rootView, @N_2 RelativeLayout btnNext,
      @N_2 EditText etEmail, @N_2 WidgetNormalTitleView toolBar, @N_2 TextView tvLable,
      @N_2 TextView tvLableBottom, @N_2 TextView tvLableSe, @N_2 TextView tvLogin) {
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
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static EmailVerifyBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static EmailVerifyBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout2 root that bind() expects.
    View root = inflater.inflate(ResourceIds.LayoutIds.layout2, parent, false);
    // parent must be non-null when attachToParent is true; the one-argument overload passes null
    // with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven lookups run in fixed order and stop at the first view not found; rootView must be a
   * ConstraintLayout for the final cast.
   */
  @N_2
  public static EmailVerifyBinding bind(@N_2 View rootView) {
    int id;
    missingId: {
      // id keeps the last looked-up id, which is the missing one when a break leaves the block.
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

      return new EmailVerifyBinding((ConstraintLayout) rootView, btnNext, etEmail, toolBar, tvLable,
          tvLableBottom, tvLableSe, tvLogin);
    }
    // The resource name identifies the missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
