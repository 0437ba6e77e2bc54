/*
 * Binds the player_control layout: a ConstraintLayout root with pre, play, next and scale image
 * buttons and a PfTextView time label. bind looks up the five children by ID in a fixed order and
 * throws a NullPointerException naming the first missing ID. Otherwise it stores each child under
 * a field name with a Btn or Text suffix.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.PfTextView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ImageView preBtn;

  @NonNull
  public final ImageView scaleBtn;

  @NonNull
  public final PfTextView timeText;

  /**
   * Parameter names match the layout IDs next, play, pre, scale and time, and the fields add
   * suffixes to them.
   */
  public PlayerControlBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView next,
      @NonNull ImageView play, @NonNull ImageView pre, @NonNull ImageView scale,
      @NonNull PfTextView time) {
    this.rootView = rootView;
    this.nextBtn = next;
    this.playBtn = play;
    this.preBtn = pre;
    this.scaleBtn = scale;
    this.timeText = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for reporting: if both next and scale are missing, next is the one
      // named.
      id = R.id.next;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.pre;
      ImageView preBtn = ViewBindings.findChildViewById(rootView, id);
      if (preBtn == null) {
        break missingId;
      }

      id = R.id.scale;
      ImageView scaleBtn = ViewBindings.findChildViewById(rootView, id);
      if (scaleBtn == null) {
        break missingId;
      }

      // The time ID must resolve to a PfTextView here; findChildViewById returns the view typed to
      // the variable, so a view of another class fails with a ClassCastException.
      id = R.id.time;
      PfTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new PlayerControlBinding((ConstraintLayout) rootView, nextBtn, playBtn, preBtn,
          scaleBtn, timeText);
    }
    // Example: with play absent, next passes, id becomes R.id.play, the block breaks, and the
    // exception names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
