/*
 * Gives typed access to the views of the edit timeline layout, which mixes custom widgets such as
 * AudioEditView, CaptionLineView, BlueTimelineView and WordCardEditView with plain scroll and
 * layout containers. Unlike the other bindings here, inflate places the layout's views directly
 * into the caller's parent and then binds that parent, so the parent becomes the binding's root.
 * bind resolves every required child by its R.id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding3;

import ai.ixtero.caption.comm.widget.PfTextView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.widget.AudioEditView;
import ai.ixtero.caption.edit.widget.BlueTimelineView;
import ai.ixtero.caption.edit.widget.GarrevoLineView;
import ai.ixtero.caption.edit.widget.CaptionLineView;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import ai.ixtero.caption.edit.widget.EditMiniView;
import ai.ixtero.caption.edit.widget.VideoContent;
import ai.ixtero.caption.edit.widget.WordCardEditView;
import ai.ixtero.caption.edit.widget.WordEffectLineView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTimelineBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate this is the caller's parent, which is
   * why it is typed as plain View rather than a layout class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final NestedScrollView audioContainer;

  @NonNull
  public final AudioEditView audioViewEdit;

  @NonNull
  public final GarrevoLineView garrevoLine;

  @NonNull
  public final CaptionLineView captionLine;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditMiniView editMiniView;

  @NonNull
  public final FrameLayout flUnlock;

  @NonNull
  public final CustomHorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconPro;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout llAddAudio;

  @NonNull
  public final BlueTimelineView timeLineView;

  @NonNull
  public final VideoContent videoLine;

  @NonNull
  public final PfTextView voiceDesc;

  @NonNull
  public final NestedScrollView wordCardContainer;

  @NonNull
  public final WordCardEditView wordCardViewEdit;

  @NonNull
  public final WordEffectLineView wordEffectLine;

  /**
   * Stores the views without checks; only bind guarantees they are all non-null.
   */
  public EditTimelineBinding(@NonNull View rootView,
      @NonNull NestedScrollView audioContainer, @NonNull AudioEditView audioViewEdit,
      @NonNull GarrevoLineView garrevoLine, @NonNull CaptionLineView captionLine,
      @NonNull LinearLayout container, @NonNull EditMiniView editMiniView,
      @NonNull FrameLayout flUnlock, @NonNull CustomHorizontalScrollView horizontalScrollView,
      @NonNull ImageView icon, @NonNull ImageView iconPro, @NonNull ImageView ivAdd,
      @NonNull LinearLayout llAddAudio, @NonNull BlueTimelineView timeLineView,
      @NonNull VideoContent videoLine, @NonNull PfTextView voiceDesc,
      @NonNull NestedScrollView wordCardContainer, @NonNull WordCardEditView wordCardViewEdit,
      @NonNull WordEffectLineView wordEffectLine) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.audioViewEdit = audioViewEdit;
    this.garrevoLine = garrevoLine;
    this.captionLine = captionLine;
    this.container = container;
    this.editMiniView = editMiniView;
    this.flUnlock = flUnlock;
    this.horizontalScrollView = horizontalScrollView;
    this.icon = icon;
    this.iconPro = iconPro;
    this.ivAdd = ivAdd;
    this.llAddAudio = llAddAudio;
    this.timeLineView = timeLineView;
    this.videoLine = videoLine;
    this.voiceDesc = voiceDesc;
    this.wordCardContainer = wordCardContainer;
    this.wordCardViewEdit = wordCardViewEdit;
    this.wordEffectLine = wordEffectLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout is inflated into it; the explicit null check throws
   * before any inflation starts, even though the parameter is marked NonNull.
   */
  @NonNull
  public static EditTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated content to a non-null parent
    // and returns that parent, so its return value is not needed here.
    inflater.inflate(R.layout.edittimeline, parent);
    // Binds the parent rather than the inflated content, so the lookups search all of the parent's
    // descendants.
    return bind(parent);
  }

  /**
   * Looks up eighteen required views in field order; rootView can be any View, because nothing
   * here casts it to a layout type.
   */
  @NonNull
  public static EditTimelineBinding bind(@NonNull View rootView) {
    // Updated just before each lookup, so the throw below can name the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to one shared error path.
    missingId: {
      id = R.id.audioContainer;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this ID but a different class fails with ClassCastException, not the
      // missing-view error.
      NestedScrollView audioContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.audioViewEdit;
      AudioEditView audioViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (audioViewEdit == null) {
        break missingId;
      }

      id = R.id.garrevoLine;
      GarrevoLineView garrevoLine = ViewBindings.findChildViewById(rootView, id);
      if (garrevoLine == null) {
        break missingId;
      }

      id = R.id.captionLine;
      CaptionLineView captionLine = ViewBindings.findChildViewById(rootView, id);
      if (captionLine == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.editMiniView;
      EditMiniView editMiniView = ViewBindings.findChildViewById(rootView, id);
      if (editMiniView == null) {
        break missingId;
      }

      id = R.id.flUnlock;
      FrameLayout flUnlock = ViewBindings.findChildViewById(rootView, id);
      if (flUnlock == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      CustomHorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconPro;
      ImageView iconPro = ViewBindings.findChildViewById(rootView, id);
      if (iconPro == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.llAddAudio;
      LinearLayout llAddAudio = ViewBindings.findChildViewById(rootView, id);
      if (llAddAudio == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      BlueTimelineView timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.videoLine;
      VideoContent videoLine = ViewBindings.findChildViewById(rootView, id);
      if (videoLine == null) {
        break missingId;
      }

      id = R.id.voiceDesc;
      PfTextView voiceDesc = ViewBindings.findChildViewById(rootView, id);
      if (voiceDesc == null) {
        break missingId;
      }

      id = R.id.wordCardContainer;
      NestedScrollView wordCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (wordCardContainer == null) {
        break missingId;
      }

      id = R.id.wordCardViewEdit;
      WordCardEditView wordCardViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (wordCardViewEdit == null) {
        break missingId;
      }

      id = R.id.wordEffectLine;
      WordEffectLineView wordEffectLine = ViewBindings.findChildViewById(rootView, id);
      if (wordEffectLine == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null views, so every field of the
      // result is set.
      return new EditTimelineBinding(rootView, audioContainer, audioViewEdit, garrevoLine,
          captionLine, container, editMiniView, flUnlock, horizontalScrollView, icon, iconPro,
          ivAdd, llAddAudio, timeLineView, videoLine, voiceDesc, wordCardContainer, wordCardViewEdit,
          wordEffectLine);
    }
    // For instance, with no view for R.id.flUnlock, id holds that ID, the lookups from
    // horizontalScrollView onward are skipped, and getResourceName turns the ID into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
