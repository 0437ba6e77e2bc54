/*
 * Gives typed access to the container, delete button, thumbnail and time label of the video item
 * layout. inflate creates the layout and passes it to bind. bind looks up the four children by id
 * and builds the holder, or throws naming the first id it cannot find.
 */
package app.ui.binding5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvofen.caption.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout videoContainer;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final TextView videoTime;

  /**
   * Fields are assigned straight from the arguments. bind supplies them in lookup order, with
   * deleteButton taken from R.id.delete and videoThumbnail from R.id.img.
   */
  public VideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout videoContainer, @NonNull ImageView deleteButton,
                          @NonNull ImageView videoThumbnail, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.videoContainer = videoContainer;
    this.deleteButton = deleteButton;
    this.videoThumbnail = videoThumbnail;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView only when requested keeps the returned view as the
    // item root, which bind needs.
    View root = inflater.inflate(R.layout.videoitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a shared failure exit: any null lookup breaks out with id left at
    // that view. For example, a missing R.id.delete skips the img and time lookups and reports
    // delete.
    missingId: {
      id = R.id.container;
      ConstraintLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      return new VideoItemBinding((ConstraintLayout) rootView, videoContainer, deleteButton,
          videoThumbnail, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
