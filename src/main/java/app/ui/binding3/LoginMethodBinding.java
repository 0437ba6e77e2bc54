package app.ui.binding3;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.login.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoginMethodBinding implements q3.b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final ImageView icon;

  @N_2
  public final TextView loginBottom;

  @N_2
  public final LinearLayout loginMethod;

  @N_2
  public final WidgetNormalTitleView toolBar;

  @N_2
  public final TextView tvLastLogin;

  @N_2
  public final TextView tvSignInTip;

  @N_2
  public final ImageView ixtero;

  /**
   * Does no checks of its own; instances from bind() have every view present.
   */
  public LoginMethodBinding(@N_2 ConstraintLayout rootView, @N_2 ImageView icon,
      @N_2 TextView loginBottom, @N_2 LinearLayout loginMethod,
      @N_2 WidgetNormalTitleView toolBar, @N_2 TextView tvLastLogin,
      @N_2 TextView tvSignInTip, @N_2 ImageView ixtero) {
    this.rootView = rootView;
    this.icon = icon;
    this.loginBottom = loginBottom;
    this.loginMethod = loginMethod;
    this.toolBar = toolBar;
    this.tvLastLogin = tvLastLogin;
    this.tvSignInTip = tvSignInTip;
    this.ixtero = ixtero;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static LoginMethodBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static LoginMethodBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is left out here so the layout3 root, not parent, is returned and later cast.
    View root = inflater.inflate(ResourceIds.LayoutIds.layout3, parent, false);
    if (attachToParent) {
      // parent is null on the single-argument path, which always passes false here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seven child views are required; the first one absent stops the lookups and the rest are not
   * searched. The cast needs rootView to be a ConstraintLayout.
   */
  @N_2
  public static LoginMethodBinding bind(@N_2 View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view that was not found.
      id = ResourceIds.ViewIds.viewId4;
      ImageView icon = (ImageView) q3.c.a(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId9;
      TextView loginBottom = (TextView) q3.c.a(rootView, id);
      if (loginBottom == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId10;
      LinearLayout loginMethod = (LinearLayout) q3.c.a(rootView, id);
      if (loginMethod == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId14;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) q3.c.a(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId22;
      TextView tvLastLogin = (TextView) q3.c.a(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId28;
      TextView tvSignInTip = (TextView) q3.c.a(rootView, id);
      if (tvSignInTip == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId30;
      ImageView ixtero = (ImageView) q3.c.a(rootView, id);
      if (ixtero == null) {
        break missingId;
      }

      return new LoginMethodBinding((ConstraintLayout) rootView, icon, loginBottom, loginMethod,
          toolBar, tvLastLogin, tvSignInTip, ixtero);
    }
    // Names the missing view from its id; an id unknown to the resources throws from here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
