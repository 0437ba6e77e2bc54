/*
 * Binds the score_dialog layout: a LinearLayout root, a StarBarView found by sbv_score and an info
 * TextView found by tv_info. inflate builds the tree and calls bind. bind looks up both ids in
 * order and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import ai.ixtero.caption.comm.widget.StarBarView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScoreDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A view with id sbv_score that is not a StarBarView fails at the assignment in bind with a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final StarBarView scoreBar;

  @NonNull
  public final TextView info;

  public ScoreDialogBinding(@NonNull LinearLayout rootView, @NonNull StarBarView scoreBar,
      @NonNull TextView info) {
    this.rootView = rootView;
    this.scoreBar = scoreBar;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. The explicit addView below attaches the view and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.score_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreDialogBinding bind(@NonNull View rootView) {
    int id;
    // If sbv_score is present but tv_info is not, id is R.id.tv_info when the break leaves the
    // block, so the message names tv_info.
    missingId: {
      id = R.id.sbv_score;
      StarBarView scoreBar = ViewBindings.findChildViewById(rootView, id);
      if (scoreBar == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new ScoreDialogBinding((LinearLayout) rootView, scoreBar, info);
    }
    // Reached only after a break; a lookup chain that succeeds has already returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
