package app.ui.binding5;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.choose.ChooseResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import q3.b_2;
import q3.c;

public final class VideoItemBinding implements b_2 {
  @N_2
  public final ConstraintLayout rootView;

  @N_2
  public final ConstraintLayout videoContainer;

  @N_2
  public final ImageView deleteButton;

  @N_2
  public final ImageView videoThumbnail;

  @N_2
  public final TextView videoTime;

  public VideoItemBinding(@N_2 ConstraintLayout rootView, @N_2 ConstraintLayout videoContainer, @N_2 ImageView deleteButton,
                          @N_2 ImageView videoThumbnail, @N_2 TextView videoTime) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.deleteButton = deleteButton;
    this.videoThumbnail = videoThumbnail;
    this.videoTime = videoTime;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static VideoItemBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static VideoItemBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand when attachToParent is true, so parent must
    // then be non-null.
    View root = inflater.inflate(ChooseResources.LayoutResources.videoItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static VideoItemBinding bind(@N_2 View rootView) {
    int id;
    // Lookups run in field order. A null from c.a breaks out with id still set to that view, so
    // only the first missing view is reported.
    missingId: {
      id = ChooseResources.IdResources.container;
      ConstraintLayout videoContainer = c.a(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.delete;
      ImageView deleteButton = c.a(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.img;
      ImageView videoThumbnail = c.a(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.time;
      TextView videoTime = c.a(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // This needs a ConstraintLayout root; any other root type throws ClassCastException here.
      return new VideoItemBinding((ConstraintLayout) rootView, videoContainer, deleteButton,
          videoThumbnail, videoTime);
    }
    // The numeric id is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
