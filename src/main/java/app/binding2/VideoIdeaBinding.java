/*
 * Binds the video_idea layout: a LinearLayout root containing a card, a horizontal RecyclerView,
 * an aspect-ratio image and two text views. bind resolves all five children by id in order; here
 * the CardView is a child found by lookup rather than the root. A missing child stops bind with an
 * exception naming that id; otherwise every field of the returned binding is set.
 */
package app.binding2;

import ai.ixtero.caption.ai.video.view.AspectRatioImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class VideoIdeaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Holds the view found under horizontal_recycler_view; this class only stores it and sets no
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AspectRatioImageView image;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView idea;

  /**
   * horizontalRecyclerView is stored as recyclerView, imageView as image, txtDuation as duration
   * and txtIdea as idea.
   */
  public VideoIdeaBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull AspectRatioImageView imageView,
      @NonNull TextView txtDuation, @NonNull TextView txtIdea) {
    this.rootView = rootView;
    this.card = cardView;
    this.recyclerView = horizontalRecyclerView;
    this.image = imageView;
    this.duration = txtDuation;
    this.idea = txtIdea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoIdeaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoIdeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the LinearLayout root. Attaching happens
    // after inflation, so the returned view stays the root.
    View root = inflater.inflate(R.layout.video_idea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoIdeaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run card_view, horizontal_recycler_view, image_view, txt_duation, txt_idea. For
      // example, a tree holding only card_view and image_view breaks at horizontal_recycler_view,
      // and the later ids are not checked.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.horizontal_recycler_view;
      RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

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

      return new VideoIdeaBinding((LinearLayout) rootView, cardView, horizontalRecyclerView,
          imageView, txtDuation, txtIdea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
