/*
 * Holds typed references to the thumbnail, name and video-count views of the album item layout so
 * callers skip repeated lookups. Either inflate the layout through an inflate method, which then
 * calls bind, or pass an already inflated root to bind directly; both routes throw if a required
 * view is absent.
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

public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;
  @NonNull
  public final TextView albumName;

  @NonNull
  public final TextView videoCount;

  @NonNull
  public final ImageView albumThumbnail;

  /**
   * The parameter order (thumbnail, name, count) differs from the field order; bind passes the
   * views in the order it looks them up.
   */
  public AlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlbumThumbnail,
                          @NonNull TextView tvAlbumName, @NonNull TextView tvAlbumVideoCount) {
    this.rootView = rootView;
    this.albumThumbnail = ivAlbumThumbnail;
    this.albumName = tvAlbumName;
    this.videoCount = tvAlbumVideoCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand afterwards, so bind
    // receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.albumitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a null result breaks out with id holding the
    // first missing view. For example, a layout lacking tvAlbumName fails there even if the other
    // two views exist.
    missingId: {
      id = R.id.ivAlbumThumbnail;
      ImageView ivAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumbnail == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tvAlbumVideoCount;
      TextView tvAlbumVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumVideoCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind throws a ClassCastException for any other
      // root type.
      return new AlbumItemBinding((ConstraintLayout) rootView, ivAlbumThumbnail, tvAlbumName,
          tvAlbumVideoCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
