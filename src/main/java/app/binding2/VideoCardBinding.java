/*
 * Binds the video_card layout, whose root is itself a CardView holding an aspect-ratio image and
 * two text views. Unlike the other fields, card is not looked up. bind casts the root to CardView
 * and stores that same object as both rootView and card. It then searches for the three children
 * by id and throws naming the first one missing.
 */
package app.binding2;

import ai.ixtero.caption.ai.video.view.AspectRatioImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class VideoCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * The same object as rootView; bind fills both from the root view.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final AspectRatioImageView image;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView idea;

  /**
   * cardView becomes card, imageView becomes image, txtDuation becomes duration and txtIdea
   * becomes idea.
   */
  public VideoCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull AspectRatioImageView imageView, @NonNull TextView txtDuation,
      @NonNull TextView txtIdea) {
    this.rootView = rootView;
    this.card = cardView;
    this.image = imageView;
    this.duration = txtDuation;
    this.idea = txtIdea;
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
    View root = inflater.inflate(R.layout.video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws a ClassCastException
      // even when every child is present, and the missing-view message is never reached.
      CardView cardView = (CardView) rootView;

      id = R.id.image_view;
      AspectRatioImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txt_duation;
      TextView txtDuation = ViewBindings.findChildViewById(rootView, id);
      if (txtDuation == null) {
        break missingId;
      }

      id = R.id.txt_idea;
      TextView txtIdea = ViewBindings.findChildViewById(rootView, id);
      if (txtIdea == null) {
        break missingId;
      }

      // The second cast of rootView repeats the first and cannot fail here, since the earlier cast
      // already succeeded.
      return new VideoCardBinding((CardView) rootView, cardView, imageView, txtDuation, txtIdea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
