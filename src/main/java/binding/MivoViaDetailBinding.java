/*
 * Gives direct references to the child views of the ai_video_detail layout, so callers can reach
 * each child without repeated findViewById calls. Both inflate methods build the hierarchy from
 * that layout and pass its root to bind. bind looks up each required child by id, stops at the
 * first one that is absent, and otherwise hands every view to the constructor. When built through
 * bind, rootView and rootLayout are the same RelativeLayout, the top of the hierarchy.
 */
package binding;

import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

import com.google.android.exoplayer2.ui.PlayerView;

public final class MivoViaDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View titleBarPlaceholder;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final TextView tvAspectRatio;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvGenerateScript;

  @NonNull
  public final TextView tvIdea;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvMotion;

  @NonNull
  public final TextView tvStyle;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final PlayerView videoView;

  public MivoViaDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivPlay, @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlVideo,
      @NonNull RelativeLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull View titleBarPlaceholder, @NonNull WidgetNormalTitleView toolBar,
      @NonNull TextView tvAspectRatio, @NonNull TextView tvDuration,
      @NonNull TextView tvGenerateScript, @NonNull TextView tvIdea, @NonNull TextView tvLanguage,
      @NonNull TextView tvModel, @NonNull TextView tvMotion, @NonNull TextView tvStyle,
      @NonNull TextView tvVoice, @NonNull PlayerView videoView) {
    // The constructor only stores references and checks nothing; bind does the checking before
    // calling it.
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.progressBar = progressBar;
    this.rlVideo = rlVideo;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.titleBarPlaceholder = titleBarPlaceholder;
    this.toolBar = toolBar;
    this.tvAspectRatio = tvAspectRatio;
    this.tvDuration = tvDuration;
    this.tvGenerateScript = tvGenerateScript;
    this.tvIdea = tvIdea;
    this.tvLanguage = tvLanguage;
    this.tvModel = tvModel;
    this.tvMotion = tvMotion;
    this.tvStyle = tvStyle;
    this.tvVoice = tvVoice;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout type rather than ViewBinding's plain View, so callers can use
    // layout methods without a cast.
    return rootView;
  }

  @NonNull
  public static MivoViaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MivoViaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent. A non-null parent still supplies layout params for that root. Attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.ai_video_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MivoViaDetailBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup. After an early exit it still names the view that was not
    // found.
    int id;
    // Each null result breaks out of this labeled block, so the first missing id in this order is
    // the one reported. For example, if both tv_idea and tv_voice are absent, the message names
    // tv_idea.
    missingId: {
      id = R.id.iv_cover;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when no view carries the id.
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, not with the
      // missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBarPlaceholder;
      View titleBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titleBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolBar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_aspect_ratio;
      TextView tvAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvAspectRatio == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_generate_script;
      TextView tvGenerateScript = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerateScript == null) {
        break missingId;
      }

      id = R.id.tv_idea;
      TextView tvIdea = ViewBindings.findChildViewById(rootView, id);
      if (tvIdea == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_motion;
      TextView tvMotion = ViewBindings.findChildViewById(rootView, id);
      if (tvMotion == null) {
        break missingId;
      }

      id = R.id.tv_style;
      TextView tvStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvStyle == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This is reached only when every lookup above found its view. The root goes in twice, as
      // rootView and as rootLayout.
      return new MivoViaDetailBinding((RelativeLayout) rootView, ivCover, ivPlay, progressBar,
          rlVideo, rootLayout, scrollView, titleBarPlaceholder, toolBar, tvAspectRatio, tvDuration,
          tvGenerateScript, tvIdea, tvLanguage, tvModel, tvMotion, tvStyle, tvVoice, videoView);
    }
    // Converts the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
