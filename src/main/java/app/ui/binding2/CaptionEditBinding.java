package app.ui.binding2;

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

import q3.b_2;
import q3.c;

/**
 * Binding for caption_edit, with 24 child views plus the root. Field names differ from the IDs in
 * places: one, two and three become radioOne, radioTwo and radioThree. Likewise rv, save,
 * speed_tv, single_rb and trans become rvList, saveText, speedText, singleGroup and transLayout.
 */
public final class CaptionEditBinding implements b_2 {
  @L0.N_2
  public final ConstraintLayout root;

  @L0.N_2
  public final LinearLayout dividerView;

  @L0.N_2
  public final EmojiEditView emojiEdit;

  @L0.N_2
  public final FrameLayout flEmojiWrapper;

  @L0.N_2
  public final RadioButton radioOne;

  /**
   * Always the same object as root, since bind passes the root view for both.
   */
  @L0.N_2
  public final ConstraintLayout innerRoot;

  @L0.N_2
  public final ImageView rowIcon;

  @L0.N_2
  public final RecyclerView rvList;

  @L0.N_2
  public final TextView saveText;

  @L0.N_2
  public final RangeSeekBar seekBar;

  @L0.N_2
  public final LinearLayout singleLayout;

  @L0.N_2
  public final CustomCheckBox singleAuto;

  @L0.N_2
  public final RadioGroup singleGroup;

  @L0.N_2
  public final TextView speedText;

  @L0.N_2
  public final RadioButton radioThree;

  @L0.N_2
  public final WidgetNormalTitleView toolBar;

  @L0.N_2
  public final LinearLayout topLayout;

  @L0.N_2
  public final ImageView totalBtn;

  @L0.N_2
  public final LinearLayout totalPro;

  @L0.N_2
  public final TextView totalTime;

  @L0.N_2
  public final ConstraintLayout transLayout;

  @L0.N_2
  public final CustomCheckBox transAuto;

  @L0.N_2
  public final LinearLayout transSpeed;

  @L0.N_2
  public final CustomCheckBox transTrans;

  @L0.N_2
  public final RadioButton radioTwo;

  /**
   * Arguments are positional and many share a type, such as the three RadioButtons and three
   * CustomCheckBoxes. Swapping two of them still compiles but binds the wrong view. Note that two
   * comes last, after transTrans.
   */
  public CaptionEditBinding(@L0.N_2 ConstraintLayout rootView,
      @L0.N_2 LinearLayout dividerView, @L0.N_2 EmojiEditView emojiEdit,
      @L0.N_2 FrameLayout flEmojiWrapper, @L0.N_2 RadioButton one,
      @L0.N_2 ConstraintLayout root, @L0.N_2 ImageView row,
      @L0.N_2 RecyclerView rv, @L0.N_2 TextView save,
      @L0.N_2 RangeSeekBar seekBar, @L0.N_2 LinearLayout single,
      @L0.N_2 CustomCheckBox singleAuto, @L0.N_2 RadioGroup singleRb,
      @L0.N_2 TextView speedTv, @L0.N_2 RadioButton three,
      @L0.N_2 WidgetNormalTitleView toolBar, @L0.N_2 LinearLayout topView,
      @L0.N_2 ImageView totalBtn, @L0.N_2 LinearLayout totalPro,
      @L0.N_2 TextView totalTime, @L0.N_2 ConstraintLayout trans,
      @L0.N_2 CustomCheckBox transAuto, @L0.N_2 LinearLayout transSpeed,
      @L0.N_2 CustomCheckBox transTrans, @L0.N_2 RadioButton two) {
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

  @Override
  @L0.N_2
  public ConstraintLayout getRoot() {
    return root;
  }

  @L0.N_2
  public static CaptionEditBinding bind(@L0.N_2 View rootView) {
    int id;
    // Lookups run in constructor order. The first null result leaves the block, and id then names
    // that view in the exception.
    missingId: {
      id = ai.ixtero.caption.edit.ResourceIds.Ids.divider_view;
      LinearLayout dividerView = c.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.emoji_edit;
      EmojiEditView emojiEdit = c.a(rootView, id);
      if (emojiEdit == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.fl_emoji_wrapper;
      FrameLayout flEmojiWrapper = c.a(rootView, id);
      if (flEmojiWrapper == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.one;
      RadioButton radioOne = c.a(rootView, id);
      if (radioOne == null) {
        break missingId;
      }

      // The cast sits between lookups. A wrong root type surfaces as ClassCastException only after
      // divider_view, emoji_edit, fl_emoji_wrapper and one were found; a missing one of those is
      // reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = ai.ixtero.caption.edit.ResourceIds.Ids.row;
      ImageView rowIcon = c.a(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.rv;
      RecyclerView rvList = c.a(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.save;
      TextView saveText = c.a(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // seek_bar is bound here as a RangeSeekBar and in TrimSeekBarBinding as a BpRangeSeekBar.
      // Each expectation comes from its own layout.
      id = ai.ixtero.caption.edit.ResourceIds.Ids.seek_bar;
      RangeSeekBar seekBar = c.a(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.single;
      LinearLayout singleLayout = c.a(rootView, id);
      if (singleLayout == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.single_auto;
      CustomCheckBox singleAuto = c.a(rootView, id);
      if (singleAuto == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.single_rb;
      RadioGroup singleGroup = c.a(rootView, id);
      if (singleGroup == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.speed_tv;
      TextView speedText = c.a(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.three;
      RadioButton radioThree = c.a(rootView, id);
      if (radioThree == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.tool_bar;
      WidgetNormalTitleView toolBar = c.a(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // top_view is a LinearLayout in this layout but a RelativeLayout in TrimSeekBarBinding's.
      id = ai.ixtero.caption.edit.ResourceIds.Ids.top_view;
      LinearLayout topLayout = c.a(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.total_btn;
      ImageView totalBtn = c.a(rootView, id);
      if (totalBtn == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.total_pro;
      LinearLayout totalPro = c.a(rootView, id);
      if (totalPro == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.total_time;
      TextView totalTime = c.a(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.trans;
      ConstraintLayout transLayout = c.a(rootView, id);
      if (transLayout == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.trans_auto;
      CustomCheckBox transAuto = c.a(rootView, id);
      if (transAuto == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.trans_speed;
      LinearLayout transSpeed = c.a(rootView, id);
      if (transSpeed == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.trans_trans;
      CustomCheckBox transTrans = c.a(rootView, id);
      if (transTrans == null) {
        break missingId;
      }

      id = ai.ixtero.caption.edit.ResourceIds.Ids.two;
      RadioButton radioTwo = c.a(rootView, id);
      if (radioTwo == null) {
        break missingId;
      }

      // root appears twice: once as the binding root and once as innerRoot.
      return new CaptionEditBinding(root, dividerView, emojiEdit, flEmojiWrapper, radioOne, root,
          rowIcon, rvList, saveText, seekBar, singleLayout, singleAuto, singleGroup, speedText,
          radioThree, toolBar, topLayout, totalBtn, totalPro, totalTime, transLayout, transAuto,
          transSpeed, transTrans, radioTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @L0.N_2
  public static CaptionEditBinding inflate(@L0.N_2 LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, so layout params must be
    // set before the view is added anywhere.
    return inflate(inflater, null, false);
  }

  @L0.N_2
  public static CaptionEditBinding inflate(@L0.N_2 LayoutInflater inflater,
      @L0.P_2 ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ai.ixtero.caption.edit.ResourceIds.Layouts.caption_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
