/*
 * Binds the item_type_select layout: a LinearLayout root with a close ImageView and three
 * AppCompatButtons found by item_audio, item_video and item_video_audio. inflate creates the tree
 * under an optional parent and hands it to bind. bind looks up the four ids in order and throws on
 * the first missing one, so a returned binding has every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTypeSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final AppCompatButton audioItem;

  @NonNull
  public final AppCompatButton videoItem;

  @NonNull
  public final AppCompatButton videoAudioItem;

  /**
   * The three buttons share one type, so their argument order must match the call in bind; a swap
   * would compile and bind each field to the wrong button.
   */
  public ItemTypeSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull AppCompatButton audioItem, @NonNull AppCompatButton videoItem,
      @NonNull AppCompatButton videoAudioItem) {
    this.rootView = rootView;
    this.close = close;
    this.audioItem = audioItem;
    this.videoItem = videoItem;
    this.videoAudioItem = videoAudioItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so parent only supplies layout params. addView below does the attaching
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeSelectBinding bind(@NonNull View rootView) {
    int id;
    // On failure, id still holds the id of the step that broke out. With item_video missing, the
    // message names item_video and item_video_audio is not searched.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.item_audio;
      AppCompatButton audioItem = ViewBindings.findChildViewById(rootView, id);
      if (audioItem == null) {
        break missingId;
      }

      id = R.id.item_video;
      AppCompatButton videoItem = ViewBindings.findChildViewById(rootView, id);
      if (videoItem == null) {
        break missingId;
      }

      id = R.id.item_video_audio;
      AppCompatButton videoAudioItem = ViewBindings.findChildViewById(rootView, id);
      if (videoAudioItem == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new ItemTypeSelectBinding((LinearLayout) rootView, close, audioItem, videoItem,
          videoAudioItem);
    }
    // getResourceName converts the numeric id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
