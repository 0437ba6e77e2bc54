/*
 * Shows one caption row in a batch editor: a number label or play icon, editable source text, an
 * optional translation field, an emoji or sticker slot and a speaker tag. bind stores the model,
 * flags and listener, then draws the row through bindViews, refreshEmoji and refreshSpeaker, so it
 * must run before any callback that reads item. User actions such as focus, typing, selection, the
 * play icon and the clear buttons go to the CaptionItemAdapter.CaptionItemListener with the item's
 * index or seq. Changes made elsewhere arrive as BaseEvent types through the EventPoster
 * subscription held between attach and detach. The playing, autoPlay, needPlay and needTrans flags
 * are shared by the focus handlers, the play icon and onEvent, and the ignore flags keep
 * programmatic setText calls from being reported as edits.
 */
package ai.ixtero.caption.edit.caption;

import org.greenrobot.eventbus.Subscribe;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.event.BatchMediaEvent;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.SpeakerResItem;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.CustomEditText;
import cn.norvofen.caption.R;

import app.events.EventPoster;

import com.bumptech.glide.Glide;

import analytics.Analytics;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;
import java.util.Objects;

public class BatchItemContainer extends LinearLayout {
    public final String tag = BatchItemContainer.class.getSimpleName();

    /**
     * Reused by each emoji tap that has a listener, to receive the emoji view's on-screen bounds
     * before they are handed to the listener.
     */
    public final Rect globalRect = new Rect();

    /**
     * Set by bind; when false, the translation field is hidden and neither focus loss nor event 49
     * forwards source text.
     */
    public boolean hasTrans = false;
    /**
     * Decides whether focusing a field starts playback; bind sets it, event 39 turns it off and
     * event 40 turns it back on.
     */
    public boolean autoPlay = false;

    public LinearLayout rowLayout;
    public CustomEditText sourceEdit;
    public CustomEditText transEdit;
    public ProgressBar loadingBar;
    public ImageView playIcon;
    public CaptionItemModel item;
    public final TextView emojiText;
    public ImageView stickerImage;
    public CardView stickerCard;
    public CaptionItemAdapter.CaptionItemListener listener;
    /**
     * Mirrors the play icon: true while the pause drawable is meant to show; changed by the icon,
     * the focus handlers and events 38 and 40.
     */
    public boolean playing = false;
    /**
     * When false, the next focus gain on the source field does not start playback even with
     * autoPlay on; the handler sets it back to true afterwards, so it covers one focus only.
     */
    public boolean needPlay = true;
    /**
     * Set by bind and flipped by event 42; gates the loading bar and the onSpeakerChanged call
     * when source text changes.
     */
    public boolean needTrans = true;
    /**
     * Source text last bound or forwarded; focus loss and event 49 call onSpeakerChanged only when
     * the field differs from it, so refocusing without an edit sends nothing.
     */
    public String currentText = "";
    public TextView numberLabel;

    /**
     * Compared with item.getIndex() only in bindViews; later selection changes arrive through
     * event 142.
     */
    public int selectIndex = 0;
    /**
     * Index whose emoji view shows as selected; -1 until bind supplies one, and event 145 replaces
     * it.
     */
    public int emojiSelectIndex = -1;
    public ImageView clearSourceButton;
    public ImageView clearTransButton;
    public View speakerTag;
    public ImageView speakerIcon;
    public TextView speakerName;

    // Each flag swallows the next text-change callback caused by a programmatic setText.
    public boolean ignoreTextChange = true;
    /**
     * Set by bindViews just before its setText; the source watcher clears it, but only while a
     * listener is set.
     */
    public boolean ignoreSourceWatch = false;
    public boolean ignoreTransWatch = false;
    /**
     * Snapshots taken when each field gains focus; on focus loss a different text makes the row
     * call listener.onItemRemoved with its index.
     */
    public String sourceTextBefore;
    public String transTextBefore;

    public BatchItemContainer(Context context) {
        this(context, null);
    }

    public BatchItemContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this LinearLayout and wires the handlers; they read item and
     * listener, which stay null until bind.
     */
    public BatchItemContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_batch_item_container, this);
        rowLayout = findViewById(R.id.item_root);
        sourceEdit = findViewById(R.id.source_edit);
        transEdit = findViewById(R.id.trans_edit);
        loadingBar = findViewById(R.id.trans_progress);
        playIcon = findViewById(R.id.play_icon);
        emojiText = findViewById(R.id.emoji_text);
        stickerImage = findViewById(R.id.sticker_image);
        stickerCard = findViewById(R.id.sticker_card);
        numberLabel = findViewById(R.id.number_label);
        clearSourceButton = findViewById(R.id.clear_source);
        clearTransButton = findViewById(R.id.clear_trans);
        speakerTag = findViewById(R.id.speaker_tag);
        speakerIcon = findViewById(R.id.speaker_icon);
        speakerName = findViewById(R.id.speaker_name);

        // Sends the emoji view's global bounds first and onItemChecked with false second, so the
        // listener has the position before it reacts; without a listener nothing happens.
        emojiText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    emojiText.getGlobalVisibleRect(BatchItemContainer.this.globalRect);
                    listener.onItemRectChanged(item.getIndex(), item, globalRect);
                    listener.onItemChecked(item.getIndex(), false);
                }
            }
        });

        speakerTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged on each tap, even when no listener is set.
                Analytics.getInstance().logEvent("batch_edit_click_speaker_tag");
                if (listener != null) {
                    listener.onItemEdit(item.getIndex(), item);
                }
            }
        });

        sourceEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // A null Editable counts as an empty string, so the focus-loss comparison
                    // always has a value.
                    sourceTextBefore = sourceEdit.getText() != null ? sourceEdit.getText().toString() : "";
                    clearSourceButton.setVisibility(VISIBLE);
                    LogUtils.logVerbose(tag, "needPlay=" + needPlay);
                    // For example, bind with autoPlay true and needPlay false leaves the play
                    // drawable for this focus; the reset after this block re-arms playback for the
                    // next one.
                    if (autoPlay && needPlay) {
                        playIcon.setImageResource(R.drawable.ic_pause);
                        if (listener != null) {
                            listener.onItemDrag(item, false);
                        }
                        playing = true;
                    } else {
                        playIcon.setImageResource(R.drawable.ic_play);
                        playing = false;
                    }
                    // Reported on each focus gain, whether or not playback started.
                    if (listener != null) {
                        listener.onIndexChanged(item.getIndex());
                        listener.onItemChecked(item.getIndex(), true);
                    }
                    needPlay = true;
                } else {
                    String nowText = sourceEdit.getText() != null ? sourceEdit.getText().toString() : "";
                    clearSourceButton.setVisibility(GONE);
                    // Nothing is reported when the text is unchanged or when no focus gain
                    // recorded a snapshot.
                    if (sourceTextBefore != null && !sourceTextBefore.equals(nowText) && listener != null) {
                        listener.onItemRemoved(item.getIndex());
                    }

                    // With translation shown, edited text goes on: if needTrans is on and seq is
                    // not -1 the loading bar appears and onSpeakerChanged gets seq and text.
                    // currentText is updated even when nothing was sent, so that text is not
                    // forwarded later. Any exception here, including requireNonNull rejecting a
                    // null Editable, is logged and dropped so the focus change still completes.
                    try {
                        if (hasTrans) {
                            Editable text = sourceEdit.getText();
                            Objects.requireNonNull(text);
                            if (!TextUtils.equals(currentText, text.toString())) {
                                if (needTrans && item.getSeq() != -1) {
                                    loadingBar.setVisibility(View.VISIBLE);
                                    if (listener != null) {
                                        listener.onSpeakerChanged(item.getSeq(), sourceEdit.getText().toString());
                                    }
                                }
                                currentText = sourceEdit.getText().toString();
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logVerbose(tag, "翻译从出错了");
                    }
                    playing = false;
                }
            }
        });

        // Works like the source handler, except that autoPlay alone starts playback, needPlay is
        // neither checked nor reset, and focus loss forwards nothing for translation.
        transEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    transTextBefore = transEdit.getText() != null ? transEdit.getText().toString() : "";
                    clearTransButton.setVisibility(VISIBLE);
                    if (autoPlay) {
                        playIcon.setImageResource(R.drawable.ic_pause);
                        if (listener != null) {
                            listener.onItemDrag(item, false);
                        }
                        playing = true;
                    } else {
                        playIcon.setImageResource(R.drawable.ic_play);
                        playing = false;
                    }
                    if (listener != null) {
                        listener.onIndexChanged(item.getIndex());
                        listener.onItemChecked(item.getIndex(), true);
                    }
                } else {
                    String trunT = transEdit.getText() != null ? transEdit.getText().toString() : "";
                    clearTransButton.setVisibility(GONE);
                    if (transTextBefore != null && !transTextBefore.equals(trunT) && listener != null) {
                        listener.onItemRemoved(item.getIndex());
                    }
                    playing = false;
                }
            }
        });
        sourceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogUtils.logVerbose(tag, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The first source change after construction or attach skips onItemLayoutChanged;
                // later changes report field 1 with start and end both at the selection start.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                } else if (listener != null) {
                    listener.onItemLayoutChanged(item.getIndex(), 1, sourceEdit.getSelectionStart(), sourceEdit.getSelectionStart());
                }
                if (listener != null) {
                    // Separately, listener.onTextChanged gets field code 1; a set
                    // ignoreSourceWatch suppresses exactly one such call and is then cleared.
                    if (!ignoreSourceWatch) {
                        listener.onTextChanged(1, item.getIndex(), charSequence, start, before, count);
                    } else {
                        ignoreSourceWatch = false;
                    }
                }
                LogUtils.logVerbose(tag, "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.logVerbose(tag, "afterTextChanged");
            }
        });
        sourceEdit.setOnSelectionChangedListener(new CustomEditText.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                // Selection moves on an unfocused field are dropped, so setText on a row the user
                // is not in reports no selection; code 1 marks the source field.
                if (!sourceEdit.isFocused()) {
                    return;
                }
                LogUtils.logVerbose(tag, "改变===selStart=" + selStart + "    selEnd=" + selEnd);
                if (listener != null) {
                    listener.onItemLayoutChanged(item.getIndex(), 1, selStart, selEnd);
                }
            }
        });
        transEdit.setOnSelectionChangedListener(new CustomEditText.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                // Code 2 marks the translation field; as above, only a focused field reports.
                if (!transEdit.isFocused()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemLayoutChanged(item.getIndex(), 2, selStart, selEnd);
                }
            }
        });
        transEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Without a listener this returns before touching ignoreTransWatch, so the flag
                // stays set until a change arrives while a listener is present.
                if (listener == null) {
                    return;
                }
                if (!ignoreTransWatch) {
                    listener.onTextChanged(2, item.getIndex(), charSequence, start, before, count);
                } else {
                    ignoreTransWatch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on playing: while playing it calls onItemSelected and shows play,
                // otherwise onItemDrag with true and shows pause; bind must have supplied a
                // listener, as it is used here unchecked.
                if (playing) {
                    listener.onItemSelected(item);
                    playIcon.setImageResource(R.drawable.ic_play);
                    playing = false;
                } else {
                    listener.onItemDrag(item, true);
                    playIcon.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }
            }
        });
        clearSourceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") passes through the text watchers with no ignore flag set, so
                // clearing reaches the listener like typing; the translation clear button behaves
                // the same.
                sourceEdit.setText("");
            }
        });
        clearTransButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                transEdit.setText("");
            }
        });
    }

    /**
     * Redraws the row from item and the stored flags, so item must be set first, as bind does.
     */
    public final void bindViews() {
        // getBt is split on commas and only the first part is used, losing its first three
        // characters when longer than three: "abc12,x" gives "12", while "abc" stays "abc".
        String[] numAndPreLabel = item.getBt().split(",");
        String labelText = numAndPreLabel[0];
        if (labelText != null && labelText.length() > 3) {
            labelText = labelText.substring(3);
        }
        numberLabel.setText(labelText);
        // Set before setText so the bound text is not passed to listener.onTextChanged as an edit;
        // the translation field gets the same treatment below.
        ignoreSourceWatch = true;
        sourceEdit.setText(item.getS());
        if (item.isNeedTrans()) {
            loadingBar.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(GONE);
        }
        if (hasTrans) {
            transEdit.setVisibility(VISIBLE);
            ignoreTransWatch = true;
            transEdit.setText(item.getTs());
        } else {
            transEdit.setVisibility(GONE);
        }
        // Only the row whose index equals selectIndex gets the selected color and the play icon,
        // always starting on the play drawable; other rows show the number label.
        if (item.getIndex() == selectIndex) {
            rowLayout.setBackgroundColor(getContext().getColor(R.color.item_selected));
            playIcon.setVisibility(VISIBLE);
            numberLabel.setVisibility(GONE);
            playIcon.setImageResource(R.drawable.ic_play);
        } else {
            rowLayout.setBackgroundColor(getContext().getColor(R.color.item_normal));
            playIcon.setVisibility(GONE);
            numberLabel.setVisibility(VISIBLE);
        }
        refreshEmoji();
        refreshSpeaker();
    }

    /**
     * Stores everything bindViews reads before calling it; currentText restarts at the model's
     * source text, so focus loss forwards only text edited after this bind.
     */
    public void bind(CaptionItemModel model, boolean hasTrans, boolean autoPlay, boolean needPlay, boolean needTrans, int selectIndex, int emojiSelectIndex, CaptionItemAdapter.CaptionItemListener listener) {
        this.item = model;
        this.currentText = item.getS();
        LogUtils.logVerbose(tag, "" + item.getIndex());
        this.hasTrans = hasTrans;
        this.autoPlay = autoPlay;
        this.listener = listener;
        this.needPlay = needPlay;
        this.needTrans = needTrans;
        this.selectIndex = selectIndex;
        this.emojiSelectIndex = emojiSelectIndex;
        bindViews();
    }

    /**
     * An emoji code takes priority over stickers, and stickers over the default icon; only the
     * first sticker is shown.
     */
    public final void refreshEmoji() {
        emojiText.setSelected(item.getIndex() == emojiSelectIndex);
        String emojiCode = item.getEmoji();
        List<CaptionItemModel.Sticker> stickers = item.getStickers();
        if (!TextUtils.isEmpty(emojiCode)) {
            // TimeUtils.codePointsToString turns the emoji code into displayable text, and the
            // sticker card is hidden.
            String convert = TimeUtils.codePointsToString(emojiCode);
            LogUtils.logVerbose("Emoji", "resetView: convert to " + convert + ", from " + emojiCode);
            emojiText.setText(convert);
            stickerCard.setVisibility(GONE);
        } else if (stickers != null && !stickers.isEmpty()) {
            emojiText.setText(null);
            String id = stickers.get(0).getId();
            // The first sticker's GIF is loaded with Glide from the GiphyManager cache path for
            // its id, with zero padding so it fills the card.
            String cachePath = GiphyManager.getInstance().getCachePath(id, GiphyManager.FileType.TYPE_GIF);
            Glide.with(getContext()).asGif().load(cachePath).into(stickerImage);
            int padding = DensityUtils.dpToPx(0);
            stickerImage.setPadding(padding, padding, padding, padding);
            stickerCard.setVisibility(VISIBLE);
        } else {
            emojiText.setText(null);
            // Cancelling any Glide load into stickerImage first keeps a pending sticker GIF from
            // replacing the default icon, which then gets 4 dp padding.
            Glide.with(getContext()).clear(stickerImage);
            stickerImage.setImageResource(R.drawable.ic_emoji_default);
            int padding = DensityUtils.dpToPx(4);
            stickerImage.setPadding(padding, padding, padding, padding);
            stickerCard.setVisibility(VISIBLE);
        }
    }

    public final void refreshSpeaker() {
        // The tag shows only when SpeakerManager has a resource item for the speaker id; the icon
        // comes from that item, and the name is empty when no speaker model matches.
        SpeakerResItem resItem = SpeakerManager.getInstance().findResItem(item.getSpeakerId());
        SpeakerItemModel model = SpeakerManager.getInstance().findSpeaker(item.getSpeakerId());
        if (resItem == null) {
            speakerTag.setVisibility(GONE);
        } else {
            speakerTag.setVisibility(View.VISIBLE);

            if (model != null) {
                speakerName.setText(model.getName());
            } else {
                speakerName.setText("");
            }
            speakerIcon.setImageResource(resItem.getIcon());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-armed on each attach so the first source change afterwards is not reported as a
        // layout change; the subscription means events reach onEvent only while attached.
        ignoreTextChange = true;
        LogUtils.logVerbose(tag, "onAttachedToWindow");
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logVerbose(tag, "onDetachedFromWindow");
        // After detaching, the row no longer reacts to posted events.
        EventPoster.getInstance().unregister(this);
    }

    /**
     * Dispatches on event.getType() and ignores unlisted types; types 38 and 45 are cast to
     * BatchMediaEvent, so senders must post that class for them.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        // With a model, only the row with the same index resets to play; without one, every row
        // sets its icon and playing from the boolean.
        if (event.getType() == 38) {
            BatchMediaEvent batchMediaEvent = (BatchMediaEvent) event;
            CaptionItemModel model = batchMediaEvent.getModel();
            if (model != null) {
                if (model.getIndex() == item.getIndex()) {
                    playIcon.setImageResource(R.drawable.ic_play);
                    playing = false;
                }
            } else {
                playing = batchMediaEvent.isBooleanData();
                if (batchMediaEvent.isBooleanData()) {
                    playIcon.setImageResource(R.drawable.ic_pause);
                } else {
                    playIcon.setImageResource(R.drawable.ic_play);
                }
            }
        } else if (event.getType() == 39) {
            // Type 39 redraws the selection from focus: a row with either field focused shows the
            // selected color and play drawable, others the number label; autoPlay then turns off.
            // Type 40 repeats this after clearing playing and turns autoPlay on.
            if (sourceEdit.isFocused() || transEdit.isFocused()) {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_selected));
                playIcon.setVisibility(VISIBLE);
                numberLabel.setVisibility(GONE);
                playIcon.setImageResource(R.drawable.ic_play);
            } else {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_normal));
                playIcon.setVisibility(GONE);
                numberLabel.setVisibility(VISIBLE);
            }
            autoPlay = false;
        } else if (event.getType() == 40) {
            playing = false;
            if (sourceEdit.isFocused() || transEdit.isFocused()) {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_selected));
                playIcon.setVisibility(VISIBLE);
                numberLabel.setVisibility(GONE);
                playIcon.setImageResource(R.drawable.ic_play);
            } else {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_normal));
                playIcon.setVisibility(GONE);
                numberLabel.setVisibility(VISIBLE);
            }
            autoPlay = true;
        } else if (event.getType() == 41) {
            // Matches on seq, the value given to onSpeakerChanged, not on index; the matching row
            // hides its loading bar and shows item.getTs() without reporting it, because
            // ignoreTransWatch is set first.
            int index = event.getIntData();
            if (item.getSeq() == index) {
                loadingBar.setVisibility(GONE);
                ignoreTransWatch = true;
                transEdit.setText(item.getTs());
            }
        } else if (event.getType() == 42) {
            // Flips rather than sets, so two such events restore the earlier value.
            needTrans = !needTrans;
        } else if (event.getType() == 45) {
            BatchMediaEvent batchMediaEvent = (BatchMediaEvent) event;
            // Removes the selected look only from a row whose item is initially selected, and only
            // when the event's model is not.
            if (item.isInitSelect() && !batchMediaEvent.getModel().isInitSelect()) {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_normal));
                numberLabel.setVisibility(VISIBLE);
                playIcon.setVisibility(GONE);
            }
        } else if (event.getType() == 48) {
            // No action for this event type.
        } else if (event.getType() == 49) {
            // Runs the same forwarding as source focus loss, whether or not the row has focus, but
            // without the surrounding try block.
            if (hasTrans) {
                Editable text = sourceEdit.getText();
                Objects.requireNonNull(text);
                if (!TextUtils.equals(currentText, text.toString())) {
                    if (needTrans && item.getSeq() != -1) {
                        loadingBar.setVisibility(VISIBLE);
                        if (listener != null) {
                            listener.onSpeakerChanged(item.getSeq(), sourceEdit.getText().toString());
                        }
                    }
                    currentText = sourceEdit.getText().toString();
                }
            }
        } else if (event.getType() == 142) {
            // Selects the row whose index equals the event's int and deselects the others; the
            // pause drawable shows only when autoPlay is on and the event's boolean is true.
            if (event.getIntData() == item.getIndex()) {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_selected));
                playIcon.setVisibility(VISIBLE);
                numberLabel.setVisibility(GONE);
                if (autoPlay && event.isBooleanData()) {
                    playIcon.setImageResource(R.drawable.ic_pause);
                } else {
                    playIcon.setImageResource(R.drawable.ic_play);
                }
            } else {
                rowLayout.setBackgroundColor(getContext().getColor(R.color.item_normal));
                playIcon.setVisibility(GONE);
                numberLabel.setVisibility(VISIBLE);
            }
        } else if (event.getType() == 143) {
            // Clearing focus runs the matching focus-loss handler, so pending edits are reported
            // and source text forwarded; at most one field is cleared.
            if (sourceEdit.hasFocus()) {
                sourceEdit.clearFocus();
            } else if (transEdit.hasFocus()) {
                transEdit.clearFocus();
            }
        } else if (event.getType() == 144) {
            // Changes only the selected state, unlike type 145, which also stores the index and
            // redraws the slot.
            emojiText.setSelected(event.getIntData() == item.getIndex());
        } else if (event.getType() == 145) {
            // Stored so refreshEmoji derives the selected state from it while redrawing the emoji
            // or sticker.
            this.emojiSelectIndex = event.getIntData();
            refreshEmoji();
        } else if (event.getType() == 147) {
            // Redraws the speaker tag from SpeakerManager's current data for this item's speaker
            // id.
            refreshSpeaker();
        }
    }
}
