/*
 * Gives typed access to the frame_video layout's twelve views: a FrameLayout root, which also
 * serves as content, and eleven descendants found by ID, including an ExoPlayer PlayerView, a
 * CardView, three text views and several frames. Callers either inflate or pass an existing tree
 * to bind, which checks every required child in a fixed order and stops at the first one missing,
 * throwing NullPointerException with that ID's resource name. The binding is built only when all
 * eleven lookups succeed, so every field of a binding that bind returns is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class FrameVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView card;

  /**
   * Same object as rootView; bind assigns the root here rather than looking up a child.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout descView;

  @NonNull
  public final FrameLayout genError;

  @NonNull
  public final FrameLayout play;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout loading;

  /**
   * Declared as plain View, so a view of any type under mark_view satisfies the lookup.
   */
  @NonNull
  public final View mark;

  @NonNull
  public final TextView checkReason;

  @NonNull
  public final TextView errorContent;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final PlayerView video;

  public FrameVideoBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull FrameLayout content, @NonNull FrameLayout descView,
      @NonNull FrameLayout genError, @NonNull FrameLayout play, @NonNull ImageView image,
      @NonNull LinearLayout loading, @NonNull View mark, @NonNull TextView checkReason,
      @NonNull TextView errorContent, @NonNull TextView loadingText, @NonNull PlayerView video) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.descView = descView;
    this.genError = genError;
    this.play = play;
    this.image = image;
    this.loading = loading;
    this.mark = mark;
    this.checkReason = checkReason;
    this.errorContent = errorContent;
    this.loadingText = loadingText;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment so that bind runs on the same tree in both cases; a non-null
    // parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.frame_video, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameVideoBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to report its ID.
    int id;
    // Because id is reassigned before every lookup, after a break it still holds the ID that
    // failed; for example, if fl_play is absent, the card_view, fl_desc_view and fl_gen_error
    // lookups pass and the message names fl_play.
    missingId: {
      id = R.id.card_view;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The root itself serves as the content frame.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.fl_desc_view;
      FrameLayout descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.fl_gen_error;
      FrameLayout genError = ViewBindings.findChildViewById(rootView, id);
      if (genError == null) {
        break missingId;
      }

      id = R.id.fl_play;
      FrameLayout play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mark_view;
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.tv_check_reason;
      TextView checkReason = ViewBindings.findChildViewById(rootView, id);
      if (checkReason == null) {
        break missingId;
      }

      id = R.id.tv_error_content;
      TextView errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }

      id = R.id.tv_loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The last check; reaching the constructor below means all eleven children were found.
      id = R.id.video_view;
      PlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the cast root passed as rootView
      // while content carries the same object.
      return new FrameVideoBinding((FrameLayout) rootView, card, content, descView, genError, play,
          image, loading, mark, checkReason, errorContent, loadingText, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
