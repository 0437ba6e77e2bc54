/*
 * Binds the video card layout to typed view fields: a CardView, a cover image, a play button and a
 * PlayerView. inflate builds the tree from the layout resource and hands its root to bind. bind
 * resolves the children through ChildViews.findById in a fixed order and reports the first missing
 * one by resource name. The FrameLayout root also fills the content slot, so no child lookup is
 * done for it.
 */
package app.template.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import bindings.ChildViews;
import bindings.RootBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/** Holds the views of the video card layout. **/
public final class VideoCardBinding implements RootBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final PlayerView videoView;

  public VideoCardBinding(@NonNull FrameLayout root, @NonNull CardView cardView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivCover, @NonNull ImageView playBtn,
      @NonNull PlayerView videoView) {
    this.root = root;
    this.cardView = cardView;
    this.flContent = flContent;
    this.ivCover = ivCover;
    this.playBtn = playBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, then binds.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to attachToParent. A true value requires a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(ai.ixtero.caption.template.R.layout.video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The card view is checked first. A null result stops binding before any later lookups run.
      id = ai.ixtero.caption.template.R.id.card_view;
      CardView cardView = (CardView) ChildViews.findById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root view itself serves as the content container.
      FrameLayout flContent = (FrameLayout) rootView;

      // The content slot was filled without a lookup and cannot fail, so the next check is the
      // cover image.
      id = ai.ixtero.caption.template.R.id.iv_cover;
      ImageView ivCover = (ImageView) ChildViews.findById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.play_btn;
      ImageView playBtn = (ImageView) ChildViews.findById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = ai.ixtero.caption.template.R.id.video_view;
      PlayerView videoView = (PlayerView) ChildViews.findById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // root and flContent receive the same object, so changes made through either field act on
      // the same view.
      return new VideoCardBinding((FrameLayout) rootView, cardView, flContent, ivCover, playBtn,
          videoView);
    }
    // Reached only by a break. id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
