/*
 * Hosts the batch caption editor: a list of caption items with buttons that split or merge an item
 * at the caret, emoji and GIF stickers, speaker choice, server translation with status polling,
 * and per-item playback kept in step with an external player through BatchEditListener. setupData
 * copies the store's items into itemModels, builds timeModels for time-to-row lookup and creates
 * the adapter, so it must run before updateData, resetModels or any adapter callback. Each edit
 * changes itemModels first, then saveData copies it into the store's list and calls onResetView,
 * and then an EditStack snapshot is taken for undo. selectIndex is shared by user selection,
 * player position and translation results, and seekByUser blocks player positions for short
 * windows after the view itself moves the selection. All handler work runs on the main looper, and
 * the event bus is registered only while the view is attached.
 */
package batchedit;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.comm.utils.AssetUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.BatchMediaEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.request.CheckTransRequest;
import ai.ixtero.caption.comm.model.request.TransRequest;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.TransResponse;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.WidgetBatchItem;
import ai.ixtero.caption.edit.caption.CaptionListAdapter;
import ai.ixtero.caption.edit.caption.EmojiEditView;
import ai.ixtero.caption.edit.caption.speaker.SpeakerSelectDialog;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import analytics.Analytics;

import app.events.EventPoster;

import app.api.ResultCallback;

import prefs.PreferenceStore;

import app.caption.api.CaptionApiRepository;

import cn.norvofen.caption.R;

import androidx.core.graphics.drawable.DrawableCompat;

import org.greenrobot.eventbus.Subscribe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Must be attached to a window to receive bus events in onEvent; most callbacks fire through the
 * adapter set up in setupData, so a view that was only inflated holds no items and no adapter.
 */
public class BatchEditView extends RelativeLayout {
    /**
     * WAV 文件头大小
     */
    public static final int WAV_HEADER_SIZE = 44;
    /**
     * Two bytes per 16-bit mono sample; multiplied by 16 it gives 32 bytes per millisecond at 16
     * kHz, the rate that playSegment and the progress message assume.
     */
    public static final int BYTES_PER_SAMPLE = 2;
    /**
     * 分割、合并按钮
     */
    public final List<WidgetBatchItem> widgetItems = new ArrayList<>();
    /**
     * This view's own working list of captions; the adapter renders it, and every edit changes it
     * before saveData copies it into the store's list.
     */
    public final List<CaptionItemModel> itemModels = new ArrayList();
    /**
     * Message codes for handler; they are only compared with each other in handleMessage, so they
     * just need to stay distinct.
     */
    public final int msgStop = 65537;
    public final int msgCheckStatus = 65539;
    public final int msgPlayProgress = 65541;
    public final int msgSeekReset = 65542;
    public RecyclerView recyclerView;
    public CaptionListAdapter adapter;
    public LinearLayout speedLayout;
    public SpeakerSelectDialog speakerDialog;
    /**
     * 正在播放的字幕
     */
    public CaptionItemModel playingItem = null;
    /*** RecyclerView 滚动状态 */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * RecyclerView高度
     */
    public int viewHeight = 0;
    /**
     * 判断是否需要滚动时的底部偏移，150dp
     */
    public int scrollOffset = DensityUtils.dp2px(150);
    public CaptionInfo captionInfo;
    /**
     * True when at least one item already has translated text; it gates auto translation on split
     * and merge and is passed to the adapter and the settings dialog.
     */
    public boolean hasTrans = false;
    public boolean autoTranslate = false;
    public boolean autoPlay = false;
    /**
     * Starts true and is set true again by setupData, so setOnPlayChange drops exactly the first
     * play-state report after each setup.
     */
    public boolean ignorePlayChange = true;
    public SettingsDialog settingsDialog;
    /**
     * Row the list treats as current; changed by onSelect, setPlayPos and a one-item translation
     * result, and passed to onResetView by saveData.
     */
    public int selectIndex;
    public CaptionApiRepository translateApi;
    /**
     * Key returned by the last accepted translation request; checkStatus polls with it, so a newer
     * request replaces the key of an older one.
     */
    public String transKey;
    public LinearLayoutManager layoutManager;
    /**
     * While true, setPlayPos ignores player positions. onSelect, playSegment and a one-item
     * translation set it; msgSeekReset clears it after 200 ms, after 1000 ms, or at once when
     * playback stops.
     */
    public boolean seekByUser = false;
    public Dialog loadingDialog;
    /**
     * Mirrors the soft keyboard state reported by bus event 103; dragging the list and opening the
     * emoji editor both check it.
     */
    public boolean inputShowing = false;
    public int inputPadding = 0;
    /**
     * Row and caret offset last reported by onItemDrag; splitOrMerge reads both, so the edit
     * buttons must stay disabled until a report has set editIndex to a real row.
     */
    public int editIndex = -1;
    public int cursorPos = 0;
    public FrameLayout emojiContainer;
    public EmojiEditView emojiEditView;
    /**
     * Row the emoji editor acts on; set by showEmojiEditor and read by every emoji and GIF
     * callback, which do nothing to any item while it is null.
     */
    public CaptionItemModel editingItem;
    /**
     * Item indexes of the translation request in flight, kept in the same order as the texts sent,
     * so entry k pairs with the k-th translated string in checkStatus.
     */
    public final List<Integer> translatingIndexes = new ArrayList<>();
    /**
     * Pending end-of-segment callback from playItemPreview; it is kept so a newer preview can
     * cancel it before scheduling its own.
     */
    public Runnable endRunnable;
    /**
     * Start of the segment loaded into audioTrack, in milliseconds; the progress message adds it
     * to the track's head position to report an absolute time.
     */
    public long playBaseMs;
    /**
     * Uses the main looper, so the translation poll, the progress loop and the seek reset all run
     * on the UI thread and can touch views and lists directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgStop) {
                clearPlayingItem();
            } else if (msg.what == msgCheckStatus) {
                checkStatus();
            } else if (msg.what == msgPlayProgress) {
                // 回报播放进度
                int pcmPos = audioTrack.getPlaybackHeadPosition();
                // The head position counts frames of the source audio, and each frame is one 16
                // kHz sample even when the track plays faster, so dividing by 16 gives source
                // milliseconds: 32000 frames becomes 2000 ms at any speed.
                int ms = (pcmPos * 1000) / 16000;
                if (listener != null) {
                    // 考虑播放段起始偏移，避免高亮偏移
                    long abs = playBaseMs + (ms - 10 > 0 ? ms - 10 : 10);
                    listener.onUpdateTime(abs);
                }
                // Posts itself again every 25 ms; stopAudio and the end marker stop the loop by
                // removing pending progress messages.
                sendEmptyMessageDelayed(msgPlayProgress, 25);
            } else if (msg.what == msgSeekReset) {
                seekByUser = false;
            }
        }
    };
    public BatchEditListener listener;
    /**
     * One-shot flag set by onItemChecked when a check did not come from the user; the next
     * onSelect reads it to skip the seek and then resets it.
     */
    public boolean skipSelectSeek = false;
    /**
     * 点进分割、合并、合并下一条时
     */
    public boolean isSplitting = false;
    public static final String TAG = "b";
    public ImageView undoButton;
    public ImageView redoButton;
    public TextView speedText;
    public LinearLayout speedMenu;
    public TextView speed1xText;
    public TextView speed12xText;
    public TextView speed15xText;
    public ImageView settingsButton;
    public ImageView closeButton;
    public LinearLayout itemContainer;
    /**
     * Path received as captionPath in setupData; onDetachedFromWindow deletes this file.
     */
    public String pcmPath;
    public AudioTrack audioTrack;
    /**
     * Raw PCM bytes with the WAV header removed, filled by PcmLoadTask; playSegment returns at
     * once while it is null.
     */
    public byte[] pcmData;
    /**
     * Byte count divided by 32, which is the audio length in milliseconds of 16 kHz 16-bit mono;
     * playSegment compares end times against it.
     */
    public long pcmFrameCount;
    public List<CaptionItemModel> srcItemModels;
    /**
     * Start and end time of every caption by position; rebuilt after setup, update, and each split
     * or merge, and read by mapTimeToIndex and onSelect.
     */
    public List<CaptionTimeModel> timeModels = new ArrayList<>();

    public BatchEditView(Context context) {
        this(context, null);
    }

    public BatchEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews because initViews finds every child by id; click
     * listeners are bound last, after those fields are filled.
     */
    public BatchEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.batcheditview, this);
        translateApi = new CaptionApiRepository();

        // 初始化视图
        initViews();

        // 设置点击事件
        bindClickListeners();
    }

    // ---------------------------------------------------------------
    // 初始化
    // ---------------------------------------------------------------

    public final void initViews() {
        // Each lookup must find its view in the batch edit layout; later code dereferences these
        // fields without null checks.
        speedLayout = findViewById(R.id.speedLayout);
        speedText = findViewById(R.id.speedText);
        undoButton = findViewById(R.id.undoButton);
        redoButton = findViewById(R.id.redoButton);
        speedMenu = findViewById(R.id.speedMenu);
        speed1xText = findViewById(R.id.speed1xText);
        speed12xText = findViewById(R.id.speed12xText);
        speed15xText = findViewById(R.id.speed15xText);
        settingsButton = findViewById(R.id.settingsButton);
        closeButton = findViewById(R.id.closeButton);
        itemContainer = findViewById(R.id.itemContainer);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // emoji相关
        emojiContainer = findViewById(R.id.emojiContainer);
        emojiEditView = findViewById(R.id.emojiEditView);

        // Every WidgetBatchItem child becomes an edit button tagged with its child position, and
        // its click passes that tag to splitOrMerge as the operation code (0 split, 1 merge
        // previous, 2 merge next), so the child order in the layout decides what each button does.
        // All start disabled until onItemDrag enables them.
        int itemCount = itemContainer.getChildCount();
        widgetItems.clear();
        for (int i = 0; i < itemCount; i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt instanceof WidgetBatchItem) {
                WidgetBatchItem item = ((WidgetBatchItem) childAt);
                item.setIndex(i);
                widgetItems.add(item);
                childAt.setEnabled(false);
                childAt.setTag(i);
                childAt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tells the next setPlayPos call to divide its position by the speed; that
                        // call clears the flag again.
                        isSplitting = true;
                        handler.removeMessages(msgStop);
                        // playingItem is nulled first, so clearPlayingItem posts no stop event for
                        // the old item and only stops the audio.
                        playingItem = null;
                        clearPlayingItem();
                        int tag = (Integer) view.getTag();
                        if (tag == 0) {
                            Analytics.getInstance().logEvent("clickSplitToTwo");
                        } else if (tag == 1) {
                            Analytics.getInstance().logEvent("clickTMergeLast");
                        } else if (tag == 2) {
                            Analytics.getInstance().logEvent("clickMergeNext");
                        }
                        // The edit changes itemModels, saveData copies it into the store's list,
                        // and the snapshot comes last so undo records the state after the edit.
                        splitOrMerge(tag);
                        LogUtils.debug(TAG, "点击合并>>>" + tag);
                        saveData();
                        EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
                    }
                });
            }
        }

        // Restores the last chosen speed code, default 1 (1.0X); updateSpeedLabel then writes the
        // same value back under this key.
        speedType = PreferenceStore.getInstance().getInt("key_batch_edit_speed", 1);
        updateSpeedLabel();

        // 还原记录的 emojiEditView 高度
        emojiEditView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout through post so the layout params exist. The stored height is
                // reduced by 40dp, and a result of zero or less leaves the layout height
                // unchanged, as happens when nothing was stored.
                int savedHeight = PreferenceStore.getInstance().getInt("key_edit_height", 0) - DensityUtils.dp2px(40);
                if (savedHeight <= 0) {
                    return;
                }
                ViewGroup.LayoutParams lp = emojiEditView.getLayoutParams();
                lp.height = savedHeight;
                emojiEditView.setLayoutParams(lp);
            }
        });

        emojiEditView.setEditListener(new EmojiEditView.EditListener() {
            @Override
            public void onClose() {
                hideEmojiEditor(true);
            }

            @Override
            public void onDeleteEmoji() {
                // Applies to the item being edited: its emoji is cleared, then event 145 carries
                // its index, saveData runs and an undo snapshot is taken. With no edited item
                // nothing happens.
                if (editingItem != null) {
                    editingItem.setEmoji(null);
                    saveData();
                    EventPoster.getInstance().postIntEvent(145, editingItem.getIndex());
                    EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
                    LogUtils.debug(TAG, "删除emoji");
                }
            }

            @Override
            public void onEmojiSelected(@NonNull String emoji, @NonNull String hexCode) {
                // Picking an emoji stores its hex code, prepares its images when the code is
                // non-empty and clears any sticker, since addGiphy does the reverse; an emoji and
                // a sticker never stay set together here.
                if (editingItem != null) {
                    editingItem.setEmoji(hexCode);
                    if (!TextUtils.isEmpty(hexCode)) {
                        EmojiDataMgr.INSTANCE.generateEmojiPics(getContext(), hexCode);
                    }
                    editingItem.setStickers(null);
                    EventPoster.getInstance().postIntEvent(145, editingItem.getIndex());
                    saveData();
                    EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
                    LogUtils.debug(TAG, "添加emoji");
                }

            }

            @Override
            public void onPositionChanged(@NonNull EmojiPosition position) {
                // 改变emoji的位置
                if (captionInfo != null) {
                    // The position is stored once on captionInfo rather than on the edited item;
                    // setupData and updateData read it back into the editor.
                    captionInfo.setEmojiPosition(position.value);
                }
            }

            @Override
            public void onGiphySelected(@NonNull Media media, @Nullable String searchTerm, @NonNull GPHContentType selectedContentType) {
                addGiphy(media);
            }
        });

        // 逐步缩小按钮文字，直到全部能完整显示
        itemContainer.post(new Runnable() {
            public void run() {
                // Shrinks all button texts together, one step at a time, until all fit. If the
                // current size does not fit, the loop sets 15, checks again, sets 14, and so on;
                // at the last pass it sets 8 without checking again.
                for (int i = 15; i >= 8; i--) {
                    boolean suitable = true;
                    for (int j = 0; j < widgetItems.size(); j++) {
                        WidgetBatchItem widgetItem = widgetItems.get(j);
                        if (!widgetItem.isTextFitting()) {
                            suitable = false;
                        }
                    }
                    if (suitable) {
                        break;
                    }
                    for (WidgetBatchItem widgetItem : widgetItems) {
                        widgetItem.setTextSize(i);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The keyboard closes only when the user drags the list, not on programmatic
                // scrolls.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (inputShowing) {
                        hideKeyboard();
                    }
                }
            }
        });
    }

    /**
     * 软键盘显示状态变化、刷新列表
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Event 103 carries the keyboard state: boolean data tells whether it is shown and int
        // data the bottom padding to reserve. While it is shown, undo and redo are hidden and the
        // list gets that padding.
        if (event.getType() == 103) {
            inputShowing = event.isBooleanData();
            if (inputShowing) {
                inputPadding = event.getIntData();
                undoButton.setVisibility(GONE);
                redoButton.setVisibility(GONE);
                recyclerView.setPadding(0, 0, 0, inputPadding);
            } else {
                // On hide the padding goes back to zero, event 143 is posted, and all three edit
                // buttons are disabled until the next onItemDrag report.
                undoButton.setVisibility(VISIBLE);
                redoButton.setVisibility(VISIBLE);
                recyclerView.setPadding(0, 0, 0, 0);
                EventPoster.getInstance().postEvent(143);
                widgetItems.get(0).setEnabled(false);
                widgetItems.get(1).setEnabled(false);
                widgetItems.get(2).setEnabled(false);
            }
        } else if (event.getType() == 148) {
            // Event 148 redraws every row; it relies on setupData having already created adapter.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the touch's raw screen coordinates with the view's on-screen bounds, edges
     * included, so the result does not depend on the view's parent. Example: a 50x40 view at
     * screen (100, 200) accepts raw x from 100 to 150 and y from 200 to 240.
     */
    public final boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        return event.getRawX() >= left && event.getRawX() <= right && event.getRawY() >= top && event.getRawY() <= bottom;
    }

    /***
     * 0:分割, 1：合并前一个字幕，2: 合并下一个字幕
     */
    public final void splitOrMerge(int oper) {
        // Applies the button action to row editIndex at the caret cursorPos; both come from
        // onItemDrag, and captionInfo must already be loaded for the language lookup.
        CaptionItemModel model = itemModels.get(editIndex);
        // Keeps the caret inside the text: cursorPos 12 on an 8-char text becomes 8, and -3
        // becomes 0.
        int clampedCursor = Math.min(model.getS().length(), Math.max(0, cursorPos));
        // Languages written without spaces join texts directly; all others get one space between
        // the joined parts.
        boolean noSpace = CountryManager.getInstance().isNoSpaceLanguage(captionInfo.getLanguageId());
        String spaceChar = noSpace ? "" : " ";
        // Merge previous. With the caret at the end, the whole item joins the previous one. With
        // the caret in the middle, only the text before it moves, with a proportional time split.
        // With the caret at the start, or on the first row, nothing changes.
        if (oper == 1) {
            // 合并上一个字幕
            if (editIndex > 0) {
                // Whole-item merge: the previous item takes the joined text, this item's end time
                // and its phrases, then this item is removed; "ab" + "cd" becomes "ab cd" in a
                // spaced language.
                if (model.getS().length() <= clampedCursor) {
                    CaptionItemModel lastModel = itemModels.get(editIndex - 1);
                    //最后一条不翻译
                    if (lastModel.getSeq() != -1) {
                        lastModel.setNeedTrans(hasTrans && autoTranslate);
                    }
                    lastModel.setS(lastModel.getS() + spaceChar + model.getS());
                    lastModel.setEt(model.getEt());
                    lastModel.getPhrases().addAll(model.getPhrases());
                    itemModels.remove(model);
                    resetModels();
                } else {
                    if (clampedCursor > 0) {
                        if (model.getSeq() != -1) {
                            model.setNeedTrans(hasTrans && autoTranslate);
                        }
                        String originText = model.getS();
                        // Time per character of this item; e.g. times parsing to 0 and 3000 over
                        // "abcdef" give 500 each, so a caret at 2 moves "ab" to the previous item,
                        // which then ends at 1000, and this item starts there.
                        float etLong = (TimeUtils.parseTime(model.getEt()) - TimeUtils.parseTime(model.getBt())) * 1f / originText.length();
                        String oldText = originText.substring(0, clampedCursor);
                        String newText = originText.substring(clampedCursor);

                        String et = TimeUtils.formatTime(TimeUtils.parseTime(model.getBt()) + (long) (etLong * oldText.length()));
                        CaptionItemModel lastModel = itemModels.get(editIndex - 1);
                        if (lastModel.getSeq() != -1) {
                            lastModel.setNeedTrans(hasTrans && autoTranslate);
                        }
                        lastModel.setS(lastModel.getS() + spaceChar + oldText);
                        lastModel.setEt(et);
                        model.setS(newText);
                        model.setBt(et);
                        CaptionHandler.rebuildPhrases(lastModel, lastModel.getS(), true, noSpace, captionInfo.getLanguageId());
                        CaptionHandler.rebuildPhrases(model, model.getS(), true, noSpace, captionInfo.getLanguageId());
                        resetModels();
                    }
                }
            }
        } else if (oper == 0) {
            // Split at the caret into two items. The new item keeps the same seq and speaker, and
            // both halves are flagged for translation when auto translate is on and the set
            // already has translations.
            CaptionItemModel newModel = new CaptionItemModel();
            CaptionHandler.initItemModel(newModel);
            newModel.setSeq(model.getSeq());

            String originText = model.getS();
            float etLong = (TimeUtils.parseTime(model.getEt()) - TimeUtils.parseTime(model.getBt())) * 1f / originText.length();
            String oldText = originText.substring(0, clampedCursor);
            String newText = originText.substring(clampedCursor);

            String et = TimeUtils.formatTime(TimeUtils.parseTime(model.getBt()) + (long) (etLong * oldText.length()));
            // Texts are trimmed after the split time is computed, so the time comes from untrimmed
            // lengths: "ab cd" with times 0 and 5000 and the caret at 3 gives "ab" ending at 3000
            // and "cd" starting at 3000.
            model.setS(oldText.trim());
            model.setNeedTrans(hasTrans && autoTranslate);
            newModel.setS(newText.trim());
            newModel.setEt(model.getEt());
            model.setEt(et);
            newModel.setBt(et);
            newModel.setSpeakerId(model.getSpeakerId());
            newModel.setNeedTrans(hasTrans && autoTranslate);
            // The new item is handed the original phrase and word lists, then both items rebuild
            // their phrases from their own new texts.
            newModel.setPhrases(model.getPhrases());
            newModel.setWords(model.getWords());
            CaptionHandler.rebuildPhrases(model, model.getS(), true, noSpace, captionInfo.getLanguageId());
            CaptionHandler.rebuildPhrases(newModel, newModel.getS(), true, noSpace, captionInfo.getLanguageId());
            // Inserted right after the original; resetModels then renumbers every index and sends
            // flagged items for translation.
            itemModels.add(editIndex + 1, newModel);
            resetModels();
        } else if (oper == 2) {
            // 合并下一个字幕
            String originText = model.getS();
            String oldText = "";
            String newText = "";
            String newBt = "";
            // With the caret at the start, all text moves to the next item and this item ends
            // where it began, leaving it empty with zero length; otherwise only the text after the
            // caret moves.
            if (clampedCursor == 0) {
                oldText = "";
                newText = originText;
                newBt = model.getBt();
            } else {
                oldText = originText.substring(0, clampedCursor);
                newText = originText.substring(clampedCursor);
                float etLong = (TimeUtils.parseTime(model.getEt()) - TimeUtils.parseTime(model.getBt())) * 1f / originText.length();
                newBt = TimeUtils.formatTime(TimeUtils.parseTime(model.getBt()) + (long) (etLong * oldText.length()));
            }
            CaptionItemModel nextModel;
            //最后一条的情况，需要创建一个新的
            if (editIndex == itemModels.size() - 1) {
                // On the last row a new empty item is appended with seq -1 and the original end
                // time, and it then starts at the split point. Seq -1 keeps it out of auto
                // translation in the checks below.
                nextModel = new CaptionItemModel();
                CaptionHandler.initItemModel(nextModel);
                nextModel.setEt(model.getEt());
                nextModel.setSeq(-1);
                itemModels.add(nextModel);
            } else {
                nextModel = itemModels.get(editIndex + 1);
            }
            // The moved text goes in front of the next item's text, and the boundary time becomes
            // both this item's end and the next item's start: "ab|cd" before "ef" gives "ab" and
            // "cd ef" in a spaced language.
            nextModel.setS(newText + spaceChar + nextModel.getS());
            nextModel.setBt(newBt);
            model.setEt(newBt);
            model.setS(oldText);

            //最后一条不翻译
            if (nextModel.getSeq() != -1) {
                nextModel.setNeedTrans(hasTrans && autoTranslate);
            }
            if (model.getSeq() != -1) {
                model.setNeedTrans(hasTrans && autoTranslate);
            }
            CaptionHandler.rebuildPhrases(model, model.getS(), true, noSpace, captionInfo.getLanguageId());
            CaptionHandler.rebuildPhrases(nextModel, nextModel.getS(), true, noSpace, captionInfo.getLanguageId());
            resetModels();
        }
        // Rebuilt on every path, including the ones that change nothing, so mapTimeToIndex always
        // sees the current boundaries.
        timeModels.clear();
        timeModels.addAll(CaptionHandler.toTimeModels(itemModels));
    }

    /**
     * Reads "HH:MM:SS,mmm" into milliseconds: "00:01:02,500" gives 62500. The text needs one comma
     * and two colons.
     */
    public final int parseTimeMs(String timeStr) {
        String mainPart = timeStr.split(",")[0];
        String msPart = timeStr.split(",")[1];
        return Integer.parseInt(mainPart.split(":")[0]) * 3600 * 1000
                + Integer.parseInt(mainPart.split(":")[1]) * 60 * 1000
                + Integer.parseInt(mainPart.split(":")[2]) * 1000
                + Integer.parseInt(msPart);
    }

    // 使用播放轴时间范围进行匹配（基于逻辑时间）
    public final int mapTimeToIndex(long timelineUs) {
        // Converts a player time into caption time by dividing by 1000 and multiplying by the
        // speed: 6,000,000 at 1.2X gives 7200, in the same units as timeModels.
        long logicTimeUs = (long) (timelineUs / 1000f * getSpeed());
        LogUtils.debug("BatchSegment", "mapTimeToIndex: timelineUs=" + timelineUs + ", speed=" + getSpeed() + ", logicMs=" + logicTimeUs);

        // Scans in order, so the first caption whose range contains the time wins; a time on a
        // shared boundary maps to the earlier caption.
        for (int i = 0; i < timeModels.size(); i++) {
            CaptionTimeModel model = timeModels.get(i);
            if (model.getStartTime() <= logicTimeUs && model.getEndTime() >= logicTimeUs) {
                //在某个字幕范围内
                return i;
            }
            // A time in a gap goes to the nearer caption and a tie goes to the earlier one. With
            // 1000-2000 and 3000-4000, 2600 is 600 past the first and 400 before the second, so it
            // maps to row 1; 2500 maps to row 0.
            if (model.getStartTime() > logicTimeUs && i > 0) {
                //在两个字幕间  选择距离近的一个
                if (logicTimeUs - timeModels.get(i - 1).getEndTime() > model.getStartTime() - logicTimeUs) {
                    return i;
                } else {
                    return i - 1;
                }
            }
            if (model.getStartTime() > logicTimeUs && i == 0) {
                //在第一个之前
                return 0;
            }
            if (model.getEndTime() < logicTimeUs && i == timeModels.size() - 1) {
                //超出最后一个右边界   映射到最后一个
                return timeModels.size() - 1;
            }
        }
        // An empty list also ends here, so callers get row 0 even when no caption exists.
        return 0;
    }

    /**
     * Returns true only when the editor was visible and has been hidden, so callers can tell
     * whether a press was used to close it.
     */
    public boolean hideEmojiEditor(boolean autoHide) {
        if (emojiEditView == null) {
            return false;
        }
        if (emojiEditView.getVisibility() != VISIBLE) {
            return false;
        }
        recyclerView.setPadding(0, 0, 0, 0);
        if (autoHide) {
            // Slides the editor 308dp down in 100 ms and sets it to GONE only when the animation
            // ends, so it stays visible during the slide.
            ObjectAnimator animator = ObjectAnimator.ofFloat(emojiEditView, "translationY", 0, DensityUtils.dp2px(308)).setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    emojiEditView.setVisibility(GONE);
                    emojiContainer.setVisibility(GONE);
                }
            });
            animator.start();
        } else {
            emojiEditView.setVisibility(GONE);
            emojiContainer.setVisibility(GONE);
        }

        // Sent whenever the editor closes; onEmojiClick posts the same event with the row index
        // when it opens.
        EventPoster.getInstance().postIntEvent(144, -1);
        return true;
    }

    public void setOnBatchEditHandleListener(BatchEditListener listener) {
        this.listener = listener;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    /**
     * Tints a freshly loaded icon by state and sets the enabled state to match; if the drawable
     * cannot be loaded, neither the icon nor the enabled state changes.
     */
    public void setUndoEnable(boolean canUndo) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icundoredo);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), canUndo ? R.color.iconEnabled : R.color.iconDisabled));
            undoButton.setImageDrawable(drawable);
            undoButton.setEnabled(canUndo);
        }
    }

    public void setRedoEnable(boolean canRedo) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icundoredo);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), canRedo ? R.color.iconEnabled : R.color.iconDisabled));
            redoButton.setImageDrawable(drawable);
            redoButton.setEnabled(canRedo);
        }
    }

    /**
     * Maps speedType to a rate: 1 gives 1.0, 2 gives 1.2, 3 gives 1.5, and any other code gives
     * 1.0.
     */
    private float getSpeed() {
        if (speedType == 1) {
            return 1f;
        } else if (speedType == 2) {
            return 1.2f;
        } else if (speedType == 3) {
            return 1.5f;
        }
        return 1f;
    }

    public int speedType = 1; // 1:1.0X, 2:1.2X, 3:1.5X

    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * The dialog is created once, but its save listener is replaced on each call so it updates the
     * item and row that opened it. Saving posts event 149 with the row and the new speaker id,
     * then event 147.
     */
    public final void showSpeakerSelector(int index, CaptionItemModel model) {
        List<SpeakerItemModel> items = SpeakerManager.getInstance().getSpeakers();
        if (speakerDialog == null) {
            speakerDialog = new SpeakerSelectDialog(getContext());
        }
        speakerDialog.setOnSaveListener(new SpeakerSelectDialog.OnSaveListener() {
            @Override
            public void onSave(String fromSpeakerId, String toSpeakerId) {
                model.setSpeakerId(toSpeakerId);
                BaseEvent event = new BaseEvent(149);
                event.setIntData(index);
                event.setStringData(toSpeakerId);
                EventPoster.getInstance().post(event);
                EventPoster.getInstance().postEvent(147);
            }
        });
        speakerDialog.setSpeakers(items, model.getSpeakerId(), "batch_edit_page");
        speakerDialog.show();
    }

    /**
     * Only a playing track is stopped, and that stop clears the seek block at once and reports the
     * stop to the listener. The track is released in every case where one exists.
     */
    public final void stopAudio() {
        if (audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                handler.removeMessages(msgPlayProgress);
                handler.removeMessages(msgSeekReset);
                handler.sendEmptyMessage(msgSeekReset);
                audioTrack.stop();

                if (listener != null) {
                    listener.onPlayStateChanged(true);
                }
            }
            audioTrack.release();
        }
    }

    /**
     * Posts event 38 for the item that was playing, if any, then event 8, then stops the audio.
     * Callers that null playingItem first skip event 38.
     */
    public void clearPlayingItem() {
        if (playingItem != null) {
            BatchMediaEvent event = new BatchMediaEvent(38);
            event.setModel(playingItem);
            EventPoster.getInstance().post(event);
            playingItem = null;
        }
        EventPoster.getInstance().postEvent(8);
        stopAudio();
    }

    /**
     * Loads the store's captions and caption info, resets per-session flags and builds a new
     * adapter; it must run before updateData and before any bus event that touches adapter.
     */
    public void setupData(String videoPath, String captionPath, int index) {
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            emojiEditView.setEmojiPosition(EmojiPosition.from(captionInfo.getEmojiPosition()));
        }

        itemModels.clear();
        itemModels.addAll(CaptionEditStore.getInstance().getItemModels());
        // srcItemModels holds the manager's list object, while itemModels is this view's own list.
        // saveData writes edits back into the manager's list through it.
        srcItemModels = CaptionEditStore.getInstance().getItemModels();
        // The row the list opens on; the list also scrolls to it below.
        selectIndex = index;

        timeModels.clear();
        timeModels.addAll(CaptionHandler.toTimeModels(CaptionEditStore.getInstance().getItemModels()));

        // Reset so the first play-state report after this setup is dropped by setOnPlayChange.
        ignorePlayChange = true;
        // This file is deleted when the view detaches.
        pcmPath = captionPath;

        // 设置默认值
        autoTranslate = PreferenceStore.getInstance().getBoolean("key_batch_edit_auto_translate", true);
        autoPlay = PreferenceStore.getInstance().getBoolean("key_batch_edit_auto_play", true);

        // Indexes are set to list positions and translation flags are cleared; later lookups by
        // getIndex depend on index matching position.
        for (int i = 0; i < itemModels.size(); i++) {
            itemModels.get(i).setIndex(i);
            itemModels.get(i).setNeedTrans(false);
        }
        // Any item with non-empty translated text marks the set as translated; an all-empty set
        // leaves auto translation off for splits and merges.
        hasTrans = false;
        for (CaptionItemModel model : itemModels) {
            if (!TextUtils.isEmpty(model.getTs())) {
                hasTrans = true;
                break;
            }
        }
        editIndex = -1;
        cursorPos = 0;

        // A new adapter is created on each setup over the same itemModels list, so adapter
        // callbacks and this view read the same items.
        adapter = new CaptionListAdapter(R.layout.batchedititem, itemModels, hasTrans);
        adapter.setSelectIndex(index);
        adapter.setAutoPlay(autoPlay);
        adapter.setNeedTrans(autoTranslate);
        adapter.setListener(new CaptionListAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(int index) {
                hideEmojiEditor(false);
            }


            @Override
            public void onTextChanged(int type, int index, CharSequence text, int start, int before, int count) {
                // Type 1 edits the source text and type 2 the translation; each rebuilds phrases
                // using the language of the text that changed.
                CaptionItemModel captionItemModel = itemModels.get(index);
                if (type == 1) {
                    captionItemModel.setS(String.valueOf(text));
                    boolean noSpace = CountryManager.getInstance().isNoSpaceLanguage(captionInfo.getLanguageId());
                    CaptionHandler.rebuildPhrasesOnEdit(captionItemModel, text.toString(), noSpace, true, captionInfo.getLanguageId());
                } else if (type == 2) {
                    captionItemModel.setTs(String.valueOf(text));
                    boolean noSpace = CountryManager.getInstance().isNoSpaceLanguage(captionInfo.getTransLanguageId());
                    CaptionHandler.rebuildPhrasesOnEdit(captionItemModel, text.toString(), noSpace, false, captionInfo.getTransLanguageId());
                }
                // Events 27 and 69 follow every text change, whichever of the two texts changed.
                EventPoster.getInstance().postEvent(27);
                EventPoster.getInstance().postIntEvent(69, 0);
                LogUtils.debug(TAG, "改变了字幕");
            }

            @Override
            public void onPhraseChanged(int seq, String phrase) {
                LogUtils.debug(TAG, "========== trans START ==========");
                LogUtils.debug(TAG, "trans: input seq=" + seq + ", content=" + phrase);
                LogUtils.debug(TAG, "trans: current mItemModels.size=" + itemModels.size());
                LogUtils.debug(TAG, "trans: current selectIndex=" + index + " (before translation)");

                // Finds the row by seq and exact source text together, so a row whose text changed
                // since the phrase was reported is not found and no request is sent.
                int foundIndex = -1;
                for (CaptionItemModel model : itemModels) {
                    LogUtils.debug(TAG, "trans: checking model - index=" + model.getIndex() + ", seq=" + model.getSeq() + ", text=" + model.getS());
                    if (model.getSeq() != null && model.getSeq() == seq && phrase.equals(model.getS())) {
                        foundIndex = model.getIndex();
                        LogUtils.debug(TAG, "trans: MATCHED! seq=" + seq + ", content=" + phrase + " -> index=" + foundIndex);
                        break;
                    }
                }
                if (foundIndex == -1) {
                    LogUtils.error(TAG, "trans: cannot find item with seq=" + seq + " and content=" + phrase);
                    LogUtils.error(TAG, "trans: this usually means the caption was modified/split during translation");
                    LogUtils.error(TAG, "========== trans FAILED (NOT FOUND) ==========");
                    return;
                }
                LogUtils.debug(TAG, "trans: clearing mIndexList, old size=" + translatingIndexes.size());
                // Only this one row is tracked; its index is added once the server accepts the
                // request, and the status poll starts one second later.
                translatingIndexes.clear();
                TransRequest request = new TransRequest();
                request.setOrderId(captionInfo.getOrderId());
                request.setSrcLang(captionInfo.getLanguageId());
                request.setDstLang(captionInfo.getTransLanguageId());
                List<String> phrases = new ArrayList<String>();
                phrases.add(phrase);
                request.setSrcs(phrases);
                LogUtils.debug(TAG, "trans: sending request for index=" + foundIndex);
                int targetIndex = foundIndex;
                translateApi.translate(request, new ResultCallback<TransResponse>() {
                    @Override
                    public void onSuccess(TransResponse data) {
                        // Replaces any key from an earlier request, so the poll that follows reads
                        // this request's result.
                        transKey = data.getTransKey();
                        translatingIndexes.add(targetIndex);
                        LogUtils.debug(TAG, "trans: SUCCESS, transKey=" + transKey + ", added index=" + targetIndex + " to mIndexList");
                        LogUtils.debug(TAG, "trans: mIndexList=" + translatingIndexes);
                        LogUtils.debug(TAG, "========== trans REQUEST SUCCESS ==========");
                        handler.sendEmptyMessageDelayed(msgCheckStatus, 1000);
                    }

                    @Override
                    public void onMessage(String msg) {
                        LogUtils.error(TAG, "trans failed: " + msg);
                        LogUtils.error(TAG, "========== trans REQUEST FAILED ==========");
                        // On failure the row's translation flag is cleared and event 41 is posted
                        // with its seq, but only if the index is still inside the list.
                        if (targetIndex >= 0 && targetIndex < itemModels.size()) {
                            itemModels.get(targetIndex).setNeedTrans(false);
                            BaseEvent event = new BaseEvent(41);
                            event.setIntData(itemModels.get(targetIndex).getSeq());
                            EventPoster.getInstance().post(event);
                        }
                    }
                });
            }

            @Override
            public void onItemClick() {
                hideKeyboard();
            }

            @Override
            public void onSpeakerClick(int index, CaptionItemModel item) {
                showSpeakerSelector(index, item);
            }

            @Override
            public void onEmojiClick(int index, CaptionItemModel item, Rect rect) {
                if (TextUtils.isEmpty(item.getEmoji())) {
                    Analytics.getInstance().logEvent("clickBatchEditAddEmojis");
                } else {
                    Analytics.getInstance().logEvent("clickBatchEditChangeEmojis");
                }

                // If the keyboard is up it is closed first; the 500 ms delay below gives it time
                // to go away before the 336dp padding for the emoji editor is applied.
                if (inputShowing) {
                    onItemClick();
                }

                if (inputShowing) {
                    recyclerView.postDelayed(new Runnable() {
                        public void run() {
                            recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(336));

                            View viewByIndex = layoutManager.findViewByPosition(index);
                            // Scrolls only when the row's bottom plus the 150dp offset leaves less
                            // than 336dp below it; e.g. viewHeight 2000, bottom 1600 and offset
                            // 450 px at 3x density give -50, which is under 1008, so the row
                            // scrolls into view.
                            if (viewByIndex != null && (viewHeight - (viewByIndex.getBottom() + scrollOffset)) < DensityUtils.dp2px(336)) {
                                recyclerView.scrollToPosition(index);
                            }
                        }
                    }, 500);
                } else {
                    recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(336));
                    View viewByIndex = layoutManager.findViewByPosition(index);
                    if (viewByIndex != null && (viewHeight - (viewByIndex.getBottom() + scrollOffset)) < DensityUtils.dp2px(336)) {
                        recyclerView.scrollToPosition(index);
                    }
                }
                showEmojiEditor(item);
                adapter.setEmojiSelectIndex(index);
                EventPoster.getInstance().postIntEvent(144, index);
            }

            @Override
            public void onSelect(int index, boolean seek) {
                LogUtils.debug(TAG, "===== onSelect called =====");
                LogUtils.debug(TAG, "onSelect: input index=" + index + ", needPlay=" + seek);
                LogUtils.debug(TAG, "onSelect: current selectIndex=" + selectIndex);

                // A plain selection stops playback, while a selection that comes with seeking
                // leaves the current playback running.
                if (!seek) {
                    clearPlayingItem();
                }
                adapter.setSelectIndex(index);

                if (index >= 0 && index < itemModels.size()) {
                    LogUtils.debug(TAG, "onSelect: updating selectIndex from " + selectIndex + " to " + index);
                    selectIndex = index;
                    BaseEvent event = new BaseEvent(142);
                    event.setBooleanData(seek);
                    event.setIntData(index);
                    EventPoster.getInstance().post(event);
                    // Seeks the player unless this selection came with seeking after an automatic
                    // check; the 200 ms seek block keeps the player's echo of this seek from
                    // moving the selection again.
                    if (listener != null && (!seek || !skipSelectSeek)) {
                        seekByUser = true;
                        handler.sendEmptyMessageDelayed(msgSeekReset, 200);
                        // Converts caption time back to player time, 10 units past the start: a
                        // start of 6000 at 1.5X gives 4006.
                        long timelineTime = (long) ((timeModels.get(index).getStartTime() + 10) / getSpeed());
                        LogUtils.debug(TAG, "onSelect: calling onUpdateTime(" + timelineTime + ")");
                        listener.onUpdateTime(timelineTime);
                    }
                    // Consumed by every valid selection, so the skip applies to one onSelect only.
                    skipSelectSeek = false;
                } else {
                    LogUtils.error(TAG, "onSelect: index out of bounds! index=" + index + ", size=" + itemModels.size());
                }
                LogUtils.debug(TAG, "===== onSelect end =====");
            }

            @Override
            public void onItemEdit(CaptionItemModel item) {
                playingItem = null;
                clearPlayingItem();
            }

            @Override
            public void onItemDelete(int index) {
                EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
            }

            @Override
            public void onItemChecked(CaptionItemModel item, boolean fromUser) {
                if (fromUser) {
                    onItemClick();
                }
                // A check that did not come from the user arms the skip so the following onSelect
                // does not seek the player.
                skipSelectSeek = !fromUser;
                playItem(item);
            }

            @Override
            public void onItemDrag(int index, int status, int cursorPos, int lineCount) {
                // Status 2 disables all three buttons. Otherwise the caret decides: at the start
                // only merge-next is possible (not on the last row), at or past the end only
                // merge-previous (not on the first row), and in the middle split plus whichever
                // merges the row position allows.
                if (status == 2) {
                    widgetItems.get(0).setEnabled(false);
                    widgetItems.get(1).setEnabled(false);
                    widgetItems.get(2).setEnabled(false);
                    return;
                }
                if (cursorPos == 0) {
                    widgetItems.get(0).setEnabled(false);
                    widgetItems.get(1).setEnabled(false);
                    widgetItems.get(2).setEnabled(!(index == itemModels.size() - 1));
                } else if (cursorPos >= itemModels.get(index).getS().length()) {
                    widgetItems.get(0).setEnabled(false);
                    widgetItems.get(1).setEnabled(!(index == 0));
                    widgetItems.get(2).setEnabled(false);
                } else {
                    widgetItems.get(0).setEnabled(true);
                    widgetItems.get(1).setEnabled(!(index == 0));
                    widgetItems.get(2).setEnabled(!(index == itemModels.size() - 1));
                }

                // Stores the row and caret that splitOrMerge will use when a button is pressed.
                editIndex = index;
                BatchEditView.this.cursorPos = cursorPos;
                LogUtils.debug(TAG, itemModels.get(index).getS().length() + "");
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(index);

        // Disabled again 100 ms after setup, overriding any enabling that happened in that time.
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                widgetItems.get(0).setEnabled(false);
                widgetItems.get(1).setEnabled(false);
                widgetItems.get(2).setEnabled(false);
            }
        }, 100);
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the loading dialog while the GIF downloads; both the error and the completion
     * callbacks dismiss it.
     */
    public final void addGiphy(Media image) {
        showLoading();
        GiphyManager.getInstance().downloadGif(image, getContext(), new GiphyManager.GiphyDownloadCallback() {
            @Override
            public void onError(String errMsg) {
                dismissLoading();
                ToastUtils.getInstance().show(R.string.giphyFailed);
            }

            @Override
            public void onDownloaded(String url) {

            }

            @Override
            public void onComplete(String outPath, Media image) {
                dismissLoading();

                // The sticker gets id "giphy-" plus the GIF id and the size of the original
                // rendition; the type is stored only when the media reports one.
                if (editingItem != null && image != null) {
                    CaptionItemModel.Sticker sticker = new CaptionItemModel.Sticker();
                    sticker.setId("giphy-" + image.getId());
                    sticker.setWidth(image.getImages().getOriginal().getWidth());
                    sticker.setHeight(image.getImages().getOriginal().getHeight());
                    if (image.getType() != null) {
                        sticker.setType(image.getType().ordinal());
                    }
                    // An item with no stickers gets a new one-element list. Otherwise only the
                    // first sticker is compared, and the list is replaced by the new sticker when
                    // the ids differ, so picking the same GIF again leaves the list unchanged.
                    if (editingItem.getStickers() == null || editingItem.getStickers().isEmpty()) {
                        List<CaptionItemModel.Sticker> list = new ArrayList<>();
                        list.add(sticker);
                        editingItem.setStickers(list);
                    } else {
                        CaptionItemModel.Sticker curSticker = editingItem.getStickers().get(0);
                        if (!curSticker.getId().equals(sticker.getId())) {
                            editingItem.getStickers().clear();
                            editingItem.getStickers().add(sticker);
                        }
                    }
                    // Clears the emoji because a sticker and an emoji are exclusive, then posts
                    // event 104 and event 145 with the row.
                    editingItem.setEmoji(null);
                    EventPoster.getInstance().postEvent(104);
                    EventPoster.getInstance().postIntEvent(145, editingItem.getIndex());
                }
                // saveData and the snapshot run after every completed download, even when no item
                // is being edited.
                saveData();
                EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
                LogUtils.debug(TAG, "添加giphy");
            }

            @Override
            public void onConverted(String outPath) {

            }
        });
    }

    /**
     * Loads a WAV file's PCM data into pcmData off the main thread and records its length in
     * pcmFrameCount.
     */
    public class PcmLoadTask extends AsyncTask<Void, Void, Void> {
        public File audioFile;

        public PcmLoadTask(File audioFile) {
            this.audioFile = audioFile;
        }

        @Override
        public Void doInBackground(Void... voids) {
            InputStream pcmIs = null;
            try {
                pcmIs = FileUtils.openInputStream(audioFile);
                // Skips the 44-byte WAV header, so the file must be 16 kHz 16-bit mono PCM for
                // playSegment's byte offsets to line up with caption times.
                pcmIs.skip(WAV_HEADER_SIZE);
                int actualPcmSize = (int) audioFile.length() - WAV_HEADER_SIZE;  // 44 为 WAV 文件头大小
                // Reads the samples only when free heap headroom exceeds 1.25 times their size;
                // for a 10 MB body that is 12.5 MB, and with less room pcmData keeps its old
                // value.
                long resMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();

                if (resMemory > actualPcmSize * 1.25) {
                    pcmData = new byte[actualPcmSize];
                    byte[] buf = new byte[1024 * 1024];
                    int len, offset = 0;
                    while ((len = pcmIs.read(buf)) > 0) {
                        System.arraycopy(buf, 0, pcmData, offset, len);
                        offset += len;
                    }
                }
                // 32 bytes per millisecond: a 320,044-byte file has 320,000 bytes of samples and
                // gives 10,000.
                pcmFrameCount = actualPcmSize / (BYTES_PER_SAMPLE * 16);
            } catch (Exception e) {
            } finally {
                AssetUtils.closeQuietly(pcmIs);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Item playback goes through the player preview; playSegment, which plays from pcmData, is a
     * separate path.
     */
    public void playItem(CaptionItemModel item) {
        playItemPreview(item);
    }

    /**
     * Plays one caption from the in-memory PCM through a static AudioTrack, after stopping
     * anything that is playing, and posts event 45 for the item first.
     */
    public final void playSegment(CaptionItemModel item) {
        clearPlayingItem();
        if (pcmData == null) {
            return;
        }
        BatchMediaEvent event = new BatchMediaEvent(45);
        event.setModel(item);
        EventPoster.getInstance().post(event);

        int et = parseTimeMs(item.getEt());
        int bt = parseTimeMs(item.getBt());

        // At 32 bytes per millisecond a caption from 1000 to 2500 needs 48,000 bytes.
        int minBufferSize = (et - bt) * BYTES_PER_SAMPLE * 16;
        long pcmBufferSize = pcmFrameCount;
        // An end time past the audio length is cut to that length, so the buffer never reaches
        // past pcmData; the 2-byte minimum below keeps at least one sample.
        if (et > pcmBufferSize) {
            minBufferSize = ((int) pcmBufferSize - bt) * BYTES_PER_SAMPLE * 16;
        }
        if (minBufferSize < 2) {
            minBufferSize = 2;
        }
        // Raising the sample rate by the speed factor plays the same samples faster, so 1.5X runs
        // at 24,000 Hz.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                (int) (16000.0F * getSpeed()),
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STATIC
        );
        // Bytes divided by two is the frame count, so the marker sits on the last sample and fires
        // when the segment ends.
        audioTrack.setNotificationMarkerPosition(minBufferSize / 2);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                LogUtils.debug(TAG, "播放完成");
                handler.sendEmptyMessage(msgSeekReset);
                handler.removeMessages(msgPlayProgress);
                if (listener != null) {
                    listener.onPlayStateChanged(true);
                }
                if (playingItem != null) {
                    BatchMediaEvent event = new BatchMediaEvent(38);
                    event.setModel(playingItem);
                    EventPoster.getInstance().post(event);
                    playingItem = null;
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
            }
        });
        // The read starts at the caption start in bytes: 1000 ms gives byte offset 32,000.
        audioTrack.write(pcmData, bt * BYTES_PER_SAMPLE * 16, minBufferSize);
        playBaseMs = bt;
        // Playback starts only when the track is initialized; the seek block and the progress loop
        // start with it, and the end marker or stopAudio ends both.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            playingItem = item;
            seekByUser = true;

            handler.sendEmptyMessage(msgPlayProgress);
            if (listener != null) {
                listener.onPlayStateChanged(false);
            }
        }
    }

    /**
     * Maps a player position to a caption row and moves the selection there, unless a seek block
     * is active.
     */
    public void setPlayPos(long timelineUs) {
        LogUtils.debug(TAG, "===== setPlayPos called =====");
        LogUtils.debug(TAG, "setPlayPos: playPos=" + timelineUs + ", seekTimeByUser=" + seekByUser + ", isSplitting=" + isSplitting);

        if (seekByUser) {
            // 用户主动定位期间忽略播放进度
            LogUtils.debug(TAG, "setPlayPos: ignored because seekTimeByUser=true");
            return;
        }
        // After a split or merge the position is divided by the speed once, because mapTimeToIndex
        // multiplies by it again; at 1.0X nothing changes.
        if (isSplitting) {
            if (Math.abs(getSpeed() - 1.0f) > 1e-4f) {
                timelineUs = (long) (timelineUs / getSpeed());
            }
        }
        int index = mapTimeToIndex(timelineUs);
        LogUtils.debug(TAG, "setPlayPos: timelineUs=" + timelineUs + ", mappedIndex=" + index + ", currentSelectIndex=" + selectIndex);

        // Nothing happens when the row is unchanged; otherwise the adapter is updated at once, and
        // the selection event and the scroll wait 100 ms for the list to refresh.
        if (selectIndex != index) {
            LogUtils.debug(TAG, "setPlayPos: ⚠️ position changed! updating selectIndex from " + selectIndex + " to " + index);
            selectIndex = index;
            adapter.setSelectIndex(index);
            // 延迟等待列表刷新后再滚动
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads selectIndex when the delay ends, so if several positions arrive within
                    // 100 ms the latest row is used.
                    BaseEvent event = new BaseEvent(142);
                    event.setBooleanData(true);
                    event.setIntData(selectIndex);
                    EventPoster.getInstance().post(event);
                    // 滚动到当前项
                    layoutManager.scrollToPositionWithOffset(selectIndex, 0);
                    LogUtils.debug(TAG, "setPlayPos: scrolled to position " + selectIndex);
                }
            }, 100);
        } else {
            LogUtils.debug(TAG, "setPlayPos: position unchanged, selectIndex=" + selectIndex);
        }
        // Cleared on every call that gets past the seek block, so only one position is rescaled
        // after each edit.
        isSplitting = false;
        LogUtils.debug(TAG, "===== setPlayPos end =====");
    }

    /** Scrolls the list so the selected caption is at its top. */
    public void scrollToSelected() {
        if (selectIndex >= 0 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(selectIndex, 0);
        }
    }

    /**
     * Drops the first report after setup; each later report posts a BatchMediaEvent 38 that
     * carries whether playback is running.
     */
    public void setOnPlayChange(boolean isPlay) {
        if (ignorePlayChange) {
            ignorePlayChange = false;
        } else {
            BaseEvent event = new BatchMediaEvent(38);
            event.setBooleanData(isPlay);
            EventPoster.getInstance().post(event);
        }
    }

    /**
     * Reloads the store's captions into this view after they change elsewhere, keeping the
     * existing adapter and selectIndex; setupData must have run first.
     */
    public void updateData() {
        LogUtils.debug(TAG, "========== updateData START ==========");
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            emojiEditView.setEmojiPosition(EmojiPosition.from(captionInfo.getEmojiPosition()));
        }
        LogUtils.debug(TAG, "updateData: old mItemModels.size=" + itemModels.size());
        itemModels.clear();
        itemModels.addAll(CaptionEditStore.getInstance().getItemModels());
        LogUtils.debug(TAG, "updateData: new mItemModels.size=" + itemModels.size());

        // Each update takes the store's list object again, so saveData writes into the current
        // one.
        srcItemModels = CaptionEditStore.getInstance().getItemModels();
        timeModels.clear();
        timeModels.addAll(CaptionHandler.toTimeModels(CaptionEditStore.getInstance().getItemModels()));

        for (int i = 0; i < itemModels.size(); i++) {
            CaptionItemModel item = itemModels.get(i);
            LogUtils.debug(TAG, "updateData: item[" + i + "] - seq=" + item.getSeq() + ", text=" + item.getS() + ", ts=" + item.getTs());
            item.setIndex(i);
            item.setNeedTrans(false);
        }
        hasTrans = false;

        for (CaptionItemModel model : itemModels) {
            if (!TextUtils.isEmpty(model.getTs())) {
                hasTrans = true;
                break;
            }
        }
        LogUtils.debug(TAG, "updateData: hasTrans=" + hasTrans);
        LogUtils.debug(TAG, "updateData: calling adapter.notifyDataSetChanged()");
        // A full refresh, because the list may have changed in size and order.
        adapter.notifyDataSetChanged();
        LogUtils.debug(TAG, "========== updateData END ==========");
    }

    /**
     * A touch outside both the speed menu and its button collapses the menu, and the touch is
     * still passed on to the children so it also does its normal job.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (speedMenu != null && speedMenu.getVisibility() == View.VISIBLE) {
            // 点击速度菜单和速度按钮以外的区域时收起菜单
            if (!isTouchInside(speedMenu, ev) && !isTouchInside(speedLayout, ev)) {
                speedMenu.setVisibility(View.GONE);
                speedLayout.setBackgroundResource(R.drawable.bgspeedcollapsed);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Writes the working list into the store's list and then tells the listener to redraw at
     * selectIndex; it must follow every edit, and the undo snapshot follows it.
     */
    public final void saveData() {
        LogUtils.debug(TAG, "========== saveData START ==========");
        LogUtils.debug(TAG, "saveData: mItemModels.size=" + itemModels.size());
        LogUtils.debug(TAG, "saveData: ⭐⭐⭐ selectIndex=" + selectIndex + " ⭐⭐⭐");

        // 输出所有 item 的简要信息
        for (int i = 0; i < itemModels.size(); i++) {
            CaptionItemModel item = itemModels.get(i);
            LogUtils.debug(TAG, "saveData: item[" + i + "] - index=" + item.getIndex() + ", seq=" + item.getSeq() +
                    ", text=" + item.getS() + ", ts=" + item.getTs() + ", needTrans=" + item.isNeedTrans());
        }

        // Clears and refills the store's own list object, so anything else that holds that list
        // sees the edits.
        srcItemModels.clear();
        srcItemModels.addAll(itemModels);
        LogUtils.debug(TAG, "saveData: synced to mSrcItemModels, size=" + srcItemModels.size());

        if (listener != null) {
            LogUtils.debug(TAG, "saveData: ⭐⭐⭐ calling onResetView(" + selectIndex + ") ⭐⭐⭐");
            LogUtils.debug(TAG, "saveData: this will update the UI to focus on index=" + selectIndex);
            listener.onResetView(selectIndex);
            LogUtils.debug(TAG, "saveData: onResetView callback completed");
        } else {
            LogUtils.error(TAG, "saveData: onBatchEditHandleListener is NULL!");
        }
        LogUtils.debug(TAG, "========== saveData END ==========");
    }

    /**
     * Asks the listener to play one caption through the main player and schedules the end locally;
     * a newer preview cancels the end callback of the older one.
     */
    public final void playItemPreview(CaptionItemModel model) {
        LogUtils.debug("BatchSegment", "playItemNvs: index=" + model.getIndex());
        if (endRunnable != null) {
            handler.removeCallbacks(endRunnable);
        }
        BatchMediaEvent event = new BatchMediaEvent(45);
        event.setModel(model);
        EventPoster.getInstance().post(event);
        int bt = parseTimeMs(model.getBt());
        int et = parseTimeMs(model.getEt());
        // A caption whose end is before its start gets zero length, so its end callback runs right
        // away.
        int duration = Math.max(0, et - bt);
        LogUtils.debug("BatchSegment", "playItemNvs: bt=" + model.getBt() + ", et=" + model.getEt() + ", startMs=" + bt + ", endMs=" + et + ", durationMs=" + duration);
        if (listener != null) {
            // Passes start and end in milliseconds from parseTimeMs, then reports that playback
            // has started.
            listener.onPlaySegment(bt, et);
            listener.onPlayStateChanged(false);
        }
        playingItem = model;
        endRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("BatchSegment", "playItemNvs: end reached for index=" + (playingItem != null ? playingItem.getIndex() : -1));
                if (listener != null) listener.onPlayStateChanged(true);
                if (playingItem != null) {
                    BatchMediaEvent ev = new BatchMediaEvent(38);
                    ev.setModel(playingItem);
                    EventPoster.getInstance().post(ev);
                    playingItem = null;
                }
            }
        };
        LogUtils.debug("BatchSegment", "playItemNvs: schedule end after " + duration + " ms");
        // The end callback runs after the caption length in milliseconds, as measured by the
        // handler's clock.
        handler.postDelayed(endRunnable, duration);
    }

    /**
     * The dialog and its listeners are created once and reused; only the translation flag is
     * refreshed on each show.
     */
    public final void showSettings() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(getContext());
            settingsDialog.setOnSettingChangedListener(new SettingsDialog.OnSettingChangedListener() {
                @Override
                public void onAutoPlayChanged(boolean value) {
                    if (value) {
                        Analytics.getInstance().logEvent("select_auto_play");
                    } else {
                        Analytics.getInstance().logEvent("deselect_auto_play");
                    }
                    if (adapter != null) {
                        adapter.setAutoPlay(value);
                    }
                    // Changing auto play stops playback without posting a stop event for the old
                    // item, then posts 40 when turned on and 39 when turned off.
                    playingItem = null;
                    clearPlayingItem();
                    EventPoster.getInstance().postEvent(value ? 40 : 39);
                }

                @Override
                public void onAutoTranslateChanged(boolean value) {
                    if (value) {
                        Analytics.getInstance().logEvent("select_auto_translate");
                    } else {
                        Analytics.getInstance().logEvent("deselect_auto_translate");
                    }
                    if (adapter != null) {
                        adapter.setNeedTrans(value);
                    }
                    // Affects later splits and merges only; items already flagged keep their
                    // flags.
                    autoTranslate = value;
                    EventPoster.getInstance().postEvent(42);
                }
            });
            settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    settingsButton.setImageResource(R.drawable.icsettings);
                }
            });
        }

        settingsDialog.setHasTrans(hasTrans);
        settingsDialog.show();
    }

    /**
     * Shows the label for codes 1 to 3 and leaves the text unchanged for any other code, but
     * stores the code in every case.
     */
    @SuppressLint("SetTextI18n")
    public final void updateSpeedLabel() {
        if (speedType == 1) {
            speedText.setText("1.0X");
        } else if (speedType == 2) {
            speedText.setText("1.2X");
        } else if (speedType == 3) {
            speedText.setText("1.5X");
        }
        PreferenceStore.getInstance().putInt("key_batch_edit_speed", speedType);
    }

    /**
     * Retargets the editor to the item even when it is already open, so tapping another row's
     * emoji button switches the item without a new animation.
     */
    public final void showEmojiEditor(CaptionItemModel item) {
        editingItem = item;
        if (emojiEditView.getVisibility() == VISIBLE) {
            return;
        }
        emojiEditView.setVisibility(VISIBLE);
        emojiContainer.setVisibility(VISIBLE);

        // Slides up from 308dp below its resting place to 0 in 100 ms.
        ObjectAnimator.ofFloat(emojiEditView, "translationY", DensityUtils.dp2px(308), 0).setDuration(100).start();
    }

    /**
     * Wires the top bar: close, undo, redo, the speed menu and its three speeds, and settings;
     * each action goes through the listener when one is set.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves before closing so the store holds the latest edits when the listener
                // handles onClose.
                saveData();
                hideKeyboard();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUndo();
                }
            }
        });

        redoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedo();
                }
            }
        });

        speedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换速度菜单
                speedMenu.setVisibility(speedMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Highlights the current speed each time the menu is toggled, and the button
                // background follows the menu's new visibility.
                speed1xText.setTextColor(speedType == 1 ? getContext().getColor(R.color.textSelected) : getContext().getColor(R.color.textNormal));
                speed12xText.setTextColor(speedType == 2 ? getContext().getColor(R.color.textSelected) : getContext().getColor(R.color.textNormal));
                speed15xText.setTextColor(speedType == 3 ? getContext().getColor(R.color.textSelected) : getContext().getColor(R.color.textNormal));
                speedLayout.setBackgroundResource(speedMenu.getVisibility() == View.VISIBLE ? R.drawable.bgspeedexpanded : R.drawable.bgspeedcollapsed);
            }
        });

        // Each speed choice stores its code, stops any playback, tells the listener the new rate
        // and collapses the menu.
        speed1xText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置倍速为1.0X
                speedType = 1;
                updateSpeedLabel();
                Analytics.getInstance().logEvent("clickOneSpeed");
                clearPlayingItem();
                if (listener != null) {
                    listener.onSpeedChanged(1.0f);
                }
                speedMenu.setVisibility(View.GONE);
                speedLayout.setBackgroundResource(R.drawable.bgspeedcollapsed);
            }
        });

        speed12xText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置倍速为1.2X
                speedType = 2;
                updateSpeedLabel();
                Analytics.getInstance().logEvent("clickOnePointTwoSpeed");
                clearPlayingItem();
                if (listener != null) {
                    listener.onSpeedChanged(1.2f);
                }
                speedMenu.setVisibility(View.GONE);
                speedLayout.setBackgroundResource(R.drawable.bgspeedcollapsed);
            }
        });

        speed15xText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置倍速为1.5X
                speedType = 3;
                updateSpeedLabel();
                Analytics.getInstance().logEvent("clickOnePointFiveSpeed");
                clearPlayingItem();
                if (listener != null) {
                    listener.onSpeedChanged(1.5f);
                }
                speedMenu.setVisibility(View.GONE);
                speedLayout.setBackgroundResource(R.drawable.bgspeedcollapsed);
            }
        });

        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsButton.setImageResource(R.drawable.icsettingsactive);
                showSettings();
            }
        });
    }

    /**
     * Runs after every split or merge: renumbers rows, refreshes the list, disables the edit
     * buttons, hides the keyboard and sends all flagged items in one translation request.
     */
    public final void resetModels() {
        LogUtils.debug(TAG, "========== resetModels START ==========");
        LogUtils.debug(TAG, "resetModels: mItemModels.size=" + itemModels.size());

        // Indexes must match list positions again after an insert or removal, because translation
        // results are matched by index.
        for (int i = 0; i < itemModels.size(); i++) {
            CaptionItemModel item = itemModels.get(i);
            LogUtils.debug(TAG, "resetModels: resetting index for item - oldIndex=" + item.getIndex() + ", newIndex=" + i + ", seq=" + item.getSeq() + ", text=" + item.getS());
            item.setIndex(i);
        }
        LogUtils.debug(TAG, "resetModels: calling adapter.notifyDataSetChanged()");
        adapter.notifyDataSetChanged();

        // No caret is known after the edit, so every button stays disabled until the next drag
        // report.
        widgetItems.get(0).setEnabled(false);
        widgetItems.get(1).setEnabled(false);
        widgetItems.get(2).setEnabled(false);

        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        List<String> phrases = new ArrayList<>();

        LogUtils.debug(TAG, "resetModels: clearing mIndexList, old size=" + translatingIndexes.size());
        // Cleared here, so any earlier request that is still being polled loses its row list.
        translatingIndexes.clear();

        // Collects rows in list order, so texts and indexes stay paired by position: rows 3 and 7
        // give texts [s3, s7] and indexes [3, 7].
        for (CaptionItemModel model : itemModels) {
            if (model.isNeedTrans()) {
                LogUtils.debug(TAG, "resetModels: found item needs translation - index=" + model.getIndex() + ", seq=" + model.getSeq() + ", text=" + model.getS());
                phrases.add(model.getS());
                translatingIndexes.add(model.getIndex());
            }
        }

        LogUtils.debug(TAG, "resetModels: collected " + phrases.size() + " items for batch translation");
        LogUtils.debug(TAG, "resetModels: mIndexList=" + translatingIndexes);
        // No request is sent when nothing is flagged, which is the case whenever auto translation
        // is off.
        if (!phrases.isEmpty()) {
            LogUtils.debug(TAG, "resetModels: starting batch translation for " + phrases.size() + " items");
            TransRequest request = new TransRequest();
            request.setOrderId(captionInfo.getOrderId());
            request.setSrcLang(captionInfo.getLanguageId());
            request.setDstLang(captionInfo.getTransLanguageId());
            request.setSrcs(phrases);
            translateApi.translate(request, new ResultCallback<TransResponse>() {
                @Override
                public void onSuccess(TransResponse data) {
                    transKey = data.getTransKey();
                    LogUtils.debug(TAG, "resetModels: batch trans request success, transKey=" + transKey);
                    // The first status check runs one second after the server accepts the request.
                    handler.sendEmptyMessageDelayed(msgCheckStatus, 1000);
                }

                @Override
                public void onMessage(String msg) {
                    LogUtils.error(TAG, "batch trans failed: " + msg);
                    // A failed request clears the flags of every collected row and posts event 41
                    // for each.
                    clearTranslatingState();
                }
            });
        } else {
            LogUtils.debug(TAG, "resetModels: no items need translation");
        }

        LogUtils.debug(TAG, "========== resetModels END ==========");
    }

    /**
     * Polls the result for transKey and, when it is done, writes each translated text onto its
     * row, then saves and takes an undo snapshot.
     */
    public final void checkStatus() {
        LogUtils.debug(TAG, "========== checkStatus START ==========");
        LogUtils.debug(TAG, "checkStatus: transKey=" + transKey);
        LogUtils.debug(TAG, "checkStatus: mIndexList=" + translatingIndexes);
        LogUtils.debug(TAG, "checkStatus: mItemModels.size=" + itemModels.size());

        CheckTransRequest request = new CheckTransRequest();
        request.setTransKey(transKey);
        translateApi.checkTrans(request, new ResultCallback<CheckTransResponse>() {
            @Override
            public void onSuccess(CheckTransResponse data) {
                // A missing reply, an unexpected state or a failed call stops polling and clears
                // the flags of every row being translated.
                if (data == null) {
                    LogUtils.error(TAG, "checkStatus: data is null");
                    handler.removeMessages(msgCheckStatus);
                    clearTranslatingState();
                    return;
                }

                LogUtils.debug(TAG, "checkStatus: received state=" + data.getState());

                // State 1 means done and state 0 means still running, which polls again after one
                // second; any other state ends the poll.
                if (data.getState() == 1) {
                    LogUtils.debug(TAG, "checkStatus: translation COMPLETED!");
                    handler.removeMessages(msgCheckStatus);
                    // A finished result with no texts is treated as a failure for all tracked
                    // rows.
                    if (data.getDsts() == null || data.getDsts().length == 0) {
                        LogUtils.error(TAG, "checkStatus: dsts is empty");
                        clearTranslatingState();
                        return;
                    }

                    LogUtils.debug(TAG, "checkStatus: dsts.length=" + data.getDsts().length);
                    for (int i = 0; i < data.getDsts().length; i++) {
                        LogUtils.debug(TAG, "checkStatus: dsts[" + i + "]=" + data.getDsts()[i]);
                    }

                    int appliedCount = 0;
                    for (CaptionItemModel model : itemModels) {
                        LogUtils.debug(TAG, "checkStatus: checking itemModel - index=" + model.getIndex() + ", seq=" + model.getSeq() + ", text=" + model.getS() + ", currentTs=" + model.getTs());

                        // Rows are matched through their index. With indexes [3, 7] and results
                        // ["x", "y"], row 3 gets "x" and row 7 gets "y"; a row whose position has
                        // no result keeps its old translation but loses its flag.
                        if (translatingIndexes.contains(model.getIndex())) {
                            LogUtils.debug(TAG, "checkStatus: MATCHED index=" + model.getIndex() + " in mIndexList");
                            model.setNeedTrans(false);
                            int arrayIndex = translatingIndexes.indexOf(model.getIndex());
                            LogUtils.debug(TAG, "checkStatus: arrayIndex in mIndexList=" + arrayIndex);

                            if (arrayIndex >= 0 && arrayIndex < data.getDsts().length) {
                                String translatedText = data.getDsts()[arrayIndex];
                                LogUtils.debug(TAG, "checkStatus: APPLYING translation - index=" + model.getIndex() + ", seq=" + model.getSeq() + ", original=" + model.getS() + ", translated=" + translatedText);

                                model.setTs(translatedText);
                                boolean noSpace = CountryManager.getInstance().isNoSpaceLanguage(captionInfo.getTransLanguageId());
                                // The translation's phrases are rebuilt using the target
                                // language's spacing rule.
                                CaptionHandler.rebuildPhrases(model, model.getTs(), false, noSpace, captionInfo.getTransLanguageId());
                                BaseEvent event = new BaseEvent(41);
                                event.setIntData(model.getSeq());
                                EventPoster.getInstance().post(event);
                                LogUtils.debug(TAG, "checkStatus: translation applied successfully, sent event for seq=" + model.getSeq());
                                appliedCount++;
                            } else {
                                LogUtils.error(TAG, "checkStatus: arrayIndex out of bounds! arrayIndex=" + arrayIndex + ", dsts.length=" + data.getDsts().length + ", itemIndex=" + model.getIndex());
                            }
                        }
                    }
                    LogUtils.debug(TAG, "checkStatus: processed " + appliedCount + " translations");
                    LogUtils.debug(TAG, "checkStatus: mIndexList.size=" + translatingIndexes.size());
                    LogUtils.debug(TAG, "checkStatus: mIndexList=" + translatingIndexes);
                    LogUtils.debug(TAG, "checkStatus: BEFORE fix - selectIndex=" + selectIndex);
                    // After a one-item translation, the selection is moved to that item. Playback
                    // updates are then blocked for 1000 ms so that saveData's reset does not get
                    // pulled to another caption.
                    if (translatingIndexes.size() == 1) {
                        int translatedIndex = translatingIndexes.get(0);
                        LogUtils.debug(TAG, "checkStatus: single translation detected!");
                        LogUtils.debug(TAG, "checkStatus: translatedIndex=" + translatedIndex);
                        LogUtils.debug(TAG, "checkStatus: old selectIndex=" + selectIndex);

                        selectIndex = translatedIndex;

                        LogUtils.debug(TAG, "checkStatus: new selectIndex=" + selectIndex);

                        seekByUser = true;
                        LogUtils.debug(TAG, "checkStatus: set seekTimeByUser=true to prevent position drift");
                        handler.removeMessages(msgSeekReset);
                        handler.sendEmptyMessageDelayed(msgSeekReset, 1000);
                    } else if (translatingIndexes.size() > 1) {
                        LogUtils.debug(TAG, "checkStatus: batch translation, keeping selectIndex=" + selectIndex);
                    } else {
                        LogUtils.debug(TAG, "checkStatus: mIndexList is empty, keeping selectIndex=" + selectIndex);
                    }

                    LogUtils.debug(TAG, "checkStatus: AFTER fix - selectIndex=" + selectIndex);
                    LogUtils.debug(TAG, "checkStatus: clearing mIndexList");
                    // Cleared before saveData so the tracked rows end with this result.
                    translatingIndexes.clear();
                    LogUtils.debug(TAG, "checkStatus: calling saveData()");
                    // The saved list includes the new translations, and onResetView receives the
                    // selection that was just moved.
                    saveData();

                    LogUtils.debug(TAG, "checkStatus: saving EditStack snapshot");
                    EditStack.saveSnapshot(OperationName.OPERATION_BATCH_EDIT, itemModels);
                    LogUtils.debug(TAG, "========== checkStatus COMPLETED ==========");
                } else if (data.getState() == 0) {
                    LogUtils.debug(TAG, "checkStatus: still processing, will check again in 1s");
                    handler.sendEmptyMessageDelayed(msgCheckStatus, 1000);
                } else {
                    // Any state other than 0 or 1 stops polling.
                    LogUtils.error(TAG, "checkStatus: unexpected state=" + data.getState());
                    handler.removeMessages(msgCheckStatus);
                    clearTranslatingState();
                }
            }

            @Override
            public void onMessage(String msg) {
                LogUtils.error(TAG, "checkStatus failed: " + msg);
                LogUtils.error(TAG, "========== checkStatus FAILED ==========");
                handler.removeMessages(msgCheckStatus);
                clearTranslatingState();
            }
        });
    }

    /**
     * Drops the translation flag on each tracked row still inside the list and posts event 41 with
     * its seq so the row redraws; out-of-range indexes are only logged. The list is empty
     * afterward.
     */
    public final void clearTranslatingState() {
        LogUtils.debug(TAG, "========== clearTranslatingState START ==========");
        LogUtils.debug(TAG, "clearTranslatingState: mIndexList=" + translatingIndexes);
        LogUtils.debug(TAG, "clearTranslatingState: mItemModels.size=" + itemModels.size());

        for (int index : translatingIndexes) {
            LogUtils.debug(TAG, "clearTranslatingState: processing index=" + index);
            if (index >= 0 && index < itemModels.size()) {
                CaptionItemModel model = itemModels.get(index);
                LogUtils.debug(TAG, "clearTranslatingState: clearing needTrans for index=" + index + ", seq=" + model.getSeq() + ", text=" + model.getS());

                model.setNeedTrans(false);
                BaseEvent event = new BaseEvent(41);
                event.setIntData(model.getSeq());
                EventPoster.getInstance().post(event);
            } else {
                LogUtils.error(TAG, "clearTranslatingState: invalid index=" + index + ", mItemModels.size=" + itemModels.size());
            }
        }
        translatingIndexes.clear();
        LogUtils.debug(TAG, "========== clearTranslatingState END ==========");
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Bus events reach onEvent only while the view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // register event bus
        EventPoster.getInstance().register(this);
    }

    /**
     * Stops bus delivery and drops all pending handler work (polls, progress, seek resets and
     * preview end callbacks), so none of them runs after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregister event bus
        EventPoster.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);

        // The file given as captionPath to setupData is deleted here; a view that was never set
        // up has no file.
        if (pcmPath != null) {
            // Deletes the file whose path setupData stored; a view that was never set up has no
            // path and deletes nothing.
            new File(pcmPath).delete();
        }
    }

    /**
     * Callbacks from this view to its host player and page; every call site checks for null, so
     * the view works without a listener but then does not seek, play or save-reset.
     */
    public interface BatchEditListener {

        void onResetView(int selectIndex);  //保存数据后重置效果（分割、合并上条、合并下条等）

        void onPlayStateChanged(boolean isStop);   //播放停止状态改变

        void onUndo();

        /**
         * Receives the new rate (1.0, 1.2 or 1.5) after the choice has been stored and playback
         * stopped.
         */
        void onSpeedChanged(float speed);

        void onUpdateTime(long ms); //更新播放时间

        /**
         * Start and end of the caption to play, in milliseconds from parseTimeMs.
         */
        void onPlaySegment(int begin, int end);

        void onRedo();

        void onClose();
    }
}
