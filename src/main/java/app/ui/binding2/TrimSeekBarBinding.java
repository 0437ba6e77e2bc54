/*
 * Binds the trim_seek_bar layout under a ConstraintLayout top view: two ImageViews under close and
 * confirm, a BpRangeSeekBar under seek_bar and a RelativeLayout under top_view. inflate creates
 * the views and calls bind. bind searches those IDs in that order and stops at the first absent
 * one with a NullPointerException naming it. Otherwise it passes all of them to the constructor,
 * which stores them in final fields.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.BpRangeSeekBar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrimSeekBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView confirm;

  /**
   * Uses the same seek_bar ID as CaptionEditBinding, but here the view must be a BpRangeSeekBar.
   * The lookup result is cast to the declared type, so another class under that ID throws
   * ClassCastException in bind.
   */
  @NonNull
  public final BpRangeSeekBar seekBar;

  @NonNull
  public final RelativeLayout topView;

  public TrimSeekBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView confirm, @NonNull BpRangeSeekBar seekBar,
      @NonNull RelativeLayout topView) {
    this.root = rootView;
    this.close = close;
    this.confirm = confirm;
    this.seekBar = seekBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrimSeekBarBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a failed check it still names the ID that was not
    // found.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      ImageView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      BpRangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The top-view cast is the last step; it throws ClassCastException if the layout's top view
      // is not a ConstraintLayout.
      return new TrimSeekBarBinding((ConstraintLayout) rootView, close, confirm, seekBar, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TrimSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrimSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params; attaching happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.trim_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
