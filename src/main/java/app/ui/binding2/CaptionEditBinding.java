/*
 * Binds the caption_edit layout's views to typed final fields, so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands its top view to bind.
 * bind looks up each required child ID in a fixed order and passes them all to the constructor.
 * The first ID not found ends the search and is reported by resource name in a
 * NullPointerException. The top view must be a ConstraintLayout, and it fills both root and
 * innerRoot; the binding holds views only and keeps no other state.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.CustomCheckBox;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import ai.ixtero.caption.edit.caption.EmojiEditView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.RangeSeekBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, so a host can take the layout's top view from getRoot.
 */
public final class CaptionEditBinding implements ViewBinding {
  /**
   * Top view of the layout; bind fills this field and innerRoot with the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout dividerView;

  @NonNull
  public final EmojiEditView emojiEdit;

  @NonNull
  public final FrameLayout flEmojiWrapper;

  /**
   * Found under R.id.one; radioTwo and radioThree come from R.id.two and R.id.three.
   */
  @NonNull
  public final RadioButton radioOne;

  /**
   * Set from the constructor's second ConstraintLayout argument; bind passes rootView here too, so
   * this is the same object as root unless the constructor is called directly.
   */
  @NonNull
  public final ConstraintLayout innerRoot;

  /**
   * Found under R.id.row; rvList and saveText come from R.id.rv and R.id.save.
   */
  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final RangeSeekBar seekBar;

  @NonNull
  public final LinearLayout singleLayout;

  @NonNull
  public final CustomCheckBox singleAuto;

  /**
   * Found under R.id.single_rb, not R.id.single, which backs singleLayout.
   */
  @NonNull
  public final RadioGroup singleGroup;

  /**
   * Found under R.id.speed_tv; topLayout comes from R.id.top_view and transLayout from R.id.trans.
   */
  @NonNull
  public final TextView speedText;

  @NonNull
  public final RadioButton radioThree;

  @NonNull
  public final WidgetNormalTitleView toolBar;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView totalBtn;

  @NonNull
  public final LinearLayout totalPro;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ConstraintLayout transLayout;

  @NonNull
  public final CustomCheckBox transAuto;

  @NonNull
  public final LinearLayout transSpeed;

  @NonNull
  public final CustomCheckBox transTrans;

  @NonNull
  public final RadioButton radioTwo;

  public CaptionEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dividerView, @NonNull EmojiEditView emojiEdit,
      @NonNull FrameLayout flEmojiWrapper, @NonNull RadioButton one,
      @NonNull ConstraintLayout root, @NonNull ImageView row,
      @NonNull RecyclerView rv, @NonNull TextView save,
      @NonNull RangeSeekBar seekBar, @NonNull LinearLayout single,
      @NonNull CustomCheckBox singleAuto, @NonNull RadioGroup singleRb,
      @NonNull TextView speedTv, @NonNull RadioButton three,
      @NonNull WidgetNormalTitleView toolBar, @NonNull LinearLayout topView,
      @NonNull ImageView totalBtn, @NonNull LinearLayout totalPro,
      @NonNull TextView totalTime, @NonNull ConstraintLayout trans,
      @NonNull CustomCheckBox transAuto, @NonNull LinearLayout transSpeed,
      @NonNull CustomCheckBox transTrans, @NonNull RadioButton two) {
    this.root = rootView;
    this.dividerView = dividerView;
    this.emojiEdit = emojiEdit;
    this.flEmojiWrapper = flEmojiWrapper;
    this.radioOne = one;
    this.innerRoot = root;
    this.rowIcon = row;
    this.rvList = rv;
    this.saveText = save;
    this.seekBar = seekBar;
    this.singleLayout = single;
    this.singleAuto = singleAuto;
    this.singleGroup = singleRb;
    this.speedText = speedTv;
    this.radioThree = three;
    this.toolBar = toolBar;
    this.topLayout = topView;
    this.totalBtn = totalBtn;
    this.totalPro = totalPro;
    this.totalTime = totalTime;
    this.transLayout = trans;
    this.transAuto = transAuto;
    this.transSpeed = transSpeed;
    this.transTrans = transTrans;
    this.radioTwo = two;
  }

  /**
   * Returns the ConstraintLayout the layout was inflated into, the view to attach to a window or
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Each lookup writes its ID into id before searching, so when a break leaves the labeled block,
   * id names the view that was missing. Example: if the layout has divider_view and emoji_edit but
   * lacks fl_emoji_wrapper, the third check breaks and the exception names fl_emoji_wrapper; later
   * IDs are never searched.
   */
  @NonNull
  public static CaptionEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_view;
      // findChildViewById searches rootView's descendants and returns null when none has the ID,
      // which each null check below relies on.
      LinearLayout dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.emoji_edit;
      EmojiEditView emojiEdit = ViewBindings.findChildViewById(rootView, id);
      if (emojiEdit == null) {
        break missingId;
      }

      id = R.id.fl_emoji_wrapper;
      FrameLayout flEmojiWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flEmojiWrapper == null) {
        break missingId;
      }

      id = R.id.one;
      RadioButton radioOne = ViewBindings.findChildViewById(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      // This cast reports no ID; a top view of another type throws ClassCastException, and only
      // after the four lookups above have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.row;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // The found view is cast to the declared type, so a view of another class under seek_bar
      // throws ClassCastException here rather than a missing-ID error.
      RangeSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.single;
      LinearLayout singleLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleLayout == null) {
        break missingId;
      }

      id = R.id.single_auto;
      CustomCheckBox singleAuto = ViewBindings.findChildViewById(rootView, id);
      if (singleAuto == null) {
        break missingId;
      }

      id = R.id.single_rb;
      RadioGroup singleGroup = ViewBindings.findChildViewById(rootView, id);
      if (singleGroup == null) {
        break missingId;
      }

      id = R.id.speed_tv;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.three;
      RadioButton radioThree = ViewBindings.findChildViewById(rootView, id);
      if (radioThree == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      WidgetNormalTitleView toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.total_btn;
      ImageView totalBtn = ViewBindings.findChildViewById(rootView, id);
      if (totalBtn == null) {
        break missingId;
      }

      id = R.id.total_pro;
      LinearLayout totalPro = ViewBindings.findChildViewById(rootView, id);
      if (totalPro == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.trans;
      ConstraintLayout transLayout = ViewBindings.findChildViewById(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = R.id.trans_auto;
      CustomCheckBox transAuto = ViewBindings.findChildViewById(rootView, id);
      if (transAuto == null) {
        break missingId;
      }

      id = R.id.trans_speed;
      LinearLayout transSpeed = ViewBindings.findChildViewById(rootView, id);
      if (transSpeed == null) {
        break missingId;
      }

      id = R.id.trans_trans;
      CustomCheckBox transTrans = ViewBindings.findChildViewById(rootView, id);
      if (transTrans == null) {
        break missingId;
      }

      id = R.id.two;
      RadioButton radioTwo = ViewBindings.findChildViewById(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      // root is passed twice, once as the binding's root and once as innerRoot.
      return new CaptionEditBinding(root, dividerView, emojiEdit, flEmojiWrapper, radioOne, root,
          rowIcon, rvList, saveText, seekBar, singleLayout, singleAuto, singleGroup, speedText,
          radioThree, toolBar, topLayout, totalBtn, totalPro, totalTime, transLayout, transAuto,
          transSpeed, transTrans, radioTwo);
    }
    // Reached only by a break; getResourceName gives the package-qualified name for the ID, in the
    // form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CaptionEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the top view gets no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // and the view is added below. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.caption_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing ID throws with the view already added to parent.
    return bind(root);
  }
}
