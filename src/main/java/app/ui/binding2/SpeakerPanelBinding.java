/*
 * Keeps typed references to the views of the speaker_panel layout, whose root is a RelativeLayout
 * holding four FrameLayouts, a nested RelativeLayout, a RecyclerView and two TextViews. Callers
 * either inflate the layout through one of the two inflate overloads or hand an existing root to
 * bind. Both paths end in bind, which checks that all eight children exist before the constructor
 * runs.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class SpeakerPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flCreateSpeaker;

  @NonNull
  public final FrameLayout flDelete;

  @NonNull
  public final FrameLayout flRename;

  @NonNull
  public final FrameLayout flTitle;

  @NonNull
  public final RelativeLayout rlOperate;

  @NonNull
  public final RecyclerView rvSpeaker;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  /**
   * Stores the views as given and checks nothing, so only instances built by bind are known to
   * match the layout.
   */
  public SpeakerPanelBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flCreateSpeaker,
      @NonNull FrameLayout flDelete, @NonNull FrameLayout flRename,
      @NonNull FrameLayout flTitle, @NonNull RelativeLayout rlOperate,
      @NonNull RecyclerView rvSpeaker, @NonNull TextView tvCancel, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.flCreateSpeaker = flCreateSpeaker;
    this.flDelete = flDelete;
    this.flRename = flRename;
    this.flTitle = flTitle;
    this.rlOperate = rlOperate;
    this.rvSpeaker = rvSpeaker;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static SpeakerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speaker_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerPanelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order and stop at the first miss. With fl_delete and tv_save both
    // absent, id ends at R.id.fl_delete and the message names only that one.
    missingId: {
      id = R.id.fl_create_speaker;
      // findChildViewById is generic, so the assignment casts the result. A view with this id but
      // of another class throws ClassCastException rather than being reported as missing.
      FrameLayout flCreateSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (flCreateSpeaker == null) {
        break missingId;
      }

      id = R.id.fl_delete;
      FrameLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      id = R.id.fl_rename;
      FrameLayout flRename = ViewBindings.findChildViewById(rootView, id);
      if (flRename == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.rl_operate;
      RelativeLayout rlOperate = ViewBindings.findChildViewById(rootView, id);
      if (rlOperate == null) {
        break missingId;
      }

      id = R.id.rv_speaker;
      RecyclerView rvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new SpeakerPanelBinding((RelativeLayout) rootView, flCreateSpeaker, flDelete, flRename,
          flTitle, rlOperate, rvSpeaker, tvCancel, tvSave);
    }
    // getResourceName turns the int id into its package-qualified name for the message, and throws
    // Resources.NotFoundException for an id with no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
