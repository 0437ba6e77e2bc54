/*
 * Full-screen dialog for editing a whole caption list at once: retyping source and translated
 * text, splitting or merging neighbouring captions at the cursor, attaching an emoji or Giphy
 * sticker, and playing audio. setData must be called after construction; it copies the caller's
 * list into a working list, builds the adapter, and starts a background PCM load that ends by
 * preparing a MediaPlayer on the source file. One caption plays as a slice of the loaded PCM
 * through a static AudioTrack, while the full track plays through the MediaPlayer with a
 * main-thread Handler ticking the shown position. The same Handler polls translation jobs and runs
 * a five-second auto-save that copies the working list back to the caller and notifies
 * EditResultListener.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.OnBackClickListener;
import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.SpeedPopWindow;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.event.BatchMediaEvent;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.DialogHelper;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.request.CheckTransRequest;
import ai.ixtero.caption.comm.model.request.TransRequest;
import ai.ixtero.caption.comm.model.response.CheckTransResponse;
import ai.ixtero.caption.comm.model.response.TransResponse;
import ai.ixtero.caption.comm.utils.KeyboardHeightObserver;
import ai.ixtero.caption.comm.utils.KeyboardHeightProvider;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.CustomCheckBox;
import ai.ixtero.caption.comm.widget.WidgetBatchItem;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;
import app.net.JsonCallback;
import app.caption.api.CaptionApiRepository;
import prefs.PreferenceStore;
import analytics.Analytics;
import com.jaygoo.widget.OnRangeChangedListener;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.jaygoo.widget.RangeSeekBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

// Public dialog entry for batch caption edit board.
public class BatchEditDialog extends Dialog {

    private static final String TAG = "b";

    // UI hierarchy references.
    private View rootView;
    private WidgetNormalTitleView titleView;
    private LinearLayout batchItemContainer;
    // Caption list across data source and UI.
    private RecyclerView recyclerView;
    private LinearLayout transLayout;
    private ConstraintLayout transPanel;
    private AppCompatCheckBox displayCheckBox;
    private RadioGroup speedGroup;
    private TextView timeText;
    private RangeSeekBar seekBar;
    private ImageView playButton;
    private AppCompatCheckBox originalCheckBox;
    private LinearLayout speedLayout;
    private View emojiMask;
    private EmojiEditView emojiEditView;
    // Speed option state.
    private TextView speedText;
    private ImageView arrowIcon;
    private CustomCheckBox useTransCheckBox;
    private SpeedPopWindow speedPopWindow;
    private LinearLayout optionLayout;
    /**
     * Handler message codes: MSQ_STOP ends playback, MSQ_TICK advances the whole-track clock,
     * MSQ_CHECK_TRANS polls a translation job, and MSQ_AUTO_SAVE runs the periodic save check.
     */
    private final int MSQ_STOP = 0x10001;
    private final int MSQ_TICK = 0x10002;
    private final int MSQ_CHECK_TRANS = 0x10003;
    private final int MSQ_AUTO_SAVE = 0x10004;
    /**
     * Format of the raw audio: 16 kHz, 2 bytes per sample, mono, after a 44-byte WAV header, which
     * gives 32 bytes per millisecond in the offset math below.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;
    private static final int SAVE_CHECK_INTERVAL_MS = 5000;

    /**
     * Working copy of the caption list; splits and merges change this list, and the caller's list
     * only receives the result in commitToListener.
     */
    private final List<CaptionItemModel> models = new ArrayList<>();
    /**
     * True when at least one caption arrived with a non-empty translation; it switches the bottom
     * panel and decides whether edited captions are flagged for retranslation.
     */
    private boolean hasTrans = false;
    /**
     * Speed levels 1, 2 and 3 map to 1.0x, 1.2x and 1.5x in updateSpeedText, getPlaySpeedValue and
     * playItemAudio.
     */
    private int speedLevel = 1;
    /**
     * Whole-track position in milliseconds, advanced by the tick message rather than read back
     * from the MediaPlayer.
     */
    private int playPosition = 0;
    private boolean isPlaying = false;
    /**
     * Caption index and cursor offset from the last source-text selection; applyEditOperation
     * reads both, and -1 means no caption is selected yet.
     */
    private int editIndex = -1;
    private int cursorPos = 0;
    private final List<WidgetBatchItem> batchItems = new ArrayList<>();
    private int initialIndex;
    private EditResultListener listener;
    /**
     * The list object the caller passed to setData; commitToListener overwrites its contents with
     * the working list.
     */
    private List<CaptionItemModel> resultModels;
    /**
     * Caption whose clip is playing through the AudioTrack; when it is set, stopping posts event
     * 38 for it.
     */
    private CaptionItemModel playingItem = null;
    private MediaPlayer mediaPlayer;
    private KeyboardHeightProvider keyboardWatcher;
    private int keyboardHeight = 0;
    /**
     * dataModified is cleared by each auto-save, while hasPendingRecord stays set until dismiss
     * records the edits on the undo stack.
     */
    private boolean dataModified = false;
    private boolean hasPendingRecord = false;
    /**
     * Caption indexes in the order their texts were sent for translation; position i matches entry
     * i of the returned translations.
     */
    private final List<Integer> pendingTransIndexes = new ArrayList<>();
    private Context context;

    // Emoji editor state.
    private CaptionItemModel editingItem;

    // Caption item interaction state.
    private CaptionItemAdapter adapter;

    // Data and translation state.
    private CaptionInfo captionInfo;
    private CaptionApiRepository transApi;
    private String transKey;

    public BatchEditDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Runs on the main looper so every message can touch views and the state fields without
     * locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSQ_STOP) {
                isPlaying = false;
                stopPlayback();
            } else if (msg.what == MSQ_TICK) {
                // At or past the end the clock is clamped to the duration for display, then reset
                // to 0 so the next play starts from the beginning.
                if (playPosition >= mediaPlayer.getDuration()) {
                    playPosition = mediaPlayer.getDuration();
                    updateTimeText();
                    updateSeekProgress();
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.playicon);
                    playPosition = 0;
                } else {
                    updateTimeText();
                    updateSeekProgress();
                    // The clock always advances 1000 ms per tick, and a shorter delay speeds it
                    // up: 1000*5/6 is 833 ms for 1.2x and 1000*2/3 is 666 ms for 1.5x, so the
                    // display roughly matches the faster playback.
                    playPosition += 1000;
                    if (speedLevel == 1) {
                        handler.sendEmptyMessageDelayed(MSQ_TICK, 1000);
                    } else if (speedLevel == 2) {
                        handler.sendEmptyMessageDelayed(MSQ_TICK, 1000 * 5 / 6);
                    } else if (speedLevel == 3) {
                        handler.sendEmptyMessageDelayed(MSQ_TICK, 1000 * 2 / 3);
                    }
                }
            } else if (msg.what == MSQ_CHECK_TRANS) {
                checkTransStatus();
            } else if (msg.what == MSQ_AUTO_SAVE) {
                // Saves at most once per interval however many edits happened, then reschedules
                // itself; dismiss removes this loop.
                if (dataModified) {
                    commitToListener();
                    dataModified = false;
                    LogUtils.logVerbose(TAG, "数据已修改保存数据");
                } else {
                    LogUtils.logVerbose(TAG, "数据未修改，不必保存");
                }
                handler.sendEmptyMessageDelayed(MSQ_AUTO_SAVE, SAVE_CHECK_INTERVAL_MS);
            }
        }
    };

    public interface EditResultListener {
        void onConfirmed(int index);
        void onItemUpdated(int index);
    }

    /**
     * Must follow the constructor because it uses views created in initViews. The caption objects
     * are shared with the caller, so text edits change them in place, while added or removed
     * captions reach the caller only on commit. For example, with five captions and
     * initSelectIndex 2, indexes 0..4 are stamped, only caption 2 is marked as the initial
     * selection, and the list scrolls to it.
     */
    public void setData(CaptionInfo info, List<CaptionItemModel> list, String srcPath, String pcmPath, int initSelectIndex) {
        this.captionInfo = info;
        if (info != null) {
            emojiEditView.setEmojiPosition(EmojiPosition.from(info.getEmojiPosition()));
        }
        this.models.clear();
        this.models.addAll(list);
        this.resultModels = list;
        this.initialIndex = initSelectIndex;
        this.selectedIndex = initSelectIndex;
        for (int i = 0; i < this.models.size(); i++) {
            this.models.get(i).setIndex(i);
            this.models.get(i).setNeedTrans(false);
            if (i == initSelectIndex) {
                this.models.get(i).setInitSelect(true);
            } else {
                this.models.get(i).setInitSelect(false);
            }
        }
        this.hasTrans = false;
        for (CaptionItemModel item : this.models) {
            // A single caption with a translation is enough to show the translation panel for the
            // whole list.
            if (!TextUtils.isEmpty(item.getTs())) {
                this.hasTrans = true;
            }
        }

        speedLevel = 1;

        if (hasTrans) {
            transLayout.setVisibility(View.GONE);
            transPanel.setVisibility(View.VISIBLE);
            useTransCheckBox.setChecked(true);
            updateSpeedText();
        } else {
            transLayout.setVisibility(View.VISIBLE);
            transPanel.setVisibility(View.GONE);
            speedGroup.check(R.id.speedOneButton);
        }

        editIndex = -1;
        cursorPos = 0;

        // The adapter is rebuilt on every call so that it picks up the hasTrans mode.
        adapter = new CaptionItemAdapter(R.layout.batchcaptionitem, this.models, hasTrans);
        adapter.setAutoPlay(displayCheckBox.isChecked());
        adapter.setListener(new CaptionItemAdapter.CaptionItemListener() {
            @Override
            public void onPlayItem(CaptionItemModel model, boolean play) {
                onBatchItemSelected(model);
            }

            @Override
            public void onTextChanged(int type, int index, CharSequence s, int start, int before, int offset) {
                CaptionItemModel model = models.get(index);
                if (type == 1) {

                    model.setS(String.valueOf(s));
                    boolean needSplitString = CountryManager.getInstance().needsCharSplit(captionInfo.getLanguageId());
                    CaptionHandler.resplitPhrasesWithService(model, s.toString(), needSplitString, true, captionInfo.getLanguageId());
                } else if (type == 2) {
                    model.setTs(String.valueOf(s));
                    boolean needSplitString = CountryManager.getInstance().needsCharSplit(captionInfo.getTransLanguageId());
                    CaptionHandler.resplitPhrasesWithService(model, s.toString(), needSplitString, false, captionInfo.getTransLanguageId());
                }
                dataModified = true;
                hasPendingRecord = true;
                LogUtils.logVerbose(TAG, "改变了字幕");
            }

            @Override
            public void onItemFocused(int index) {
                selectedIndex = index;
                hideEmojiPanel(false);
            }

            @Override
            public void onEmojiClick(int index, CaptionItemModel item, Rect rect) {
                if (TextUtils.isEmpty(item.getEmoji())) {
                    Analytics.getInstance().logEvent("clickBatchEditAddEmojis");
                } else {
                    Analytics.getInstance().logEvent("clickBatchEditChangeEmojis");
                }
                // The keyboard is closed first, and the 500 ms delay lets it go before the panel
                // is measured and shown.
                if (isSoftKeyboardShowing()) {
                    onHideKeyboard();
                }
                emojiEditView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEmojiPanel(item);
                        // If the panel's top lies above the tapped row's bottom, the list is
                        // lifted by the overlap: a panel top of 900 and a row bottom of 1100 give
                        // dy -200; hideEmojiPanel puts it back to 0.
                        int dy = emojiEditView.getTop() - rect.bottom;
                        if (dy < 0) {
                            recyclerView.setTranslationY(dy);
                        }
                    }
                }, 500);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemChanged(int index, CaptionItemModel model) {

            }

            @Override
            public void onItemClick(int index) {

            }

            @Override
            public void onTranslate(int index, String s) {
                pendingTransIndexes.clear();
                TransRequest transRequest = new TransRequest();
                transRequest.setOrderId(captionInfo.getOrderId());
                transRequest.setSrcLang(captionInfo.getLanguageId());
                transRequest.setDstLang(captionInfo.getTransLanguageId());
                List<String> srcs = new ArrayList<>();
                srcs.add(s);
                transRequest.setSrcs(srcs);
                transApi.submitTrans(transRequest, new JsonCallback<TransResponse>() {
                    @Override
                    public void onSuccess(TransResponse remoteResult) {
                        transKey = remoteResult.getTransKey();
                        pendingTransIndexes.add(index);
                        handler.sendEmptyMessageDelayed(MSQ_CHECK_TRANS, 1000);
                    }
                });
            }

            @Override
            public void onPlayStateChanged(int index, boolean play) {
            }

            @Override
            public void onStopPlay(CaptionItemModel model) {
                playingItem = null;
                isPlaying = false;
                stopPlayback();
            }

            @Override
            public void onSelectionChanged(int index, int type, int start, int end) {
                if (type == 2) {
                    batchItems.get(0).setEnabled(false);
                    batchItems.get(1).setEnabled(false);
                    batchItems.get(2).setEnabled(false);
                    return;
                }
                // At the start of the text only the third button can be enabled, and not on the
                // last caption. At the end only the second (merge into the previous) can be
                // enabled, and not on the first caption. Inside the text the first (split) is
                // enabled as well.
                if (start == 0) {// 在开头
                    batchItems.get(0).setEnabled(false);
                    batchItems.get(1).setEnabled(false);
                    batchItems.get(2).setEnabled(index != models.size() - 1);
                } else {
                    if (start >= models.get(index).getS().length()) { // 在末尾
                        batchItems.get(0).setEnabled(false);
                        batchItems.get(1).setEnabled(index != 0);
                        batchItems.get(2).setEnabled(false);
                    } else { // 在中间
                        batchItems.get(0).setEnabled(true);
                        batchItems.get(1).setEnabled(index != 0);
                        batchItems.get(2).setEnabled(index != models.size() - 1);
                    }
                }
                editIndex = index;
                cursorPos = start;
                LogUtils.logVerbose(TAG, "" + models.get(index).getS().length());
            }

            @Override
            public void onHideKeyboard() {

                hideSoftInput();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(initSelectIndex);
        // Delayed so the buttons are reset after the adapter's first layout, which can report
        // selections that would otherwise enable them.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                batchItems.get(0).setEnabled(false);
                batchItems.get(1).setEnabled(false);
                batchItems.get(2).setEnabled(false);
            }
        }, 100);
        // Loading starts in the background and the loading dialog stays up until the MediaPlayer
        // is prepared or fails to open.
        new PcmLoadTask(new File(pcmPath), srcPath).execute();
        showLoadingDialog();
    }


    public void setEditListener(EditResultListener l) {
        listener = l;
    }

    /**
     * Receives the source media path from PcmLoadTask, not the raw PCM file. Preparation is
     * asynchronous, so the play button depends on onPrepared having run before it reads the
     * duration.
     */
    private void initPlayer(String pcm) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(pcm);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.logVerbose(TAG, "准备好了:" + mediaPlayer.getDuration());
                    playPosition = 0;
                    updateTimeText();
                    dismissLoadingDialog();
                }
            });
        } catch (IOException ignore) {
            dismissLoadingDialog();
            playButton.setEnabled(false);
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void show() {
        super.show();
        // Starts the auto-save loop each time the dialog is shown.
        handler.sendEmptyMessageDelayed(MSQ_AUTO_SAVE, SAVE_CHECK_INTERVAL_MS);
    }

    @SuppressLint("SetTextI18n")
    private void updateTimeText() {
        // Both times are rounded up to whole seconds: 61500 ms of 120000 shows 62 and 120 seconds,
        // formatted by TimeFormatUtils.
        timeText.setText(TimeFormatUtils.formatShortDuration((long) Math.ceil(playPosition * 1.0f / 1000))
                + "/" + TimeFormatUtils.formatShortDuration((long) Math.ceil(mediaPlayer.getDuration() * 1.0f / 1000)));
    }

    private void updateSeekProgress() {
        // Progress is a percentage: 30000 ms of a 120000 ms track gives 25.
        seekBar.setProgress(playPosition * 1.0f / mediaPlayer.getDuration() * 100);
    }

    /**
     * Index of the caption last focused, reported to onConfirmed.
     */
    private int selectedIndex;

    @Override
    public void onBackPressed() {
        // The first back press only closes an open emoji panel.
        if (hideEmojiPanel(true)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes every pending tick, poll and auto-save message so none runs after the dialog is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (hasPendingRecord) {
            EditStack.recordItems(OperationName.OPERATION_BATCH_EDIT, models);
        }
    }

    private void showEmojiPanel(CaptionItemModel item) {
        // The target item is updated even when the panel is already open, so tapping another row
        // moves the panel to that caption without animating again.
        editingItem = item;
        if (emojiEditView.getVisibility() == View.VISIBLE) {
            return;
        }
        emojiEditView.setVisibility(View.VISIBLE);
        emojiMask.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(emojiEditView, "translationY", DensityUtils.dpToPx(308), 0).setDuration(100).start();
    }

    /**
     * Returns whether the panel was open, which lets the back and close handlers consume the
     * event. Animated hiding slides the panel down 308 dp over 100 ms and sets it to GONE only
     * when the animation ends.
     */
    private boolean hideEmojiPanel(boolean ani) {
        recyclerView.setTranslationY(0);
        if (emojiEditView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (ani) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(emojiEditView, "translationY", 0, DensityUtils.dpToPx(308)).setDuration(100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    emojiEditView.setVisibility(View.GONE);
                    emojiMask.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            emojiEditView.setVisibility(View.GONE);
            emojiMask.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Stops a clip that is still playing before releasing it; this is called before every new clip
     * and on dismiss.
     */
    private void releaseAudioTrack() {
        if (audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.stop();
            }
            audioTrack.release();
        }
    }

    /**
     * One poll for the current transKey. State 1 writes the results, state 0 polls again one
     * second later, and any other state ends polling.
     */
    private void checkTransStatus() {
        CheckTransRequest checkTransRequest = new CheckTransRequest();
        checkTransRequest.setTransKey(transKey);
        transApi.checkTrans(checkTransRequest, new JsonCallback<CheckTransResponse>() {
            @Override
            public void onSuccess(CheckTransResponse remoteResult) {
                if (remoteResult.getState() == 1) {
                    handler.removeMessages(MSQ_CHECK_TRANS);
                    for (CaptionItemModel model : models) {
                        // Results map by position in pendingTransIndexes: with pending [3, 4],
                        // dsts[0] goes to caption 3 and dsts[1] to caption 4. Each updated caption
                        // is resplit in the translation language and announced with event 41
                        // carrying its seq.
                        if (pendingTransIndexes.contains(model.getIndex())) {
                            // 改变状态和翻译数据
                            model.setNeedTrans(false);
                            model.setTs(remoteResult.getDsts()[pendingTransIndexes.indexOf(model.getIndex())]);
                            boolean needSplitString = CountryManager.getInstance().needsCharSplit(captionInfo.getTransLanguageId());
                            CaptionHandler.resplitCaption(model, model.getTs(), false, needSplitString, captionInfo.getTransLanguageId());
                            BaseEvent updateMsg = new BaseEvent(41);
                            updateMsg.setIntData(model.getSeq());
                            EventPoster.getInstance().post(updateMsg);
                        }
                    }
                    pendingTransIndexes.clear();
                    dataModified = true;
                    hasPendingRecord = true;
                } else if (remoteResult.getState() == 0) {
                    handler.sendEmptyMessageDelayed(MSQ_CHECK_TRANS, 1000);
                }
            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 2);
        }
    }

    /**
     * Shows the loading dialog while GiphyManager downloads, and onError or onComplete hides it
     * again.
     */
    private void downloadGiphySticker(Media media) {
        showLoadingDialog();
        GiphyManager.getInstance().downloadGif(media, context, new GiphyManager.GiphyDownloadCallback() {
            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastHelper.getInstance().showResource(R.string.addStickerFailed);
            }

            @Override
            public void onGifSaved(String gifPath) {
            }

            @Override
            public void onVideoSaved(String videoPath) {
            }

            @Override
            public void onComplete(String gifPath, Media media) {
                dismissLoadingDialog();
                if (editingItem != null && media != null) {
                    CaptionItemModel.Sticker sticker = new CaptionItemModel.Sticker();
                    sticker.setId("giphy-" + media.getId());
                    sticker.setWidth(media.getImages().getOriginal().getWidth());
                    sticker.setHeight(media.getImages().getOriginal().getHeight());
                    if (media.getType() != null) {
                        sticker.setType(media.getType().ordinal());
                    }
                    // A caption keeps a single sticker: the list is replaced only when the new
                    // sticker's id differs, and a caption without stickers gets a fresh
                    // one-element list.
                    if (editingItem.getStickers() != null && !editingItem.getStickers().isEmpty()) {
                        if (!editingItem.getStickers().get(0).getId().equals(sticker.getId())) {
                            editingItem.getStickers().clear();
                            editingItem.getStickers().add(sticker);
                        }
                    } else {
                        List<CaptionItemModel.Sticker> stickerList = new ArrayList<>();
                        stickerList.add(sticker);
                        editingItem.setStickers(stickerList);
                    }
                    // A sticker and an emoji are exclusive; choosing an emoji in turn clears the
                    // stickers.
                    editingItem.setEmoji(null);
                    EventPoster.getInstance().postEvent(104);
                    adapter.notifyDataSetChanged();

                    int index = models.indexOf(editingItem);
                    // The edited caption's index is reported at once and the initial index 100 ms
                    // later.
                    if (listener != null) {
                        listener.onItemUpdated(index);

                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onItemUpdated(initialIndex);
                            }
                        }, 100);
                    }
                }
                dataModified = true;
                hasPendingRecord = true;
                LogUtils.logVerbose(TAG, "添加giphy");
            }
        });
    }

    /**
     * Parses an SRT-style "HH:MM:SS,mmm" time; "00:01:02,500" gives (0*3600 + 1*60 + 2)*1000 + 500
     * = 62500. A string without a comma or with fewer than three colon parts throws.
     */
    private int parseTimeToMillis(String srtTime) {
        String[] str = srtTime.split(",");
        String time = str[0];
        String millis = str[1];
        String[] times = time.split(":");
        int hour = Integer.parseInt(times[0]);
        int mins = Integer.parseInt(times[1]);
        int s = Integer.parseInt(times[2]);
        return (hour * 3600 + mins * 60 + s) * 1000 + Integer.parseInt(millis);
    }

    @SuppressLint("SetTextI18n")
    private void updateSpeedText() {
        if (speedLevel == 1) {
            speedText.setText(" 1.0X");
        } else if (speedLevel == 2) {
            speedText.setText(" 1.2X");
        } else if (speedLevel == 3) {
            speedText.setText(" 1.5X");
        }
    }

    /**
     * Any level other than 2 or 3 plays at 1.0x.
     */
    private float getPlaySpeedValue() {
        if (speedLevel == 1) {
            return 1.0f;
        } else if (speedLevel == 2) {
            return 1.2f;
        } else if (speedLevel == 3) {
            return 1.5f;
        }
        return 1.0f;
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.batcheditdialog, null);
        titleView = rootView.findViewById(R.id.titleView);
        titleView.setTitle(context.getString(R.string.batchEditTitle));
        // The title back arrow, the hardware back key and the close button all follow the same
        // order: close an open emoji panel, otherwise commit the list and dismiss.
        titleView.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (hideEmojiPanel(true)) {
                    return;
                }
                commitToListener();
                dismiss();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only on key release, so a single press commits once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (hideEmojiPanel(true)) {
                        return true;
                    }
                    commitToListener();
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        rootView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideEmojiPanel(true)) {
                    return;
                }
                commitToListener();
                dismiss();
            }
        });

        if (keyboardWatcher == null) {
            keyboardWatcher = new KeyboardHeightProvider(getContext(), rootView.findViewById(R.id.keyboardAnchor));
            keyboardWatcher.setObserver(new KeyboardHeightObserver() {
                @Override
                public void onHeightChanged(int height, int orientation) {
                    LogUtils.logVerbose(TAG, "高度:" + height);
                    // Event 49 is posted only on a change from a visible keyboard to none, and not
                    // on every height report.
                    if (keyboardHeight > 0 && height == 0) {
                        EventPoster.getInstance().postEvent(49);
                    }
                    keyboardHeight = height;
                }
            });
        }

        batchItemContainer = rootView.findViewById(R.id.batchItemContainer);
        int count = batchItemContainer.getChildCount();
        this.batchItems.clear();
        // The tag and index are the child's position in the container, so the edit buttons must be
        // its first three children: tag 0 splits, 1 merges into the previous caption and 2 merges
        // into the next, as the analytics names show.
        for (int i = 0; i < count; i++) {
            View view = batchItemContainer.getChildAt(i);
            if (view instanceof WidgetBatchItem) {
                WidgetBatchItem item = (WidgetBatchItem) view;
                item.setIndex(i);
                this.batchItems.add(item);
                view.setEnabled(false);
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any playback is stopped before the list changes under it.
                        handler.removeMessages(MSQ_STOP);
                        handler.removeMessages(MSQ_TICK);
                        playingItem = null;
                        isPlaying = false;
                        stopPlayback();
                        int tag = (int) v.getTag();

                        if (tag == 0) {
                            Analytics.getInstance().logEvent("clickSplitToTwo");
                        } else if (tag == 1) {
                            Analytics.getInstance().logEvent("clickTMergeLast");
                        } else if (tag == 2) {
                            Analytics.getInstance().logEvent("clickMergeNext");
                        }

                        applyEditOperation(tag);
                        LogUtils.logVerbose(TAG, "点击合并>>>" + tag);
                        dataModified = true;
                        hasPendingRecord = true;
                    }
                });
            }
        }

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        transLayout = rootView.findViewById(R.id.transLayout);
        transPanel = rootView.findViewById(R.id.transPanel);
        displayCheckBox = rootView.findViewById(R.id.displayCheckBox);
        speedGroup = rootView.findViewById(R.id.speedGroup);
        // Changing speed stops playback; the new rate takes effect at the next play.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.speedOneButton) {
                    speedLevel = 1;
                    Analytics.getInstance().logEvent("clickOneSpeed");
                } else if (checkedId == R.id.speedOnePointTwoButton) {
                    speedLevel = 2;
                    Analytics.getInstance().logEvent("clickOnePointTwoSpeed");
                } else if (checkedId == R.id.speedOnePointFiveButton) {
                    speedLevel = 3;
                    Analytics.getInstance().logEvent("clickOnePointFiveSpeed");
                }
                isPlaying = false;
                stopPlayback();
            }
        });
        // With auto-play on, the option row is hidden and event 40 is posted; with it off, the row
        // is shown and event 39 is posted. originalCheckBox below uses the same logic.
        displayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    adapter.setAutoPlay(isChecked);
                }
                playingItem = null;
                isPlaying = false;
                stopPlayback();
                EventPoster.getInstance().postEvent(isChecked ? 40 : 39);
                if (isChecked) {
                    optionLayout.setVisibility(View.GONE);
                } else {
                    optionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        timeText = rootView.findViewById(R.id.timeText);
        seekBar = rootView.findViewById(R.id.seekBar);
        // Posted so the layout direction is resolved first; in RTL the bar is mirrored with scaleX
        // -1 so progress grows from the right.
        seekBar.post(() -> mirrorSeekBarForRtl());
        playButton = rootView.findViewById(R.id.playButton);
        optionLayout = rootView.findViewById(R.id.optionLayout);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(MSQ_STOP);
                handler.removeMessages(MSQ_TICK);
                playingItem = null;
                EventPoster.getInstance().postEvent(39);
                // When starting, the speed is applied through PlaybackParams, the player seeks to
                // the clock position, and a tick is sent at once to start the clock loop.
                if (isPlaying) {
                    stopPlayback();
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.playicon);
                } else {
                    float f = getPlaySpeedValue();

                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(f);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    mediaPlayer.seekTo(playPosition);
                    mediaPlayer.start();
                    handler.sendEmptyMessage(MSQ_TICK);
                    isPlaying = true;
                    playButton.setImageResource(R.drawable.pauseicon);
                }
            }
        });

        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onStopTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
            }

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    // The left thumb's percentage is turned back into milliseconds: 25 on a 120000
                    // ms track gives 30000; the player only seeks to it on the next play.
                    playPosition = (int) (mediaPlayer.getDuration() * leftValue / 100);
                    updateTimeText();
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar seekBar, boolean isLeft) {
                // Touching the bar stops playback so the clock and the thumb do not fight.
                handler.removeMessages(MSQ_TICK);
                playButton.setImageResource(R.drawable.playicon);
                playingItem = null;
                isPlaying = false;
                stopPlayback();
            }
        });
        originalCheckBox = rootView.findViewById(R.id.originalCheckBox);
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    adapter.setAutoPlay(isChecked);
                }
                playingItem = null;
                isPlaying = false;
                stopPlayback();
                EventPoster.getInstance().postEvent(isChecked ? 40 : 39);
                if (isChecked) {
                    optionLayout.setVisibility(View.GONE);
                } else {
                    optionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        speedLayout = rootView.findViewById(R.id.speedLayout);
        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(MSQ_STOP);
                handler.removeMessages(MSQ_TICK);
                playingItem = null;
                isPlaying = false;
                stopPlayback();
                // The popup is created once with the speed row's width and reused; its selected
                // position is used directly as the speed level.
                if (speedPopWindow == null) {
                    speedPopWindow = new SpeedPopWindow(BatchEditDialog.this,
                            speedLayout.getWidth(),
                            DensityUtils.dpToPx(125));
                    speedPopWindow.setOnSpeedSelectListener(new SpeedPopWindow.OnSpeedSelectListener() {
                        @Override
                        public void onSpeedSelected(int position) {
                            speedLevel = position;
                            updateSpeedText();
                            speedLayout.setBackgroundResource(R.drawable.speedbgnormal);
                            arrowIcon.setRotation(90);
                        }
                    });
                }
                speedPopWindow.updateSpeedSelection(speedLevel);
                speedPopWindow.showPopupWindow(speedLayout);
                speedLayout.setBackgroundResource(R.drawable.speedbgexpanded);
                // The arrow points one way while the popup is open (270) and back to 90 once a
                // speed is picked.
                arrowIcon.setRotation(270);
            }
        });


        emojiMask = rootView.findViewById(R.id.emojiMask);
        emojiEditView = rootView.findViewById(R.id.emojiEditView);
        emojiEditView.post(new Runnable() {
            @Override
            public void run() {
                // The panel height is the stored "key_edit_height" minus 40 dp, applied only when
                // positive, so without a stored value the layout height stays.
                int bottomHeight =
                        PreferenceStore.getInstance().getIntWithDefault("key_edit_height", 0)
                                - DensityUtils.dpToPx(40);
                if (bottomHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = emojiEditView.getLayoutParams();
                    layoutParams.height = bottomHeight;
                    emojiEditView.setLayoutParams(layoutParams);
                }
            }
        });
        emojiEditView.setEditListener(new EmojiEditView.EditListener() {
            @Override
            public void onGifSelected(@NonNull Media media, @Nullable String s, @NonNull GPHContentType gphContentType) {
                downloadGiphySticker(media);
            }

            @Override
            public void onPositionChanged(@NonNull EmojiPosition emojiPosition) {
                if (captionInfo != null) {
                    captionInfo.setEmojiPosition(emojiPosition.value);
                }
            }

            @Override
            public void onEmojiDeleted() {
                if (editingItem != null) {
                    editingItem.setEmoji(null);
                    adapter.notifyDataSetChanged();
                    dataModified = true;
                    hasPendingRecord = true;
                    LogUtils.logVerbose(TAG, "删除emoji");
                }
            }

            @Override
            public void onEmojiSelected(@NonNull String s, @NonNull String s1) {
                if (editingItem != null) {
                    editingItem.setEmoji(s1);
                    if (!TextUtils.isEmpty(s1)) {
                        EmojiDataMgr.INSTANCE.generateEmojiImages(context, s1);
                    }
                    editingItem.setStickers(null);
                    adapter.notifyDataSetChanged();
                    dataModified = true;
                    hasPendingRecord = true;
                    LogUtils.logVerbose(TAG, "添加emoji");
                }
            }

            @Override
            public void onClose() {
                hideEmojiPanel(true);
            }
        });

        speedText = rootView.findViewById(R.id.speedText);
        arrowIcon = rootView.findViewById(R.id.arrowIcon);

        useTransCheckBox = rootView.findViewById(R.id.useTransCheckBox);
        // Toggling translation display only changes the adapter mode and posts event 42; the
        // captions keep their translations.
        useTransCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    adapter.setNeedTrans(isChecked);
                }
                EventPoster.getInstance().postEvent(42);
            }
        });
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The adapter is detached and unhooked before the player, audio track, handler
                // messages, network requests and keyboard watcher are released.
                recyclerView.setAdapter(null);
                adapter.setListener(null);
                adapter = null;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                releaseAudioTrack();
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (transApi != null) {
                    transApi.cancelRequests();
                }
                if (keyboardWatcher != null) {
                    keyboardWatcher.release();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (keyboardWatcher != null) {
                    keyboardWatcher.showIfAttached();
                }
            }
        });
    }

    /**
     * A decor view taller than the visible display frame means something, usually the soft
     * keyboard, covers the bottom of the window.
     */
    private boolean isSoftKeyboardShowing() {
        int h = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int v = r.height();
        LogUtils.logVerbose(TAG, "isSoftShowing: view=" + h + ", visible=" + v);
        return h > v;
    }

    /**
     * Created on first use and reused for every later load.
     */
    private Dialog loadingDialog;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the raw audio into pcmData in the background, then prepares the MediaPlayer on the
     * main thread in onPostExecute.
     */
    private class PcmLoadTask extends AsyncTask<Void, Void, Void> {

        private File pcmFile;
        private String srcPath;


        public PcmLoadTask(File pcmFile, String srcPath) {
            this.pcmFile = pcmFile;
            this.srcPath = srcPath;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            InputStream inputStream = null;
            try {
                inputStream = FileUtils.openInputStream(pcmFile);
                // Skips the 44-byte WAV header so pcmData holds only samples and byte offsets line
                // up with time.
                inputStream.skip(WAV_HEADER_SIZE);
                int recordLength = (int) pcmFile.length() - WAV_HEADER_SIZE;
                // Only load the audio when enough heap is left
                if (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() > recordLength * 1.25) {
                    pcmData = new byte[recordLength];
                    byte[] tempBuf = new byte[1024 * 1024];
                    int pos = 0;
                    int res = 0;
                    // Copies in 1 MB chunks into the preallocated array, advancing the write
                    // offset by each read count.
                    while ((res = inputStream.read(tempBuf)) > 0) {
                        System.arraycopy(tempBuf, 0, pcmData, pos, res);
                        pos += res;
                    }
                }
                // Dividing bytes by 32 gives the audio length in milliseconds, not samples: 320000
                // bytes give 10000 ms, compared later with caption end times.
                sampleCount = recordLength / (1 * 2 * 16);
            } catch (Exception ignore) {
            } finally {
                FileUtil.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            initPlayer(srcPath);
        }
    }

    private byte[] pcmData;
    private AudioTrack audioTrack;
    /**
     * Total audio length in milliseconds, as worked out by PcmLoadTask.
     */
    private long sampleCount;

    /**
     * Plays one caption by copying its byte range of pcmData into a static AudioTrack. For bt
     * 00:00:02,000 and et 00:00:03,500 the range starts at byte 2000*32 = 64000 and is 1500*32 =
     * 48000 bytes long.
     */
    private void playItemAudio(CaptionItemModel item) {
        stopPlayback();
        if (pcmData == null) {
            return;
        }

        BatchMediaEvent event = new BatchMediaEvent(45);
        event.setModel(item);
        EventPoster.getInstance().post(event);

        // Playing any caption other than the initial one clears the initial-selection mark.
        if (!item.isInitSelect()) {
            if (models.size() > initialIndex) {
                if (initialIndex >= 0) {
                    models.get(initialIndex).setInitSelect(false);
                }
            }
        }
        int endTime = parseTimeToMillis(item.getEt());
        int startTime = parseTimeToMillis(item.getBt());

        // 16 kHz 16-bit mono PCM: 32 bytes per millisecond
        int sampleCount = (endTime - startTime) * 32;
        // A caption ending past the loaded audio is cut at the audio's end, and a length under 2
        // bytes is raised to one 16-bit frame.
        if (endTime > this.sampleCount) {
            sampleCount = ((int) this.sampleCount - startTime) * 32;
        }
        if (sampleCount < 2) {
            sampleCount = 2;
        }
        // Speed comes from raising the output sample rate, for example 1.5 x 16000 = 24000 Hz,
        // which also raises the pitch.
        float speed = speedLevel == 2 ? 1.2f : speedLevel == 3 ? 1.5f : 1.0f;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                (int) (speed * SAMPLE_RATE),
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                sampleCount, AudioTrack.MODE_STATIC);
        // The marker is in frames of 2 bytes, so half the byte length is the last frame; reaching
        // it posts event 38 for the playing caption.
        audioTrack.setNotificationMarkerPosition(sampleCount / 2);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                LogUtils.logVerbose(TAG, "播放完成");
                if (playingItem != null) {
                    BatchMediaEvent event = new BatchMediaEvent(38);
                    event.setModel(playingItem);
                    EventPoster.getInstance().post(event);
                    playingItem = null;
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });
        audioTrack.write(pcmData, startTime * 32, sampleCount);
        // playingItem is set only when the track initialized, so a failed track never posts a
        // finished event.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
            playingItem = item;
        }
    }

    private void mirrorSeekBarForRtl() {
        boolean isRtl = seekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        seekBar.setScaleX(isRtl ? -1f : 1f);
    }

    /** 拆分、合并 **/
    private void applyEditOperation(int tag) {
        CaptionItemModel curModel = models.get(editIndex);
        // The cursor is clamped to 0..length, so an offset left from a longer text still splits
        // inside the current one.
        int cursor = Math.max(0, cursorPos);
        cursor = Math.min(curModel.getS().length(), cursor);
        boolean needSplitString = CountryManager.getInstance().needsCharSplit(captionInfo.getLanguageId());
        // Joined texts use no separator for languages split by character and a single space
        // otherwise.
        String blank = needSplitString ? "" : " ";
        if (tag == 1) {
            if (editIndex > 0) {
                // With the cursor at the end, the whole caption is folded into the previous one
                // and removed; with it in the middle, only the text before it moves; at offset 0
                // nothing happens.
                if (curModel.getS().length() <= cursor) {
                    CaptionItemModel tmp = models.get(editIndex - 1);
                    // Captions with seq -1 are never flagged for translation when merged into.
                    if (tmp.getSeq() != -1) {
                        tmp.setNeedTrans(hasTrans);
                    }
                    tmp.setS(tmp.getS() + blank + curModel.getS());
                    tmp.setEt(curModel.getEt());
                    tmp.getPhrases().addAll(curModel.getPhrases());
                    models.remove(curModel);
                    refreshAfterEdit();
                } else if (cursor > 0) {
                    if (curModel.getSeq() != -1) {
                        curModel.setNeedTrans(hasTrans);
                    }
                    String s = curModel.getS();
                    float l = TimeUtils.parseSrtToMillis(curModel.getEt()) - TimeUtils.parseSrtToMillis(curModel.getBt());
                    float f = l * 1.0f / s.length();
                    String s1 = s.substring(0, cursor);
                    String s2 = s.substring(cursor);
                    String t = TimeUtils.formatSrtTime((long)(f * s1.length()) + TimeUtils.parseSrtToMillis(curModel.getBt()));
                    CaptionItemModel tmp = models.get(editIndex - 1);
                    if (tmp.getSeq() != -1) {
                        tmp.setNeedTrans(hasTrans);
                    }
                    tmp.setS(tmp.getS() + blank + s1);
                    tmp.setEt(t);
                    curModel.setS(s2);
                    curModel.setBt(t);
                    CaptionHandler.resplitCaption(tmp, tmp.getS(), true, needSplitString, captionInfo.getLanguageId());
                    CaptionHandler.resplitCaption(curModel, curModel.getS(), true, needSplitString, captionInfo.getLanguageId());
                    refreshAfterEdit();
                }
            }
        } else if (tag == 0) {
            // The new second half keeps the original seq and takes the original's phrase and word
            // lists before both halves are resplit; it is inserted right after the original.
            CaptionItemModel tmp = new CaptionItemModel();
            CaptionHandler.assignRandomEmojiAnimation(tmp);
            tmp.setSeq(curModel.getSeq());
            String s = curModel.getS();
            float l = TimeUtils.parseSrtToMillis(curModel.getEt()) - TimeUtils.parseSrtToMillis(curModel.getBt());
            float f = l * 1.0f / s.length();
            String s1 = s.substring(0, cursor);
            String s2 = s.substring(cursor);
            String t = TimeUtils.formatSrtTime((long)(f * s1.length()) + TimeUtils.parseSrtToMillis(curModel.getBt()));
            curModel.setS(s1.trim());
            curModel.setNeedTrans(hasTrans);
            tmp.setS(s2.trim());
            tmp.setEt(curModel.getEt());
            curModel.setEt(t);
            tmp.setBt(t);
            tmp.setNeedTrans(hasTrans);
            tmp.setPhrases(curModel.getPhrases());
            tmp.setWords(curModel.getWords());
            CaptionHandler.resplitCaption(curModel, curModel.getS(), true, needSplitString, captionInfo.getLanguageId());
            CaptionHandler.resplitCaption(tmp, tmp.getS(), true, needSplitString, captionInfo.getLanguageId());
            models.add(editIndex + 1, tmp);
            refreshAfterEdit();
        } else if (tag == 2) {
            CaptionItemModel tmp = null;
            String s = curModel.getS();
            String s1;
            String s2;
            String t;
            // At offset 0 the whole text moves on and the boundary is the caption's own start,
            // leaving it empty with zero length.
            if (cursor == 0) {
                s1 = "";
                s2 = s;
                t = curModel.getBt();
            } else {
                float l1 = TimeUtils.parseSrtToMillis(curModel.getEt()) - TimeUtils.parseSrtToMillis(curModel.getBt());
                float f = l1 * 1.0f / s.length();
                s1 = s.substring(0, cursor);
                s2 = s.substring(cursor);
                t = TimeUtils.formatSrtTime((long)(f * s1.length()) + TimeUtils.parseSrtToMillis(curModel.getBt()));
            }
            // On the last caption there is no next item, so a new one with seq -1 and the original
            // end time is appended to receive the text.
            if (editIndex == models.size() - 1) {
                tmp = new CaptionItemModel();
                CaptionHandler.assignRandomEmojiAnimation(tmp);
                tmp.setEt(curModel.getEt());
                tmp.setSeq(-1);
                models.add(tmp);
            } else {
                tmp = models.get(editIndex + 1);
            }
            tmp.setS(s2 + blank + tmp.getS());
            tmp.setBt(t);
            curModel.setEt(t);
            curModel.setS(s1);
            if (tmp.getSeq() != -1) {
                tmp.setNeedTrans(hasTrans);
            }
            if (curModel.getSeq() != -1) {
                curModel.setNeedTrans(hasTrans);
            }
            CaptionHandler.resplitCaption(curModel, curModel.getS(), true, needSplitString, captionInfo.getLanguageId());
            CaptionHandler.resplitCaption(tmp, tmp.getS(), true, needSplitString, captionInfo.getLanguageId());
            refreshAfterEdit();
        }
    }

    /**
     * Plays the given caption's own clip from the PCM data.
     */
    public void onBatchItemSelected(CaptionItemModel model) {
        playItemAudio(model);
    }

    /**
     * Stops both outputs: the whole track is paused so playPosition can resume it, and any clip is
     * announced as finished with event 38 and released.
     */
    public void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(MSQ_STOP);
            handler.removeMessages(MSQ_TICK);
            isPlaying = false;
            playButton.setImageResource(R.drawable.playicon);
        }
        if (playingItem != null) {
            BatchMediaEvent event = new BatchMediaEvent(38);
            event.setModel(playingItem);
            EventPoster.getInstance().post(event);
            playingItem = null;
        }
        releaseAudioTrack();
    }

    /**
     * After any split or merge, indexes are renumbered to match list positions, the buttons are
     * disabled because the old selection no longer applies, the keyboard is closed, and every
     * caption flagged needTrans is sent in one translation job.
     */
    private void refreshAfterEdit() {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setIndex(i);
        }
        adapter.notifyDataSetChanged();
        batchItems.get(0).setEnabled(false);
        batchItems.get(1).setEnabled(false);
        batchItems.get(2).setEnabled(false);
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 2);
        }

        List<String> srcs = new ArrayList<>();
        pendingTransIndexes.clear();
        for (CaptionItemModel m : models) {
            if (m.isNeedTrans()) {
                srcs.add(m.getS());
                // Queued together with its text, so position i of the reply matches this index.
                pendingTransIndexes.add(m.getIndex());
            }
        }
        if (!srcs.isEmpty()) {
            TransRequest transRequest = new TransRequest();
            transRequest.setOrderId(this.captionInfo.getOrderId());
            transRequest.setSrcLang(this.captionInfo.getLanguageId());
            transRequest.setDstLang(this.captionInfo.getTransLanguageId());
            transRequest.setSrcs(srcs);
            transApi.submitTrans(transRequest, new JsonCallback<TransResponse>() {
                @Override
                public void onSuccess(TransResponse remoteResult) {
                    transKey = remoteResult.getTransKey();
                    handler.sendEmptyMessageDelayed(MSQ_CHECK_TRANS, 1000);
                }
            });
        }
    }

    /**
     * Replaces the caller's list contents with the working list, then reports the last focused
     * index.
     */
    private void commitToListener() {
        resultModels.clear();
        resultModels.addAll(models);
        if (listener != null) {
            listener.onConfirmed(selectedIndex);
        }
    }

    public BatchEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Views are built before window setup and before any setData call, which depends on them.
        initViews(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        transApi = new CaptionApiRepository();

    }
}
