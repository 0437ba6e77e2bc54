/*
 * Exposes the seven views of the media item layout as final fields: a ConstraintLayout row with a
 * selection tag, an inner container, a thumbnail, index and time labels, and a tip frame with its
 * icon. Callers either inflate, which hands the root to bind, or bind an existing root. bind looks
 * up every view and stops at the first one that is absent.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioSelectTag;

  @NonNull
  public final ConstraintLayout videoContainer;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final TextView videoIndex;

  @NonNull
  public final TextView videoTime;

  @NonNull
  public final FrameLayout videoTipLayout;

  @NonNull
  public final ImageView videoTipIcon;

  /**
   * Arguments arrive in the order bind finds the views, which is also the field order. Field names
   * differ from the ids, e.g. audioSelectTag comes from R.id.audioSelect and videoTipIcon from
   * R.id.videoPre.
   */
  public MediaItemBinding(@NonNull ConstraintLayout rootView,
                          @NonNull ImageView audioSelectTag, @NonNull ConstraintLayout videoContainer, @NonNull ImageView videoThumbnail,
                          @NonNull TextView videoIndex, @NonNull TextView videoTime,
                          @NonNull FrameLayout videoTipLayout, @NonNull ImageView videoTipIcon) {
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
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attachment waits for addView, so the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.mediaitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id always holds the one being tried. So if both img and
    // time are absent, the exception reports img, the earlier of the two.
    missingId: {
      id = R.id.audioSelect;
      ImageView audioSelectTag = ViewBindings.findChildViewById(rootView, id);
      if (audioSelectTag == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.number;
      TextView videoIndex = ViewBindings.findChildViewById(rootView, id);
      if (videoIndex == null) {
        break missingId;
      }

      id = R.id.time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      id = R.id.tip;
      FrameLayout videoTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoTipLayout == null) {
        break missingId;
      }

      id = R.id.videoPre;
      ImageView videoTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoTipIcon == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new MediaItemBinding((ConstraintLayout) rootView, audioSelectTag, videoContainer,
          videoThumbnail, videoIndex, videoTime, videoTipLayout, videoTipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
