/*
 * Gives typed access to the views of the works_panel layout. The inflate methods inflate that
 * layout and pass its root to bind; bind can also be called on a root inflated elsewhere. bind
 * finds each required child by id in a fixed order and hands the results to the constructor, which
 * only stores them. Any missing child stops construction with an exception that names it, so no
 * instance exists with an unset view.
 */
package app.ui.binding;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

public final class WorksPanelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivLayoutChange;

  @NonNull
  public final LinearLayout llCompleted;

  @NonNull
  public final LinearLayout llDraft;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llNew;

  @NonNull
  public final LinearLayout llNewProject;

  @NonNull
  public final LinearLayout llOperate;

  /**
   * Not a separate child: bind sets it by casting the root, so it and rootView refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout nsWorks;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public final TextView tvCompletedNum;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDraft;

  @NonNull
  public final TextView tvDraftNum;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectCount;

  /**
   * Declared as plain View, as vDraftLine is below, so the lookup accepts any kind of view under
   * that id.
   */
  @NonNull
  public final View vCompletedLine;

  @NonNull
  public final View vDraftLine;

  @NonNull
  public final ViewPager2 vpWorks;

  /**
   * Performs no validation and only stores its arguments; bind, the caller shown, is what ensures
   * none of them is null.
   */
  public WorksPanelBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clTitle,
      @NonNull ImageView ivEdit, @NonNull ImageView ivLayoutChange,
      @NonNull LinearLayout llCompleted, @NonNull LinearLayout llDraft,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llNew,
      @NonNull LinearLayout llNewProject, @NonNull LinearLayout llOperate,
      @NonNull RelativeLayout nsWorks, @NonNull TextView tvCompleted,
      @NonNull TextView tvCompletedNum, @NonNull TextView tvDelete, @NonNull TextView tvDraft,
      @NonNull TextView tvDraftNum, @NonNull TextView tvSelectAll, @NonNull TextView tvSelectCount,
      @NonNull View vCompletedLine, @NonNull View vDraftLine, @NonNull ViewPager2 vpWorks) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivEdit = ivEdit;
    this.ivLayoutChange = ivLayoutChange;
    this.llCompleted = llCompleted;
    this.llDraft = llDraft;
    this.llEdit = llEdit;
    this.llNew = llNew;
    this.llNewProject = llNewProject;
    this.llOperate = llOperate;
    this.nsWorks = nsWorks;
    this.tvCompleted = tvCompleted;
    this.tvCompletedNum = tvCompletedNum;
    this.tvDelete = tvDelete;
    this.tvDraft = tvDraft;
    this.tvDraftNum = tvDraftNum;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectCount = tvSelectCount;
    this.vCompletedLine = vCompletedLine;
    this.vDraftLine = vDraftLine;
    this.vpWorks = vpWorks;
  }

  /**
   * Returns the root as a RelativeLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not applied, and the view is returned
   * unattached.
   */
  @NonNull
  public static WorksPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call below
   * dereferences it.
   */
  @NonNull
  public static WorksPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, while a non-null parent still
    // supplies its layout params; attaching is then done explicitly so bind sees the layout root.
    View root = inflater.inflate(R.layout.works_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorksPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id leaves the block.
    int id;
    // id is updated before each lookup, so when any check breaks out of the block it still holds
    // the id that failed. For example, a root lacking ll_edit leaves after cl_title, iv_edit,
    // iv_layout_change, ll_completed and ll_draft were found, with id equal to R.id.ll_edit.
    missingId: {
      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_layout_change;
      ImageView ivLayoutChange = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutChange == null) {
        break missingId;
      }

      id = R.id.ll_completed;
      LinearLayout llCompleted = ViewBindings.findChildViewById(rootView, id);
      if (llCompleted == null) {
        break missingId;
      }

      id = R.id.ll_draft;
      LinearLayout llDraft = ViewBindings.findChildViewById(rootView, id);
      if (llDraft == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_new;
      LinearLayout llNew = ViewBindings.findChildViewById(rootView, id);
      if (llNew == null) {
        break missingId;
      }

      id = R.id.ll_new_project;
      LinearLayout llNewProject = ViewBindings.findChildViewById(rootView, id);
      if (llNewProject == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = ViewBindings.findChildViewById(rootView, id);
      if (llOperate == null) {
        break missingId;
      }

      // The root is taken as this view by casting. A root of another type throws a
      // ClassCastException here, after the nine lookups above have passed.
      RelativeLayout nsWorks = (RelativeLayout) rootView;

      id = R.id.tv_completed;
      TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleted == null) {
        break missingId;
      }

      id = R.id.tv_completed_num;
      TextView tvCompletedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedNum == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_draft;
      TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
      if (tvDraft == null) {
        break missingId;
      }

      id = R.id.tv_draft_num;
      TextView tvDraftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDraftNum == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_select_count;
      TextView tvSelectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCount == null) {
        break missingId;
      }

      id = R.id.v_completed_line;
      View vCompletedLine = ViewBindings.findChildViewById(rootView, id);
      if (vCompletedLine == null) {
        break missingId;
      }

      id = R.id.v_draft_line;
      View vDraftLine = ViewBindings.findChildViewById(rootView, id);
      if (vDraftLine == null) {
        break missingId;
      }

      id = R.id.vp_works;
      ViewPager2 vpWorks = ViewBindings.findChildViewById(rootView, id);
      if (vpWorks == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; rootView and nsWorks are passed as the
      // same object.
      return new WorksPanelBinding((RelativeLayout) rootView, clTitle, ivEdit, ivLayoutChange,
          llCompleted, llDraft, llEdit, llNew, llNewProject, llOperate, nsWorks, tvCompleted,
          tvCompletedNum, tvDelete, tvDraft, tvDraftNum, tvSelectAll, tvSelectCount, vCompletedLine,
          vDraftLine, vpWorks);
    }
    // The numeric id is turned into its package:type/entry resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing child therefore surfaces as this NullPointerException, never as a null return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
