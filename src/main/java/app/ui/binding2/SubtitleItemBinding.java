/*
 * Binds the subtitle_item layout: a LinearLayout root with main and translated CustomEditText
 * fields and their clear icons, an emoji text, a card and icon found under the cvEmojiNone and
 * ivEmojiNone IDs, a time label, a loadTrans progress bar, an item button and an included speaker
 * view. bind looks up the eleven children in a fixed order and wraps the speaker view in a
 * SpeakerBinding. It throws a NullPointerException naming the first ID that is missing, and it
 * casts the root itself instead of looking it up.
 */
package app.ui.binding2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import cn.norvofen.caption.R;
import ai.ixtero.caption.comm.widget.CustomEditText;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vanniktech.emoji.EmojiTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubtitleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView emojiNoneCard;

  /**
   * Found under the emoji ID.
   */
  @NonNull
  public final EmojiTextView emojiText;

  @NonNull
  public final ImageView itemBtn;

  @NonNull
  public final ImageView emojiNoneIcon;

  /**
   * Same object as rootView; bind casts the root into it instead of searching for it.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Found under the loadTrans ID.
   */
  @NonNull
  public final ProgressBar loadingTrans;

  @NonNull
  public final CustomEditText mainText;

  @NonNull
  public final ImageView mainTextClear;

  /**
   * A nested binding over the view with the speakerView ID, not that view.
   */
  @NonNull
  public final SpeakerBinding speakerView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CustomEditText transText;

  @NonNull
  public final ImageView transTextClear;

  /**
   * Parameter order matches the lookup order in bind, with the root cast slotted in after
   * ivEmojiNone; cvEmojiNone, emoji, ivEmojiNone, llContainer, loadTrans and time are renamed in
   * the fields.
   */
  public SubtitleItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cvEmojiNone,
      @NonNull EmojiTextView emoji, @NonNull ImageView itemBtn,
      @NonNull ImageView ivEmojiNone, @NonNull LinearLayout llContainer,
      @NonNull ProgressBar loadTrans, @NonNull CustomEditText mainText,
      @NonNull ImageView mainTextClear, @NonNull SpeakerBinding speakerView,
      @NonNull TextView time, @NonNull CustomEditText transText,
      @NonNull ImageView transTextClear) {
    this.rootView = rootView;
    this.emojiNoneCard = cvEmojiNone;
    this.emojiText = emoji;
    this.itemBtn = itemBtn;
    this.emojiNoneIcon = ivEmojiNone;
    this.container = llContainer;
    this.loadingTrans = loadTrans;
    this.mainText = mainText;
    this.mainTextClear = mainTextClear;
    this.speakerView = speakerView;
    this.timeText = time;
    this.transText = transText;
    this.transTextClear = transTextClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cvEmojiNone;
      CardView cvEmojiNone = ViewBindings.findChildViewById(rootView, id);
      if (cvEmojiNone == null) {
        break missingId;
      }

      id = R.id.emoji;
      EmojiTextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.itemBtn;
      ImageView itemBtn = ViewBindings.findChildViewById(rootView, id);
      if (itemBtn == null) {
        break missingId;
      }

      id = R.id.ivEmojiNone;
      ImageView ivEmojiNone = ViewBindings.findChildViewById(rootView, id);
      if (ivEmojiNone == null) {
        break missingId;
      }

      // Cast from the root between lookups, because findChildViewById looks only below rootView;
      // this step has no null check since the root is already in hand.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.loadTrans;
      ProgressBar loadTrans = ViewBindings.findChildViewById(rootView, id);
      if (loadTrans == null) {
        break missingId;
      }

      id = R.id.mainText;
      CustomEditText mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.mainTextClear;
      ImageView mainTextClear = ViewBindings.findChildViewById(rootView, id);
      if (mainTextClear == null) {
        break missingId;
      }

      id = R.id.speakerView;
      View speakerView = ViewBindings.findChildViewById(rootView, id);
      if (speakerView == null) {
        break missingId;
      }
      // Runs before the time and transText lookups, so it happens even when a later child is then
      // found missing.
      SpeakerBinding binding_speakerView = SpeakerBinding.bind(speakerView);

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.transText;
      CustomEditText transText = ViewBindings.findChildViewById(rootView, id);
      if (transText == null) {
        break missingId;
      }

      id = R.id.transTextClear;
      // The last lookup; passing it means all eleven children were found.
      ImageView transTextClear = ViewBindings.findChildViewById(rootView, id);
      if (transTextClear == null) {
        break missingId;
      }

      return new SubtitleItemBinding((LinearLayout) rootView, cvEmojiNone, emoji, itemBtn,
          ivEmojiNone, llContainer, loadTrans, mainText, mainTextClear, binding_speakerView, time,
          transText, transTextClear);
    }
    // Example: with mainText and transText both absent, the mainText lookup breaks first, id stays
    // R.id.mainText, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
