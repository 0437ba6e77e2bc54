package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import L0.N_2;
import L0.P_2;
import q3.b_2;
import q3.c;

/**
 * Holds the views of R.layout.dialog_common. bind sets every field once, and each one is non-null
 * in a binding built that way.
 */
public final class DialogCommonBinding implements b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final ImageView ivDialogClose;

  @N_2
  public final TextView tvCancel;

  @N_2
  public final TextView tvConfirm;

  @N_2
  public final TextView tvDialogContent;

  @N_2
  public final TextView tvDialogTips;

  @N_2
  public final TextView tvDialogTitle;

  @N_2
  public final View viewDividerOne;

  @N_2
  public final View viewDividerTwo;

  public DialogCommonBinding(@N_2 ConstraintLayout rootView, @N_2 ImageView ivDialogClose,
      @N_2 TextView tvCancel, @N_2 TextView tvConfirm,
      @N_2 TextView tvDialogContent, @N_2 TextView tvDialogTips, @N_2 TextView tvDialogTitle,
      @N_2 View viewDividerOne, @N_2 View viewDividerTwo) {
    this.rootView = rootView;
    this.ivDialogClose = ivDialogClose;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTips = tvDialogTips;
    this.tvDialogTitle = tvDialogTitle;
    this.viewDividerOne = viewDividerOne;
    this.viewDividerTwo = viewDividerTwo;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static DialogCommonBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root afterwards, so bind always gets the
   * layout's own root rather than parent. If attachToParent is true and parent is null, addView
   * throws NullPointerException.
   */
  @N_2
  public static DialogCommonBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static DialogCommonBinding bind(@N_2 View rootView) {
    // Keeps the id under check so the exception after the block can name it. When several views
    // are absent, only the first one in this order is reported.
    int id;
    missingId: {
      id = R.id.iv_dialog_close;
      // Each cast requires the view with that id to have this type. A different widget type throws
      // ClassCastException even though the id exists.
      ImageView ivDialogClose = (ImageView) c.a(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) c.a(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) c.a(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = (TextView) c.a(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_tips;
      TextView tvDialogTips = (TextView) c.a(rootView, id);
      if (tvDialogTips == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) c.a(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.view_divider_one;
      View viewDividerOne = c.a(rootView, id);
      if (viewDividerOne == null) {
        break missingId;
      }

      id = R.id.view_divider_two;
      View viewDividerTwo = c.a(rootView, id);
      if (viewDividerTwo == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. Any other root type
      // throws ClassCastException here.
      return new DialogCommonBinding((ConstraintLayout) rootView, ivDialogClose, tvCancel,
          tvConfirm, tvDialogContent, tvDialogTips, tvDialogTitle, viewDividerOne, viewDividerTwo);
    }
    // Reached only through break, after c.a returned null for the id last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
