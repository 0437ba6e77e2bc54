/*
 * Gives typed, final references to the views of the video-editing layout, so callers avoid
 * repeated id lookups. The two inflate overloads inflate that layout and pass its root to bind,
 * and bind can also be called on a view inflated elsewhere. bind resolves the children by id in a
 * fixed order and stops at the first absent one, throwing a NullPointerException that names its
 * id. It builds the binding only when every lookup succeeds. The root ConstraintLayout is stored
 * twice, as root and as editRoot, and no field can change after construction.
 */
package app.binding3;

import ai.ixtero.caption.edit.AppResourceIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

public final class EditVideoBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; editRoot holds the same instance.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout addCap;

  /**
   * Its class comes from the app's own dialog package; bind's typed local rejects a view of
   * another class under this id with ClassCastException rather than the missing-id message.
   */
  @androidx.annotation.NonNull
  public final ai.ixtero.caption.comm.dialog.AddCaptionView addCaptionView;

  @androidx.annotation.NonNull
  public final android.widget.ImageView back;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bigContainer;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout bigContainerType2;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.edit.widget.EditBottomView bottomView;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout changeCaptionContainer;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clEditArea;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.edit.widget.BlueEditView edit;

  /**
   * Same object as root. bind casts rootView for it instead of searching by id, because
   * findChildViewById only searches the root's descendants and would not match the root itself.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout editRoot;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout flFreeHeightPopup;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout fragmentContainer;

  /**
   * A ConstraintLayout Group, a helper view that applies its visibility to the views it
   * references; bind requires it like any other child.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group groupProgress;

  /**
   * Declared as plain View, so any view class carrying this id is accepted.
   */
  @androidx.annotation.NonNull
  public final android.view.View line;

  @androidx.annotation.NonNull
  public final android.view.View maskBg;

  @androidx.annotation.NonNull
  public final android.view.View pauseCenter;

  @androidx.annotation.NonNull
  public final android.widget.ImageView playCenter;

  @androidx.annotation.NonNull
  public final android.widget.SeekBar sbProgress;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.edit.widget.SocialMediaChooseView socialMediaChooseView;

  @androidx.annotation.NonNull
  public final android.view.View vEditProgressWhitePoint;

  @androidx.annotation.NonNull
  public final android.view.View vProgressCover;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.edit.widget.EditVideoOperateView videoOperateView;

  @androidx.annotation.NonNull
  public final ai.ixtero.caption.edit.widget.EditVideoView videoView;

  @androidx.annotation.NonNull
  public final android.view.View viewMask;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout wordEffectLineEditContainer;

  /**
   * Stores each argument as given, with no null checks. bind is the path that guarantees no
   * argument is null, and any direct caller must keep the NonNull contract itself. Argument order
   * must match the constructor call at the end of bind.
   */
  public EditVideoBinding(@androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout root,
      @androidx.annotation.NonNull android.widget.LinearLayout addCap,
      @androidx.annotation.NonNull ai.ixtero.caption.comm.dialog.AddCaptionView addCaptionView,
      @androidx.annotation.NonNull android.widget.ImageView back,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout bigContainer,
      @androidx.annotation.NonNull android.widget.FrameLayout bigContainerType2,
      @androidx.annotation.NonNull ai.ixtero.caption.edit.widget.EditBottomView bottomView,
      @androidx.annotation.NonNull android.widget.FrameLayout changeCaptionContainer,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout clEditArea,
      @androidx.annotation.NonNull ai.ixtero.caption.edit.widget.BlueEditView edit,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout editRoot,
      @androidx.annotation.NonNull android.widget.FrameLayout flFreeHeightPopup,
      @androidx.annotation.NonNull
      androidx.constraintlayout.widget.ConstraintLayout fragmentContainer,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Group groupProgress,
      @androidx.annotation.NonNull android.view.View line, @androidx.annotation.NonNull
      android.view.View maskBg, @androidx.annotation.NonNull android.view.View pauseCenter,
      @androidx.annotation.NonNull android.widget.ImageView playCenter,
      @androidx.annotation.NonNull android.widget.SeekBar sbProgress,
      @androidx.annotation.NonNull
      ai.ixtero.caption.edit.widget.SocialMediaChooseView socialMediaChooseView,
      @androidx.annotation.NonNull android.view.View vEditProgressWhitePoint,
      @androidx.annotation.NonNull android.view.View vProgressCover,
      @androidx.annotation.NonNull
      ai.ixtero.caption.edit.widget.EditVideoOperateView videoOperateView,
      @androidx.annotation.NonNull ai.ixtero.caption.edit.widget.EditVideoView videoView,
      @androidx.annotation.NonNull android.view.View viewMask,
      @androidx.annotation.NonNull android.widget.FrameLayout wordEffectLineEditContainer) {
    this.root = root;
    this.addCap = addCap;
    this.addCaptionView = addCaptionView;
    this.back = back;
    this.bigContainer = bigContainer;
    this.bigContainerType2 = bigContainerType2;
    this.bottomView = bottomView;
    this.changeCaptionContainer = changeCaptionContainer;
    this.clEditArea = clEditArea;
    this.edit = edit;
    this.editRoot = editRoot;
    this.flFreeHeightPopup = flFreeHeightPopup;
    this.fragmentContainer = fragmentContainer;
    this.groupProgress = groupProgress;
    this.line = line;
    this.maskBg = maskBg;
    this.pauseCenter = pauseCenter;
    this.playCenter = playCenter;
    this.sbProgress = sbProgress;
    this.socialMediaChooseView = socialMediaChooseView;
    this.vEditProgressWhitePoint = vEditProgressWhitePoint;
    this.vProgressCover = vProgressCover;
    this.videoOperateView = videoOperateView;
    this.videoView = videoView;
    this.viewMask = viewMask;
    this.wordEffectLineEditContainer = wordEffectLineEditContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    // Satisfies ViewBinding by returning the same ConstraintLayout that editRoot holds.
    return root;
  }

  @androidx.annotation.NonNull
  public static EditVideoBinding inflate(@androidx.annotation.NonNull
      LayoutInflater inflater) {
    // Without a parent, the root keeps no layout params from a parent until something adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EditVideoBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root, which bind
    // needs, rather than parent. parent is still passed so that the root gets layout params built
    // for that parent.
    View root = inflater.inflate(AppResourceIds.LayoutIds.editVideo, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Succeeds only if rootView is a ConstraintLayout that has every required id among its
   * descendants. It reads the view tree but never modifies it.
   */
  @androidx.annotation.NonNull
  public static EditVideoBinding bind(@androidx.annotation.NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order below. For example, if both back and videoView were absent, the
      // block would break at back and the message would name back's id.
      id = AppResourceIds.ViewIds.addCap;
      // findChildViewById returns null when rootView is not a ViewGroup, so such a root fails at
      // this first lookup and the message reports addCap.
      android.widget.LinearLayout addCap = ViewBindings.findChildViewById(rootView, id);
      if (addCap == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.addCaptionView;
      ai.ixtero.caption.comm.dialog.AddCaptionView addCaptionView = ViewBindings.findChildViewById(rootView, id);
      if (addCaptionView == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.back;
      // For typed lookups such as this ImageView, a view of the wrong class under the id throws
      // ClassCastException at the assignment instead of reaching the break.
      android.widget.ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.bigContainer;
      androidx.constraintlayout.widget.ConstraintLayout bigContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigContainer == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.bigContainerType2;
      android.widget.FrameLayout bigContainerType2 = ViewBindings.findChildViewById(rootView, id);
      if (bigContainerType2 == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.bottomView;
      ai.ixtero.caption.edit.widget.EditBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.changeCaptionContainer;
      android.widget.FrameLayout changeCaptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeCaptionContainer == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.clEditArea;
      androidx.constraintlayout.widget.ConstraintLayout clEditArea = ViewBindings.findChildViewById(rootView, id);
      if (clEditArea == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.edit;
      ai.ixtero.caption.edit.widget.BlueEditView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // No id is checked here. The unchecked cast throws ClassCastException if the root is a
      // ViewGroup of some other class, before the remaining lookups run.
      androidx.constraintlayout.widget.ConstraintLayout editRoot = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      // Setting id before each lookup, not after, keeps the reported name tied to the view whose
      // search just failed.
      id = AppResourceIds.ViewIds.flFreeHeightPopup;
      android.widget.FrameLayout flFreeHeightPopup = ViewBindings.findChildViewById(rootView, id);
      if (flFreeHeightPopup == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.fragmentContainer;
      androidx.constraintlayout.widget.ConstraintLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.groupProgress;
      androidx.constraintlayout.widget.Group groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.line;
      // As a plain View, this lookup checks only that the id is present, not the view's class; the
      // same holds for maskBg, pauseCenter, the two progress views and viewMask.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.maskBg;
      View maskBg = ViewBindings.findChildViewById(rootView, id);
      if (maskBg == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.pauseCenter;
      View pauseCenter = ViewBindings.findChildViewById(rootView, id);
      if (pauseCenter == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.playCenter;
      android.widget.ImageView playCenter = ViewBindings.findChildViewById(rootView, id);
      if (playCenter == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.sbProgress;
      // The progress bar is required like every other child, so a layout without this id cannot be
      // bound by this class.
      android.widget.SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.socialMediaChooseView;
      ai.ixtero.caption.edit.widget.SocialMediaChooseView socialMediaChooseView = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaChooseView == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vEditProgressWhitePoint;
      View vEditProgressWhitePoint = ViewBindings.findChildViewById(rootView, id);
      if (vEditProgressWhitePoint == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.vProgressCover;
      View vProgressCover = ViewBindings.findChildViewById(rootView, id);
      if (vProgressCover == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.videoOperateView;
      ai.ixtero.caption.edit.widget.EditVideoOperateView videoOperateView = ViewBindings.findChildViewById(rootView, id);
      if (videoOperateView == null) {
        break missingId;
      }

      // A view with this id that is not an EditVideoView fails with ClassCastException, not
      // through the missing-id path.
      id = AppResourceIds.ViewIds.videoView;
      ai.ixtero.caption.edit.widget.EditVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.viewMask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      id = AppResourceIds.ViewIds.wordEffectLineEditContainer;
      android.widget.FrameLayout wordEffectLineEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (wordEffectLineEditContainer == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. rootView is cast again for root, which yields
      // the same instance as editRoot.
      return new EditVideoBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, addCap,
          addCaptionView, back, bigContainer, bigContainerType2, bottomView, changeCaptionContainer,
          clEditArea, edit, editRoot, flFreeHeightPopup, fragmentContainer, groupProgress, line,
          maskBg, pauseCenter, playCenter, sbProgress, socialMediaChooseView, vEditProgressWhitePoint,
          vProgressCover, videoOperateView, videoView, viewMask, wordEffectLineEditContainer);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing required view as a NullPointerException, not as an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
