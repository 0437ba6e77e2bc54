/*
 * Abstract data-binding base for the emoji picker layout, holding its five child views and one
 * bindable tab index. Every inflate and bind overload passes the emojipicker layout id to
 * ViewDataBinding. The overloads without a component argument fill in DataBindingUtil's default
 * component.
 */
package app.ui.binding2;

import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.EmojisPickerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class EmojiPickerBinding extends ViewDataBinding {

  /**
   * Backing value for the bindable CurTab variable. getCurTab reads it directly, and writes go
   * through the subclass's setCurTab.
   */
  @Bindable
  public int mCurTab;

  @NonNull
  public final EmojisPickerView emojiPicker;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final TextView tvTabEmoji;

  @NonNull
  public final View vEmoji;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, while the view arguments are stored as
   * final fields.
   */
  public EmojiPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmojisPickerView emojiPicker, ImageView ivClose, ImageView ivGif, TextView tvTabEmoji,
      View vEmoji) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiPicker = emojiPicker;
    this.ivClose = ivClose;
    this.ivGif = ivGif;
    this.tvTabEmoji = tvTabEmoji;
    this.vEmoji = vEmoji;
  }

  public abstract void setCurTab(int curTab);

  public int getCurTab() {
    return mCurTab;
  }

  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attach false means the returned root gets no layout params from a
    // container.
    return ViewDataBinding.<EmojiPickerBinding>inflateInternal(inflater, R.layout.emojipicker, null, false, component);
  }

  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmojiPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmojiPickerBinding>inflateInternal(inflater, R.layout.emojipicker, root, attachToRoot, component);
  }

  public static EmojiPickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmojiPickerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if ViewDataBinding.bind returns a binding of another type
    // for this view.
    return (EmojiPickerBinding)ViewDataBinding.bind(component, view, R.layout.emojipicker);
  }
}
