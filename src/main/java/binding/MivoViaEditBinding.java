/*
 * Binds the views of the ai_video_edit layout to typed fields whose root is a FrameLayout. The
 * inflate overloads create the hierarchy and delegate to bind. bind resolves each child by id in a
 * fixed order and either constructs the binding or throws at the first id it cannot find. When
 * built through bind, the field root holds the same object as rootView.
 */
package binding;

import ai.ixtero.caption.ai.video.view.MivoViaBackgroundMusicView;
import ai.ixtero.caption.ai.video.view.MivoViaBottomEditView;
import ai.ixtero.caption.ai.video.view.MivoViaDetailLoadingView;
import ai.ixtero.caption.ai.video.view.MivoViaEditVideoView;
import ai.ixtero.caption.ai.video.view.MivoViaVideoLineView;
import ai.ixtero.caption.edit.widget.ExportView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class MivoViaEditBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MivoViaBackgroundMusicView backgroundMusic;

  @NonNull
  public final FrameLayout bigContainer;

  @NonNull
  public final MivoViaBottomEditView bottomEditView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final MivoViaEditVideoView editVideo;

  @NonNull
  public final ExportView exportView;

  @NonNull
  public final FrameLayout flProContainer;

  @NonNull
  public final FrameLayout flReport;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final MivoViaDetailLoadingView loadingView;

  @NonNull
  public final RelativeLayout rlReport;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvExport;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final MivoViaVideoLineView videoLine;

  public MivoViaEditBinding(@NonNull FrameLayout rootView,
      @NonNull MivoViaBackgroundMusicView backgroundMusic, @NonNull FrameLayout bigContainer,
      @NonNull MivoViaBottomEditView bottomEditView, @NonNull ConstraintLayout containerView,
      @NonNull MivoViaEditVideoView editVideo, @NonNull ExportView exportView,
      @NonNull FrameLayout flProContainer, @NonNull FrameLayout flReport,
      @NonNull ImageView ivBack, @NonNull ImageView ivReport,
      @NonNull MivoViaDetailLoadingView loadingView, @NonNull RelativeLayout rlReport,
      @NonNull FrameLayout root, @NonNull TextView tvExport, @NonNull TextView tvReport,
      @NonNull MivoViaVideoLineView videoLine) {
    // Plain assignment of each view; no null or type check is made here.
    this.rootView = rootView;
    this.backgroundMusic = backgroundMusic;
    this.bigContainer = bigContainer;
    this.bottomEditView = bottomEditView;
    this.containerView = containerView;
    this.editVideo = editVideo;
    this.exportView = exportView;
    this.flProContainer = flProContainer;
    this.flReport = flReport;
    this.ivBack = ivBack;
    this.ivReport = ivReport;
    this.loadingView = loadingView;
    this.rlReport = rlReport;
    this.root = root;
    this.tvExport = tvExport;
    this.tvReport = tvReport;
    this.videoLine = videoLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed to FrameLayout so callers skip a cast.
    return rootView;
  }

  @NonNull
  public static MivoViaEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MivoViaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without adding
    // the view yet. The view returned is the layout root itself.
    View root = inflater.inflate(R.layout.ai_video_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would call addView on null, so callers must pass
      // a parent in that case.
      parent.addView(root);
    }
    // The root is already in parent before bind runs, so a missing child throws after the view was
    // attached.
    return bind(root);
  }

  @NonNull
  public static MivoViaEditBinding bind(@NonNull View rootView) {
    // Tracks the id of the most recent lookup, so the code after the block knows which view was
    // missing.
    int id;
    // Any failed lookup jumps past the return to the throw below. Lookups run in this order, so if
    // flReport and tv_report are both gone, flReport is the one reported.
    missingId: {
      id = R.id.backgroundMusic;
      // The result is null when no descendant of rootView has this id; the root itself is not
      // searched.
      MivoViaBackgroundMusicView backgroundMusic = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMusic == null) {
        break missingId;
      }

      id = R.id.bigContainer;
      FrameLayout bigContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigContainer == null) {
        break missingId;
      }

      id = R.id.bottomEditView;
      MivoViaBottomEditView bottomEditView = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditView == null) {
        break missingId;
      }

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.editVideo;
      MivoViaEditVideoView editVideo = ViewBindings.findChildViewById(rootView, id);
      if (editVideo == null) {
        break missingId;
      }

      id = R.id.exportView;
      ExportView exportView = ViewBindings.findChildViewById(rootView, id);
      if (exportView == null) {
        break missingId;
      }

      id = R.id.flProContainer;
      FrameLayout flProContainer = ViewBindings.findChildViewById(rootView, id);
      if (flProContainer == null) {
        break missingId;
      }

      id = R.id.flReport;
      FrameLayout flReport = ViewBindings.findChildViewById(rootView, id);
      if (flReport == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MivoViaDetailLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rl_report;
      RelativeLayout rlReport = ViewBindings.findChildViewById(rootView, id);
      if (rlReport == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup; a non-FrameLayout root ends in
      // ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tv_export;
      TextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.videoLine;
      MivoViaVideoLineView videoLine = ViewBindings.findChildViewById(rootView, id);
      if (videoLine == null) {
        break missingId;
      }

      // Only reached once all fifteen id lookups returned a view. The root is passed as both
      // rootView and root.
      return new MivoViaEditBinding((FrameLayout) rootView, backgroundMusic, bigContainer,
          bottomEditView, containerView, editVideo, exportView, flProContainer, flReport, ivBack,
          ivReport, loadingView, rlReport, root, tvExport, tvReport, videoLine);
    }
    // getResourceName gives the full resource name of the failing id for the message; it throws on
    // its own if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout lacked a required child, so no binding is returned at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
