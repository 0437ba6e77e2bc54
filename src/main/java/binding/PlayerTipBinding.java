/*
 * Gives typed access to the player_tip layout: a close icon, two ExoPlayer PlayerView widgets and
 * a confirm label under a LinearLayout root. Both inflate overloads inflate the layout and pass
 * the root to bind. bind checks ivClose, playerAdvance, playerBasic and tvGotIt in that order, and
 * builds the holder only when all four exist. Otherwise it throws with the resource name of the
 * first absent view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

public final class PlayerTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * advancePlayer and basicPlayer are both PlayerView, so only their ids tell them apart. Swapping
   * them compiles but shows each player in the wrong place.
   */
  @NonNull
  public final PlayerView advancePlayer;

  @NonNull
  public final PlayerView basicPlayer;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView gotItLabel;

  /**
   * The constructor takes the close icon before the two players, which differs from the field
   * declaration order.
   */
  public PlayerTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull PlayerView advancePlayer, @NonNull PlayerView basicPlayer, @NonNull TextView gotItLabel) {
    this.rootView = rootView;
    this.close = close;
    this.advancePlayer = advancePlayer;
    this.basicPlayer = basicPlayer;
    this.gotItLabel = gotItLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, 
      boolean attachToParent) {
    // attachToParent is always false here. The flag is applied afterwards by addView, which throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.player_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTipBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Only reached after ivClose was found. If both ivClose and playerAdvance are absent, the
      // error reports ivClose.
      id = R.id.playerAdvance;
      PlayerView advancePlayer = ViewBindings.findChildViewById(rootView, id);
      if (advancePlayer == null) {
        break missingId;
      }

      id = R.id.playerBasic;
      PlayerView basicPlayer = ViewBindings.findChildViewById(rootView, id);
      if (basicPlayer == null) {
        break missingId;
      }

      id = R.id.tvGotIt;
      TextView gotItLabel = ViewBindings.findChildViewById(rootView, id);
      if (gotItLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown.
      return new PlayerTipBinding((LinearLayout) rootView, close, advancePlayer, basicPlayer,
          gotItLabel);
    }
    // Builds the message from the resource name of the id that failed last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
