/*
 * Keeps typed references to the nineteen children of the speaker_search layout, whose root is a
 * RelativeLayout: an EditText, a FrameLayout, three ImageViews, four LinearLayouts, two
 * RecyclerViews, two RelativeLayouts and six TextViews. inflate creates the view tree and passes
 * its root to bind. bind finds every child by id in a fixed order and only then calls the
 * constructor. A single missing child makes bind throw NullPointerException, so bind never returns
 * a binding with a null field.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class SpeakerSearchBinding implements ViewBinding {
  /**
   * The same view object passed to bind, returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivDragView;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final LinearLayout llChooseLanguage;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llNoResult;

  @NonNull
  public final LinearLayout llPexels;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearSearch;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchInDiffLanguage;

  @NonNull
  public final TextView tvTips;

  /**
   * Assigns its arguments without checks; bind is the path that verifies them against the layout.
   */
  public SpeakerSearchBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSearch,
      @NonNull FrameLayout flTop, @NonNull ImageView ivClear, @NonNull ImageView ivDragView,
      @NonNull ImageView ivLanguage, @NonNull LinearLayout llChooseLanguage,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llNoResult,
      @NonNull LinearLayout llPexels, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlLanguage, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvLanguage, @NonNull TextView tvApply, @NonNull TextView tvCancel,
      @NonNull TextView tvClearSearch, @NonNull TextView tvSearch,
      @NonNull TextView tvSearchInDiffLanguage, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.flTop = flTop;
    this.ivClear = ivClear;
    this.ivDragView = ivDragView;
    this.ivLanguage = ivLanguage;
    this.llChooseLanguage = llChooseLanguage;
    this.llLoading = llLoading;
    this.llNoResult = llNoResult;
    this.llPexels = llPexels;
    this.recyclerView = recyclerView;
    this.rlLanguage = rlLanguage;
    this.rlSearch = rlSearch;
    this.rvLanguage = rvLanguage;
    this.tvApply = tvApply;
    this.tvCancel = tvCancel;
    this.tvClearSearch = tvClearSearch;
    this.tvSearch = tvSearch;
    this.tvSearchInDiffLanguage = tvSearchInDiffLanguage;
    this.tvTips = tvTips;
  }

  /**
   * Returns the root typed as RelativeLayout, narrowing the View return type of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so layout parameters declared on the root in the layout are not
   * applied and the view stays unattached.
   */
  @NonNull
  public static SpeakerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling the inflater with attach true would return the parent instead of the inflated root.
   * Passing false and adding afterwards keeps root pointing at the layout's own root for bind,
   * while a non-null parent still supplies layout parameters. attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static SpeakerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speaker_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerSearchBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Every miss breaks out to the code after this block, where id still holds the id whose lookup
    // failed, because each id is assigned before its search. With nineteen lookups in order, the
    // first miss wins: if iv_clear and tv_tips are both absent, only iv_clear is reported.
    missingId: {
      id = R.id.et_search;
      // findChildViewById searches the children of rootView, not rootView itself. Its generic
      // result is cast on assignment, so a view of the wrong class with this id throws
      // ClassCastException.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_top;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_drag_view;
      ImageView ivDragView = ViewBindings.findChildViewById(rootView, id);
      if (ivDragView == null) {
        break missingId;
      }

      id = R.id.iv_language;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ll_choose_language;
      LinearLayout llChooseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llChooseLanguage == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_no_result;
      LinearLayout llNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llNoResult == null) {
        break missingId;
      }

      id = R.id.ll_pexels;
      LinearLayout llPexels = ViewBindings.findChildViewById(rootView, id);
      if (llPexels == null) {
        break missingId;
      }

      // recycler_view and rv_language are both RecyclerViews and differ only by id, so swapping
      // the ids in the layout would swap the fields without any error.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_language;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      // tv_cancel is also looked up in SpeakerPanelBinding. findChildViewById only searches under
      // this rootView, so the two layouts do not interfere.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear_search;
      TextView tvClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvClearSearch == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_in_diff_language;
      TextView tvSearchInDiffLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInDiffLanguage == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast assumes the inflated root is a
      // RelativeLayout.
      return new SpeakerSearchBinding((RelativeLayout) rootView, etSearch, flTop, ivClear, ivDragView, ivLanguage, llChooseLanguage, llLoading, llNoResult, llPexels, recyclerView, rlLanguage, rlSearch, rvLanguage, tvApply, tvCancel, tvClearSearch, tvSearch, tvSearchInDiffLanguage, tvTips);
    }
    // The id becomes its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
