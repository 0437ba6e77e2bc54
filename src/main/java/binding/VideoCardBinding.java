/*
 * Inflates R.layout.l_video_card, or wraps an existing root, and finds an image and two text views
 * by id beneath a CardView root. bind sets card from the root itself rather than by an id lookup,
 * so card and rootView refer to the same object.
 */
package binding;

import ai.ixtero.caption.ai.video.view.AspectRatioImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same view as rootView, set in bind by casting the root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final AspectRatioImageView image;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView idea;

  public VideoCardBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull AspectRatioImageView image, @NonNull TextView duration, @NonNull TextView idea) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.duration = duration;
    this.idea = idea;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.l_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing-id check runs.
      CardView card = (CardView) rootView;

      // id is set before each lookup so the break reports the first missing view. For example, if
      // tv_duration is absent, tv_idea is skipped and the message names tv_duration.
      id = R.id.image_view;
      AspectRatioImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tv_idea;
      TextView idea = ViewBindings.findChildViewById(rootView, id);
      if (idea == null) {
        break missingId;
      }

      // rootView and card both receive the same cast root.
      return new VideoCardBinding((CardView) rootView, card, image, duration, idea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
