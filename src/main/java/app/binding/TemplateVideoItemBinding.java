package app.binding;

import Z0.N_2;
import Z0.P_2;

import E3.b_2;
import E3.c;

import ai.ixtero.caption.template.TemplateResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the views of one template video item, looked up once in bind.
 */
public final class TemplateVideoItemBinding implements b_2 {
  @N_2
  public final FrameLayout rootView;

  @N_2
  public final CardView cardView;

  @N_2
  public final FrameLayout contentFrame;

  @N_2
  public final ImageView coverImage;

  @N_2
  public final ImageView playButton;

  @N_2
  public final PlayerView videoView;

  /**
   * rootView and flContent may be the same object; bind passes the root for both.
   */
  public TemplateVideoItemBinding(@N_2 FrameLayout rootView, @N_2 CardView cardView,
      @N_2 FrameLayout flContent, @N_2 ImageView ivCover, @N_2 ImageView playBtn,
      @N_2 PlayerView videoView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentFrame = flContent;
    this.coverImage = ivCover;
    this.playButton = playBtn;
    this.videoView = videoView;
  }

  @Override
  @N_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @N_2
  public static TemplateVideoItemBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static TemplateVideoItemBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the inflated item is what gets bound; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(TemplateResources.TemplateLayoutResources.templateVideoItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static TemplateVideoItemBinding bind(@N_2 View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = TemplateResources.TemplateIdResources.cardView;
      CardView cardView = (CardView) c.a(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The content frame is the root view itself.
      FrameLayout flContent = (FrameLayout) rootView;

      // The content frame needs no lookup, so it can never be the missing view reported below.
      id = TemplateResources.TemplateIdResources.coverImage;
      ImageView ivCover = (ImageView) c.a(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.playButton;
      ImageView playBtn = (ImageView) c.a(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = TemplateResources.TemplateIdResources.videoView;
      PlayerView videoView = (PlayerView) c.a(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root, already cast to FrameLayout, fills both the root and the content frame slots.
      return new TemplateVideoItemBinding(flContent, cardView, flContent, ivCover,
          playBtn, videoView);
    }
    // Only reached through a break, with id naming the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
