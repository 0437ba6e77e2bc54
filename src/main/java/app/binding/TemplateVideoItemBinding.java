/*
 * Holds typed references to the video template item: a card, a cover image, a play button and an
 * ExoPlayer PlayerView inside a FrameLayout root. inflate builds the layout and delegates to bind,
 * which checks four children by id and throws naming the first that is missing. The content frame
 * is not looked up but taken from the root itself.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;

public final class TemplateVideoItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final PlayerView videoView;

  /**
   * The constructor takes rootView and flContent separately, but bind passes the same FrameLayout
   * for both, so rootView and contentFrame refer to one object.
   */
  public TemplateVideoItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivCover, @NonNull ImageView playBtn,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentFrame = flContent;
    this.coverImage = ivCover;
    this.playButton = playBtn;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateVideoItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateVideoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = TemplateResources.TemplateIdResources.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The content frame is the root view itself.
      FrameLayout flContent = (FrameLayout) rootView;

      // The root has already been cast to FrameLayout above, so a root of another type fails with
      // ClassCastException once the card is found and before the cover image is checked.
      id = TemplateResources.TemplateIdResources.coverImage;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.playButton;
      ImageView playBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.videoView;
      PlayerView videoView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new TemplateVideoItemBinding(flContent, cardView, flContent, ivCover,
          playBtn, videoView);
    }
    // id still holds the id whose lookup returned null; a missing play button, for example, leaves
    // id as playButton, and the video view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
