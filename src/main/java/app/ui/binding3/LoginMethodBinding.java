/*
 * Binds the loginMethod layout's ConstraintLayout root and seven children: two ImageViews, a
 * LinearLayout, a WidgetNormalTitleView and three TextViews. inflate builds
 * ResourceIds.LayoutIds.loginMethod and delegates to bind. bind looks each child up under its
 * ResourceIds.ViewIds entry and stops with a NullPointerException at the first one absent. The
 * LinearLayout field shares its name with the layout but is a separate child view, found under
 * viewId10.
 */
package app.ui.binding3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.login.ResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginMethodBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView loginBottom;

  @NonNull
  public final LinearLayout loginMethod;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvLastLogin;

  @NonNull
  public final TextView tvSignInTip;

  @NonNull
  public final ImageView ixtero;

  /**
   * Stores the views as passed with no checks, so only instances from bind() or inflate() are
   * known to be complete.
   */
  public LoginMethodBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView loginBottom, @NonNull LinearLayout loginMethod,
      @NonNull WidgetNormalTitleView toolBar, @NonNull TextView tvLastLogin,
      @NonNull TextView tvSignInTip, @NonNull ImageView ixtero) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out here so the loginMethod root, not parent, is returned and later cast.
    View root = inflater.inflate(ResourceIds.LayoutIds.loginMethod, parent, false);
    // parent is dereferenced here, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginMethodBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id for the error message after the block.
    int id;
    // Lookups follow the order below. If tvLastLogin is missing, control leaves with id at
    // viewId22 and the last two searches are skipped.
    missingId: {
      id = ResourceIds.ViewIds.viewId4;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId9;
      TextView loginBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginBottom == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId10;
      LinearLayout loginMethod = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginMethod == null) {
        break missingId;
      }

      // toolBar is looked up under viewId14 here, while the other bindings in this package use
      // viewId13 for their toolBar.
      id = ResourceIds.ViewIds.viewId14;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId22;
      TextView tvLastLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLastLogin == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId28;
      TextView tvSignInTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignInTip == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId30;
      ImageView ixtero = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ixtero == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if rootView has another type.
      return new LoginMethodBinding((ConstraintLayout) rootView, icon, loginBottom, loginMethod,
          toolBar, tvLastLogin, tvSignInTip, ixtero);
    }
    // Turns the missing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
