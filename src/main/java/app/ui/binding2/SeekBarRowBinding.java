/*
 * Keeps typed references to the views of the seek_bar_row layout, a ConstraintLayout root holding
 * two TextViews and a SeekBar. Both inflate overloads inflate that layout and pass its root to
 * bind. bind looks up each child by id and either returns a filled binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class SeekBarRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView leftTv;

  @NonNull
  public final TextView rightTv;

  @NonNull
  public final SeekBar seekBar;

  public SeekBarRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView leftTv,
      @NonNull TextView rightTv, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.leftTv = leftTv;
    this.rightTv = rightTv;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attachToParent false, so a parent only supplies layout parameters.
   * Attaching is done afterwards by addView, which needs a non-null parent when attachToParent is
   * true.
   */
  @NonNull
  public static SeekBarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.seek_bar_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup stores its id first, so a break leaves id at the first missing view. If right_tv
    // is absent, id is R.id.right_tv and seek_bar is never searched.
    missingId: {
      id = R.id.left_tv;
      TextView leftTv = ViewBindings.findChildViewById(rootView, id);
      if (leftTv == null) {
        break missingId;
      }

      id = R.id.right_tv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new SeekBarRowBinding((ConstraintLayout) rootView, leftTv, rightTv, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
