/*
 * Binds the passwordInput layout, exposing its ConstraintLayout root and eleven children as public
 * final fields: two RelativeLayouts, an EditText, an ImageView, a WidgetNormalTitleView and six
 * TextViews. inflate builds ResourceIds.LayoutIds.passwordInput, optionally adds it to a parent,
 * and hands the root to bind. bind resolves each child in a fixed order through
 * ResourceIds.ViewIds. It either returns a binding with all eleven found or throws a
 * NullPointerException naming the first one missing.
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

public final class PasswordInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnNext;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvCorrect;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLable;

  @NonNull
  public final TextView tvLableBottom;

  @NonNull
  public final TextView tvLableSe;

  @NonNull
  public final TextView tvLogin;

  public PasswordInputBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout btnNext,
      @NonNull EditText etPassword, @NonNull ImageView ivEye,
      @NonNull RelativeLayout rl, @NonNull WidgetNormalTitleView toolBar,
      @NonNull TextView tvCorrect, @NonNull TextView tvError, @NonNull TextView tvLable,
      @NonNull TextView tvLableBottom, @NonNull TextView tvLableSe, @NonNull TextView tvLogin) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to the constructor, the ConstraintLayout that bind() cast.
    return rootView;
  }

  @NonNull
  public static PasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the passwordInput root comes back rather than parent, which
    // bind() needs for its ConstraintLayout cast.
    View root = inflater.inflate(ResourceIds.LayoutIds.passwordInput, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordInputBinding bind(@NonNull View rootView) {
    // Set before every lookup so the failure path knows which view was absent.
    int id;
    // The eleven lookups run top to bottom and the first null breaks out. A layout without
    // tvCorrect, for example, leaves id at viewId15, and tvError through tvLogin are not searched.
    missingId: {
      id = ResourceIds.ViewIds.viewId1;
      RelativeLayout btnNext = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // rl is found under viewId12 and btnNext under viewId1, so the two RelativeLayout fields
      // come from separate ids.
      id = ResourceIds.ViewIds.viewId12;
      RelativeLayout rl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId13;
      WidgetNormalTitleView toolBar = (WidgetNormalTitleView) ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId15;
      TextView tvCorrect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCorrect == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.viewId17;
      TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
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

      // Reached only when all eleven views exist; a root that is not a ConstraintLayout fails the
      // cast with ClassCastException.
      return new PasswordInputBinding((ConstraintLayout) rootView, btnNext, etPassword, ivEye,
          rl, toolBar, tvCorrect, tvError, tvLable, tvLableBottom, tvLableSe, tvLogin);
    }
    // getResourceName turns the id into package:type/entry text; an id these Resources lack would
    // throw Resources.NotFoundException rather than this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
