/*
 * Collects typed references to the sixteen child views of a ConstraintLayout layout: two
 * CardViews, three FrameLayouts, three ImageViews, a LinearLayout, a RecyclerView, five TextViews
 * and an ExoPlayer PlayerView. Both inflate overloads inflate the layout resource and pass its
 * root to bind. bind looks up every child by id in a fixed order and passes them all to the
 * constructor. It returns a binding only when all sixteen were found, and otherwise throws a
 * NullPointerException naming the first id it could not resolve.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import cn.norvofen.caption.R;

public final class VideoResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final CardView cvVideo;

  @NonNull
  public final FrameLayout flDescView;

  @NonNull
  public final FrameLayout flGenError;

  @NonNull
  public final FrameLayout flPlay;

  /**
   * Looked up under R.id.j0, the same id the RoleList and SceneList bindings use for their check
   * icon.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final TextView tvErrorContent;

  @NonNull
  public final TextView tvImageToVideo;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvPreview;

  /**
   * Found under R.id.g3, the id that the Comparison, Confirm, GenerateChoice, ImageSelect and
   * SceneList bindings also use for their title.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * A PlayerView from the ExoPlayer UI library; this class only locates it and attaches no player
   * to it.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Takes the root followed by the sixteen children in field order, matching the call at the end
   * of bind. Many arguments share a type, so swapping two of the same type would still compile but
   * bind the wrong views; nothing here checks the values.
   */
  public VideoResultBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvImage,
      @NonNull CardView cvVideo, @NonNull FrameLayout flDescView, @NonNull FrameLayout flGenError,
      @NonNull FrameLayout flPlay, @NonNull ImageView ivCheck, @NonNull ImageView ivImage,
      @NonNull ImageView ivVideo, @NonNull LinearLayout llLoading, @NonNull RecyclerView rvVideos,
      @NonNull TextView tvErrorContent, @NonNull TextView tvImageToVideo,
      @NonNull TextView tvLoadingText, @NonNull TextView tvPreview, @NonNull TextView tvTitle,
      @NonNull PlayerView videoView) {
    this.root = rootView;
    this.cvImage = cvImage;
    this.cvVideo = cvVideo;
    this.flDescView = flDescView;
    this.flGenError = flGenError;
    this.flPlay = flPlay;
    this.ivCheck = ivCheck;
    this.ivImage = ivImage;
    this.ivVideo = ivVideo;
    this.llLoading = llLoading;
    this.rvVideos = rvVideos;
    this.tvErrorContent = tvErrorContent;
    this.tvImageToVideo = tvImageToVideo;
    this.tvLoadingText = tvLoadingText;
    this.tvPreview = tvPreview;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds layout params suited to parent but returns the
    // layout's own root, which bind requires; attaching, if wanted, happens next.
    View root = inflater.inflate(R.layout.r, parent, false);
    // parent is dereferenced when attaching, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // With sixteen lookups the reported id is always the first absent one in this order; e.g. if
    // llLoading and videoView are both missing, id stops at R.id.a1 and the lookups from rvVideos
    // onward are skipped.
    missingId: {
      id = R.id.C;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.D;
      CardView cvVideo = ViewBindings.findChildViewById(rootView, id);
      if (cvVideo == null) {
        break missingId;
      }

      id = R.id.O;
      FrameLayout flDescView = ViewBindings.findChildViewById(rootView, id);
      if (flDescView == null) {
        break missingId;
      }

      id = R.id.Q;
      FrameLayout flGenError = ViewBindings.findChildViewById(rootView, id);
      if (flGenError == null) {
        break missingId;
      }

      id = R.id.V;
      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, id);
      if (flPlay == null) {
        break missingId;
      }

      id = R.id.j0;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.s0;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.E0;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.a1;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.T1;
      RecyclerView rvVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvVideos == null) {
        break missingId;
      }

      id = R.id.x2;
      TextView tvErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorContent == null) {
        break missingId;
      }

      id = R.id.F2;
      TextView tvImageToVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvImageToVideo == null) {
        break missingId;
      }

      id = R.id.N2;
      TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingText == null) {
        break missingId;
      }

      id = R.id.T2;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.g3;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The PlayerView is sought last, so its absence is reported only when every other child was
      // found.
      id = R.id.q3;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new VideoResultBinding((ConstraintLayout) rootView, cvImage, cvVideo, flDescView,
          flGenError, flPlay, ivCheck, ivImage, ivVideo, llLoading, rvVideos, tvErrorContent,
          tvImageToVideo, tvLoadingText, tvPreview, tvTitle, videoView);
    }
    // getResourceName resolves the last id tried to its package:type/entry name, so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
