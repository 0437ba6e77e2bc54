/*
 * Wraps relative_player: a RelativeLayout root over a plain View, an ImageView, an ExoPlayer
 * PlayerView and a TextView. bind looks each up by ID in the order base_line, iv_close, play,
 * tv_text, breaking to the error path at the first missing one; inflate creates the view tree,
 * optionally attaches it to a parent, and then calls bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class RelativePlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View baseLine;

  @NonNull
  public final ImageView close;

  /**
   * Stored as player but found under the play ID.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final TextView text;

  public RelativePlayerBinding(@NonNull RelativeLayout rootView, @NonNull View baseLine,
      @NonNull ImageView close, @NonNull PlayerView player, @NonNull TextView text) {
    this.rootView = rootView;
    this.baseLine = baseLine;
    this.close = close;
    this.player = player;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; a non-null parent still supplies layout parameters,
    // and attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.relative_player, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativePlayerBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.base_line;
      View baseLine = ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The lookup is generic, so the PlayerView type is enforced only at this assignment; a view
      // with this ID of another type fails here with ClassCastException.
      id = R.id.play;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new RelativePlayerBinding((RelativeLayout) rootView, baseLine, close, player, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
