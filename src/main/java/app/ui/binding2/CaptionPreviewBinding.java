/*
 * Binds the caption_preview layout to typed fields: a ConstraintLayout root holding the live
 * window, the caption and word-card views, a drawing rect and its container, play and resize
 * buttons, a range seek bar, start and end time labels and two dividers. The inflate overloads
 * load the layout and pass its root to bind, which checks the children one at a time by ID. A
 * missing child stops the lookups at that point, and the ID being sought is named in a
 * NullPointerException. The binding is built only if every child is found.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.comm.widget.DrawRectParentView;
import ai.ixtero.caption.comm.widget.PfTextView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.jaygoo.widget.RangeSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CaptionPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The root view itself under a second name; bind fills it by casting the root, not by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout backgroundParent;

  @NonNull
  public final ConstraintLayout bigView;

  /**
   * Found under the captionContainer ID.
   */
  @NonNull
  public final CaptionView captionView;

  @NonNull
  public final View dividerHorizontal;

  @NonNull
  public final View dividerVertical;

  @NonNull
  public final DrawRect drawRect;

  @NonNull
  public final DrawRectParentView drawRectContainer;

  @NonNull
  public final PfTextView endTime;

  /**
   * Found under the gFullscreenViews ID; a ConstraintLayout Group is a helper that applies
   * visibility to the views it references, not a parent of them.
   */
  @NonNull
  public final Group fullscreenViews;

  @NonNull
  public final BlueLiveWindow liveWindow;

  @NonNull
  public final ImageView playBtn;

  /**
   * Found under the resize ID.
   */
  @NonNull
  public final ImageView resizeBtn;

  @NonNull
  public final RangeSeekBar seekBar;

  @NonNull
  public final PfTextView startTime;

  /**
   * Found under the wordCardContainer ID.
   */
  @NonNull
  public final WordCardView wordCardView;

  /**
   * Parameters are named after the layout IDs and arrive in the order bind looks them up; a few
   * are stored under different field names.
   */
  public CaptionPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundParent, @NonNull ConstraintLayout bigView,
      @NonNull CaptionView captionContainer, @NonNull View dividerHorizontal,
      @NonNull View dividerVertical, @NonNull DrawRect drawRect,
      @NonNull DrawRectParentView drawRectContainer, @NonNull PfTextView endTime,
      @NonNull Group gFullscreenViews, @NonNull BlueLiveWindow liveWindow,
      @NonNull ImageView playBtn, @NonNull ImageView resize,
      @NonNull RangeSeekBar seekBar, @NonNull PfTextView startTime,
      @NonNull WordCardView wordCardContainer) {
    this.rootView = rootView;
    this.backgroundParent = backgroundParent;
    this.bigView = bigView;
    this.captionView = captionContainer;
    this.dividerHorizontal = dividerHorizontal;
    this.dividerVertical = dividerVertical;
    this.drawRect = drawRect;
    this.drawRectContainer = drawRectContainer;
    this.endTime = endTime;
    this.fullscreenViews = gFullscreenViews;
    this.liveWindow = liveWindow;
    this.playBtn = playBtn;
    this.resizeBtn = resize;
    this.seekBar = seekBar;
    this.startTime = startTime;
    this.wordCardView = wordCardContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated view and uses the parent only for
    // layout params, so the optional add below keeps that view as the one handed to bind.
    View root = inflater.inflate(R.layout.caption_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptionPreviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw after it, and a successful
    // run never falls through because the block ends with a return.
    missingId: {
      // backgroundParent carries the root's own ID, so it is taken by a cast; findChildViewById
      // searches only below rootView and would not match the root.
      ConstraintLayout backgroundParent = (ConstraintLayout) rootView;

      id = R.id.bigView;
      ConstraintLayout bigView = ViewBindings.findChildViewById(rootView, id);
      if (bigView == null) {
        break missingId;
      }

      id = R.id.captionContainer;
      CaptionView captionContainer = ViewBindings.findChildViewById(rootView, id);
      if (captionContainer == null) {
        break missingId;
      }

      id = R.id.dividerHorizontal;
      View dividerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (dividerHorizontal == null) {
        break missingId;
      }

      id = R.id.dividerVertical;
      View dividerVertical = ViewBindings.findChildViewById(rootView, id);
      if (dividerVertical == null) {
        break missingId;
      }

      id = R.id.drawRect;
      DrawRect drawRect = ViewBindings.findChildViewById(rootView, id);
      if (drawRect == null) {
        break missingId;
      }

      id = R.id.drawRectContainer;
      DrawRectParentView drawRectContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawRectContainer == null) {
        break missingId;
      }

      id = R.id.endTime;
      PfTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.gFullscreenViews;
      Group gFullscreenViews = ViewBindings.findChildViewById(rootView, id);
      if (gFullscreenViews == null) {
        break missingId;
      }

      id = R.id.liveWindow;
      BlueLiveWindow liveWindow = ViewBindings.findChildViewById(rootView, id);
      if (liveWindow == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.resize;
      ImageView resize = ViewBindings.findChildViewById(rootView, id);
      if (resize == null) {
        break missingId;
      }

      id = R.id.seekBar;
      RangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.startTime;
      PfTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.wordCardContainer;
      WordCardView wordCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (wordCardContainer == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed.
      return new CaptionPreviewBinding((ConstraintLayout) rootView, backgroundParent, bigView,
          captionContainer, dividerHorizontal, dividerVertical, drawRect, drawRectContainer,
          endTime, gFullscreenViews, liveWindow, playBtn, resize, seekBar, startTime,
          wordCardContainer);
    }
    // Example: if the liveWindow lookup returns null, id still holds R.id.liveWindow,
    // getResourceName yields the full package:id/liveWindow name, and the message ends with it;
    // the IDs after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
