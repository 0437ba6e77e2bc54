package app.ui.binding5;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.choose.ChooseResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;
import q3.c;

public final class MediaItemBinding implements b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final ImageView audioSelectTag;

  @N_2
  public final ConstraintLayout videoContainer;

  @N_2
  public final ImageView videoThumbnail;

  @N_2
  public final TextView videoIndex;

  @N_2
  public final TextView videoTime;

  @N_2
  public final FrameLayout videoTipLayout;

  @N_2
  public final ImageView videoTipIcon;

  public MediaItemBinding(@N_2 ConstraintLayout rootView,
                          @N_2 ImageView audioSelectTag, @N_2 ConstraintLayout videoContainer, @N_2 ImageView videoThumbnail,
                          @N_2 TextView videoIndex, @N_2 TextView videoTime,
                          @N_2 FrameLayout videoTipLayout, @N_2 ImageView videoTipIcon) {
    this.rootView = rootView;
    this.audioSelectTag = audioSelectTag;
    this.videoContainer = videoContainer;
    this.videoThumbnail = videoThumbnail;
    this.videoIndex = videoIndex;
    this.videoTime = videoTime;
    this.videoTipLayout = videoTipLayout;
    this.videoTipIcon = videoTipIcon;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static MediaItemBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static MediaItemBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so attaching happens only through addView below, which
    // needs a non-null parent. Passing parent anyway lets the inflated root take its layout
    // params.
    View root = inflater.inflate(ChooseResources.LayoutResources.mediaItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static MediaItemBinding bind(@N_2 View rootView) {
    int id;
    // All seven views are required. The first null from c.a breaks out with id naming that view,
    // and later lookups never run. Reordering these steps changes which view is reported when
    // several are absent.
    missingId: {
      id = ChooseResources.IdResources.audioSelect;
      ImageView audioSelectTag = c.a(rootView, id);
      if (audioSelectTag == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.container;
      ConstraintLayout videoContainer = c.a(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.img;
      ImageView videoThumbnail = c.a(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.number;
      TextView videoIndex = c.a(rootView, id);
      if (videoIndex == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.time;
      TextView videoTime = c.a(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.tip;
      FrameLayout videoTipLayout = c.a(rootView, id);
      if (videoTipLayout == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.videoPre;
      ImageView videoTipIcon = c.a(rootView, id);
      if (videoTipIcon == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout, so this layout must keep that root type.
      return new MediaItemBinding((ConstraintLayout) rootView, audioSelectTag, videoContainer,
          videoThumbnail, videoIndex, videoTime, videoTipLayout, videoTipIcon);
    }
    // The id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
