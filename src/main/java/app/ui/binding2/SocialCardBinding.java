/*
 * Gives typed fields for the social_card layout: a ConstraintLayout root with an inner
 * ConstraintLayout, a content TextView, three ImageViews, three label TextViews and a line View.
 * bind looks the nine children up one by one in declaration order and stops at the first ID it
 * cannot find, turning that ID into its resource name for a NullPointerException message. Both
 * inflate overloads inflate the layout and delegate to bind, so they fail the same way.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SocialCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout cardBoard;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView igIcon;

  @NonNull
  public final ImageView ttIcon;

  @NonNull
  public final ImageView ytbIcon;

  @NonNull
  public final TextView reelsLabel;

  @NonNull
  public final TextView shortsLabel;

  @NonNull
  public final TextView ttLabel;

  @NonNull
  public final View lineView;

  /**
   * Parameters map in order to igIcon, ttIcon, ytbIcon, reelsLabel, shortsLabel, ttLabel and
   * lineView.
   */
  public SocialCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardBoard, @NonNull TextView content,
      @NonNull ImageView icIg, @NonNull ImageView icTt, @NonNull ImageView icYtb,
      @NonNull TextView reels, @NonNull TextView shorts, @NonNull TextView tt,
      @NonNull View vLine) {
    this.root = rootView;
    this.cardBoard = cardBoard;
    this.content = content;
    this.igIcon = icIg;
    this.ttIcon = icTt;
    this.ytbIcon = icYtb;
    this.reelsLabel = reels;
    this.shortsLabel = shorts;
    this.ttLabel = tt;
    this.lineView = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SocialCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but with the parent's layout params; when attachToParent is true the
    // parent, which must be non-null, receives the view through addView.
    View root = inflater.inflate(R.layout.social_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialCardBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the failure path reports exactly the ID that was not found.
    int id;
    // Any missing child view breaks out here so that its ID can be reported.
    missingId: {
      id = R.id.CARD_BOARD;
      // The result of findChildViewById is cast to the declared type on assignment, so a
      // CARD_BOARD view that is not a ConstraintLayout throws ClassCastException rather than
      // breaking out.
      ConstraintLayout cardBoard = ViewBindings.findChildViewById(rootView, id);
      if (cardBoard == null) {
        break missingId;
      }

      id = R.id.CONTENT;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.IG_ICON;
      ImageView igIcon = ViewBindings.findChildViewById(rootView, id);
      if (igIcon == null) {
        break missingId;
      }

      id = R.id.TT_ICON;
      ImageView ttIcon = ViewBindings.findChildViewById(rootView, id);
      if (ttIcon == null) {
        break missingId;
      }

      id = R.id.YTB_ICON;
      ImageView ytbIcon = ViewBindings.findChildViewById(rootView, id);
      if (ytbIcon == null) {
        break missingId;
      }

      id = R.id.REELS_LABEL;
      TextView reelsLabel = ViewBindings.findChildViewById(rootView, id);
      if (reelsLabel == null) {
        break missingId;
      }

      id = R.id.SHORTS_LABEL;
      TextView shortsLabel = ViewBindings.findChildViewById(rootView, id);
      if (shortsLabel == null) {
        break missingId;
      }

      id = R.id.TT_LABEL;
      TextView ttLabel = ViewBindings.findChildViewById(rootView, id);
      if (ttLabel == null) {
        break missingId;
      }

      id = R.id.LINE_VIEW;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, since several parameters
      // share a type and a swap would still compile.
      return new SocialCardBinding((ConstraintLayout) rootView, cardBoard, content, igIcon, ttIcon,
          ytbIcon, reelsLabel, shortsLabel, ttLabel, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
