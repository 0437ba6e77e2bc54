/*
 * Binds the verify_code screen: a title bar, a title, the code entry view, an error line, resend
 * and submit buttons, and a login link. inflate builds the layout and bind finds each view by id
 * in order. A returned binding has all seven child fields set; a missing id instead stops bind
 * with a NullPointerException naming that id.
 */
package app.ui.binding3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.login.VerificationCodeView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

/** Binding of the e-mail code screen (layout verify_code). */
public final class VerifyCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WidgetNormalTitleView toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * A VerificationCodeView rather than a stock widget. bind takes whatever view has R.id.code_view
   * as this type, so a layout that puts another widget under that id fails with a
   * ClassCastException.
   */
  @NonNull
  public final VerificationCodeView codeView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView resendButton;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView loginLink;

  public VerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull WidgetNormalTitleView toolbar,
      @NonNull TextView titleText, @NonNull VerificationCodeView codeView,
      @NonNull TextView errorText, @NonNull TextView resendButton,
      @NonNull TextView submitButton, @NonNull TextView loginLink) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.codeView = codeView;
    this.errorText = errorText;
    this.resendButton = resendButton;
    this.submitButton = submitButton;
    this.loginLink = loginLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so no container supplies layout params for the
   * root.
   */
  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, since the inflater would then return parent. The root is
    // added by hand below instead, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      WidgetNormalTitleView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.code_view;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.resend_button;
      TextView resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.login_link;
      TextView loginLink = ViewBindings.findChildViewById(rootView, id);
      if (loginLink == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root must be a ConstraintLayout for
      // this cast to succeed.
      return new VerifyCodeBinding((ConstraintLayout) rootView, toolbar, titleText, codeView,
          errorText, resendButton, submitButton, loginLink);
    }
    // id still holds the id of the lookup that broke out of the block, and it is named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
