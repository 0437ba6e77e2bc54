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

public final class AlbumItemBinding implements b_2 {
  @N_2
  public final ConstraintLayout rootView;
  @N_2
  public final TextView albumName;

  @N_2
  public final TextView videoCount;

  @N_2
  public final ImageView albumThumbnail;

  public AlbumItemBinding(@N_2 ConstraintLayout rootView, @N_2 ImageView ivAlbumThumbnail,
                          @N_2 TextView tvAlbumName, @N_2 TextView tvAlbumVideoCount) {
    this.rootView = rootView;
    this.albumThumbnail = ivAlbumThumbnail;
    this.albumName = tvAlbumName;
    this.videoCount = tvAlbumVideoCount;
  }

  @Override
  @N_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @N_2
  public static AlbumItemBinding inflate(@N_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @N_2
  public static AlbumItemBinding inflate(@N_2 LayoutInflater inflater,
      @P_2 ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching happens only through addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(ChooseResources.LayoutResources.albumItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @N_2
  public static AlbumItemBinding bind(@N_2 View rootView) {
    int id;
    // Each lookup stores its id before the null check, so a break leaves id holding the first
    // missing view, which the message below reports.
    missingId: {
      id = ChooseResources.IdResources.ivAlbumThumbnail;
      ImageView ivAlbumThumbnail = c.a(rootView, id);
      if (ivAlbumThumbnail == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.tvAlbumName;
      TextView tvAlbumName = c.a(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = ChooseResources.IdResources.tvAlbumVideoCount;
      TextView tvAlbumVideoCount = c.a(rootView, id);
      if (tvAlbumVideoCount == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AlbumItemBinding((ConstraintLayout) rootView, ivAlbumThumbnail, tvAlbumName,
          tvAlbumVideoCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
