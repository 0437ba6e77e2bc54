/*
 * Hosts the caption editor's video preview: it builds an NvsTimeline from the clips held in
 * CaptionEditStore, connects it to the live window, drives playback, seeking and preview speed,
 * and overlays caption, emoji, Giphy, effect, word-card and B-roll content on it. Export runs as a
 * message chain on the view's handler: startCompile sends EVENT_CODE_A, or ELEMENT_REQUEST_CODE
 * first when an effect config exists; caption stickers are then added, followed by word cards
 * (EVENT_CODE_B) and watermark stickers (EVENT_CODE_C); last, startExport() compiles the timeline.
 * The compile callbacks restore the preview size and report to the TimelineListener, while the
 * PlaybackListener hears range, seek, pause and stop events. Shared fields such as timeline,
 * stickerList, imageWidth/viewHeight and renderWidth/renderHeight tie preview pixels to timeline
 * pixels. Many methods use timeline without a null check, so setupTimeline must run first.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.TimeFormatUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.db.UserTemplate;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.AssCaptionRenderer;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.effect.TextEffect;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.EmojiDataMgr;
import ai.ixtero.caption.comm.manager.LanguageResources;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.GiphyManager;
import ai.ixtero.caption.comm.manager.ThumbnailManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.StickerAnimCombination;
import ai.ixtero.caption.comm.model.StickerAnimIn;
import ai.ixtero.caption.comm.model.StickerAnimOut;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;
import ai.ixtero.caption.comm.utils.CaptionItemFactory;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.NumericCodes;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.model.BitmapModel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;
import ai.ixtero.caption.edit.redoundo.EditStack;
import ai.ixtero.caption.edit.redoundo.OperationName;

import app.AppContextHolder;
import analytics.Analytics;


import androidx.annotation.Nullable;

import androidx.annotation.NonNull;


import shared.AppConfig;
import app.main.AppConstants;

import ai.ixtero.caption.comm.db.AppDatabase;

import app.remote.ClipEditRepository;

import listener.ScrollListener;


import prefs.PreferenceStore;

import com.jaygoo.widget.OnRangeChangedListener;

import app.caption.rect.CaptionRectUtils;

import app.caption.sticker.CaptionStickerTask;
import task.StickerLoadTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.giphy.sdk.core.models.enums.MediaType;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preview and export view for the caption editor. It turns captions and watermarks into timeline
 * stickers, then compiles the timeline.
 * <p>
 * Editing preview container that hosts the live window, caption layer and sticker bounding rect,
 * and reports seeks, playback and compile events to the registered listeners.
 */
public class EditVideoView extends ConstraintLayout implements ScrollListener {

    /**
     * Receives compile progress and results from setupCompileCallbacks. compileType carries the
     * field's value at callback time: 0 after startCompile and 1 after startExport(int, boolean).
     */
    public interface TimelineListener {
        /**
         * Called by startExport(int, boolean) just before ExportUtils.exportTimeline starts
         * compiling.
         */
        void onTimelinePrepared(NvsTimeline timeline, int compileType);

        /**
         * Forwarded from the SDK compile-progress callback together with the current compileType.
         */
        void onTimelineProgress(NvsTimeline timeline, int progress, int compileType);

        /**
         * Called from CompileCallback2 whether or not the compile was cancelled. path is
         * exportPath, and isDirectExport echoes the flag given to startExport(int, boolean).
         */
        void onCompileSuccess(NvsTimeline timeline, boolean isCancelled, String path, int compileType, boolean isDirectExport);

        /**
         * Called from both the finished and the failed compile callbacks, after the preview size
         * has been restored.
         */
        void onCompileFinish(NvsTimeline timeline, int compileType);

        void onCaptionTypeChanged(int type);
    }

    /**
     * Playback events for the host screen. Durations and positions passed to onRangeChanged are in
     * timeline microseconds.
     */
    public interface PlaybackListener {
        void onRangeChanged(long duration, long position);

        void onPlay();

        /**
         * Receives milliseconds, because callers divide microsecond positions by 1000.
         */
        void onSeek(long mills);

        void onPause();

        void onStop();
    }

    /**
     * One-shot hook that dismissHideCallback fires on a downward swipe.
     */
    public interface HideCallback {
        void hide();
    }

    /**
     * Receives null when frame capture throws.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Sample text that saveCustomTemplate renders into template cover images.
     */
    public static final String APP_NAME = "ixtero";

    public static final int DEFAULT_TRACK = 1;
    public static final int HANDLE_AUDIO = 2;
    public static final int DEFAULT_STICKER_LIMIT = 18;
    public static final int DELAY_MS = 500;

    /**
     * Handler codes of the export chain. A adds caption stickers, B adds word-card stickers, and C
     * adds watermark stickers and then compiles.
     */
    public static final int EVENT_CODE_A = 0x1350;
    public static final int EVENT_CODE_B = 0x1351;
    public static final int EVENT_CODE_C = 0x1352;

    /**
     * Handler code that first adds emoji, placeholder and drawn effect stickers for effect
     * captions, then hands over to EVENT_CODE_A.
     */
    public static final int ELEMENT_REQUEST_CODE = 4947;

    /**
     * Frame-rate value from startCompile, passed to ExportUtils.exportTimelineWithFps.
     */
    public int exportQuality;
    /**
     * Stored by startExport(int, boolean) and echoed to onCompileSuccess.
     */
    public boolean directExport;
    /**
     * Preview sticker for the current caption. removeStickerByType(2) removes it from the timeline
     * and clears it, and the selection rect and tap handling read it.
     */
    public NvsTimelineAnimatedSticker captionSticker;
    /**
     * Preview emoji sticker. removeStickerByType(1) removes it, and dispatchTouchEvent hit-tests
     * taps against it.
     */
    public NvsTimelineAnimatedSticker emojiSticker;
    public CaptionItemModel captionItem;
    //播放进度条
    public RangeSeekBar progressSeekBar;
    /**
     * Hide hook that dismissHideCallback fires once and then clears. The constructor sets it to
     * hideEditLayout, and setSocialMediaCoverPreviewHideObserver replaces it.
     */
    public HideCallback callback;
    public TextView currentTimeText;
    public TextView countView;
    /**
     * Fetched lazily by vibrate from the system service.
     */
    public Vibrator vibrator;
    /**
     * Large play button. The engine callback shows it when playback leaves the playing state in
     * edit mode.
     */
    public View adjustButton;
    public String currentEmoji;
    public String currentStickerId;
    /**
     * Number of captions that carry an emoji, or -1 when there are no captions. It is reported as
     * emojiCount in the export analytics.
     */
    public int emojiCount;
    /**
     * Caption treated as current. updateCurrentCaption sets it to the item whose time range holds
     * the playhead, or to null; setCurCaptionItem and setCaptionDisplay also assign it.
     */
    public CaptionItemModel currentCaptionItem;
    public NvsTimeline timeline;
    public float currentScale;
    public PlaybackListener listener;
    /**
     * Output file of the current compile, named after the current time. pauseEditing deletes it
     * when an export is abandoned.
     */
    public String exportPath;
    public TimelineListener timelineListener;
    /**
     * Timeline size after the ratio and the 4K limits, computed by updateSourceSize. The preview
     * size is fitted from it, and compile callbacks restore the timeline to it.
     */
    public NvsSize timelineSize;
    /**
     * ASS caption renderer that applyVideoSize adds over the whole timeline for export.
     * resetVideoFx removes it and restores the preview target size.
     */
    public NvsTimelineVideoFx videoFx;
    public List<CaptionTimeModel> captionTimeModels;
    /**
     * Copy of timelineSize.width. Together with renderHeight it converts preview pixel offsets
     * into timeline pixels for export stickers.
     */
    public int renderWidth;
    public int renderHeight;
    /**
     * Output size for export. getSize records the build size here, and startCompile overwrites it
     * with the chosen export size before startExport resizes the timeline to it.
     */
    public int alignedWidth;
    public String currentText;
    public int alignedHeight;
    /**
     * Preview height used to convert caption bitmap positions. It is filled from the timeline
     * resolution while it is still 0.
     */
    public int imageHeight;
    /**
     * Preview width. updateLiveSize sets it to the live window width, and some export paths fill
     * it from the timeline or the target width while it is still 0.
     */
    public int imageWidth;
    public final String tag = EditVideoView.class.getSimpleName();
    /**
     * Timeline stickers added for export. removeAllStickers takes them off again.
     */
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();
    /**
     * 0 for a full export started by startCompile and 1 after startExport(int, boolean). The
     * compile callbacks branch on this value.
     */
    public int compileType = 0;
    /**
     * Checked by startExport() before compiling. When it is set, stickers are removed and nothing
     * is compiled.
     */
    public boolean cancelCompiling = false;
    //导出视频的完整路径
    public long compileStartTime = 0L;
    /**
     * Multiplier that onScroll uses to turn scroll distance into milliseconds. setupTimeline loads
     * it from the clip's time scale, and setTimeInterval replaces it.
     */
    public int captionShowType = NumericCodes.DEFAULT_TIME_INTERVAL;
    /**
     * In-animation package ids, one per StickerAnimIn constant in declaration order, filled by
     * installStickerAssets.
     */
    public final ArrayList<String> horizontalTags = new ArrayList<>();
    /**
     * Out-animation package ids, index-aligned with StickerAnimOut.
     */
    public final ArrayList<String> outAnimations = new ArrayList<>();
    /**
     * Period-animation package ids, index-aligned with StickerAnimCombination.
     */
    public final ArrayList<String> combinationAnimations = new ArrayList<>();
    // Reused for emoji position calculations
    public final PointF emojiTranslation = new PointF();
    /**
     * Effect stickers shown for the current ASS event. Entry i belongs to effectItems entry i.
     */
    public List<NvsTimelineAnimatedSticker> addedStickers = new ArrayList<>();
    /**
     * Sticker items that produced addedStickers. isSameStickers compares new items against this
     * list to skip rebuilding.
     */
    public List<TextEffect.StickerItem> effectItems = new ArrayList<>();
    /**
     * Scratch rect shared by several paths: caption bounds from ASS events for emoji placement,
     * and emoji or sticker bounds for tap hit tests.
     */
    public final Rect boundsRect = new Rect();
    /**
     * Last state reported by the streaming engine callback.
     */
    public int playState = 0;
    /**
     * Gates showing the large play button. adjustPreviewLayout sets it to false.
     */
    public boolean editMode = false;
    /**
     * Set while a stop request is queued, so repeated stopVideo calls do nothing until
     * stopPlayback or a non-playing engine state clears it.
     */
    public boolean isLocked = false;
    /**
     * Set while a play request is queued or a segment plays, so startPlayback ignores repeats.
     * stopPlayback, playTimelineRange and the engine callback clear it.
     */
    public boolean isLoaded = false;
    /**
     * updateCaptionPosition waits 500 ms instead of 50 ms for the first effect caption placement,
     * then clears this flag.
     */
    public boolean firstLoad = true;
    /**
     * True while applyPreviewSpeed holds a speed other than 1. Playback start positions are then
     * divided by previewSpeed.
     */
    public boolean isAnimating = false;
    public float previewSpeed = 1.0F;
    /**
     * Original clip speeds keyed "V_track_clip" or "A_track_clip". applyPreviewSpeed saves them,
     * and restoreClipSpeeds restores them and then clears the map.
     */
    public final Map<String, Double> captionTextCache = new HashMap<>();
    /**
     * One-shot vibration flag for horizontal centre snapping in onDrag. It is cleared after
     * vibrating and set again once the sticker leaves the zone.
     */
    public boolean autoFit = true;
    /**
     * The same one-shot flag for vertical centre snapping in onDrag.
     */
    public boolean scaleEnabled = true;
    /**
     * Timeline image height divided by preview height. Effect sticker sizes and Giphy translations
     * given in preview pixels are multiplied by it: a 1920-pixel timeline shown 960 pixels tall
     * gives 2.
     */
    public float baseScale = 1.0f;
    public float baseScale2 = 1.0f;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickers = new HashMap<>();

    /**
     * Runs each export stage on the looper of the thread that built the view. A stage sends the
     * next code when its work completes.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each code maps to exactly one stage, so one message runs only the stage it names.
            if (msg.what == EVENT_CODE_A) {
                callAddCaptionStickers(EditVideoView.this);
            }
            if (msg.what == EVENT_CODE_B) {
                callAfterCaptionStickers(EditVideoView.this);
            }
            if (msg.what == EVENT_CODE_C) {
                callAddWatermarkStickers(EditVideoView.this);
            }
            if (msg.what == ELEMENT_REQUEST_CODE) {
                addEmojiForEffects();
            }

        }
    };

    /**
     * Aspect ratio that updateSourceSize applies on top of the source size. setupTimeline loads it
     * from ClipEditInfo, and setVideoRatio changes it.
     */
    public VideoRatio videoRatio = VideoRatio.ORIGINAL;
    public Bitmap coverBitmap = null;
    /**
     * Single worker, so queued play and stop requests run in order off the caller's thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Serialises the streaming-context playback and stop calls made from the executor.
     */
    public final Object lock = new Object();
    public boolean bitmapRequested = false;
    public boolean bitmapCaptured = false;
    // Accumulated drag offsets while the sticker snaps to the center lines
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public Group controlGroup;
    public ConstraintLayout contentLayout;
    public View coverView;
    public View maskView;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public DrawRect drawRect;
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Preview surface the timeline is connected to. Sticker translations are given in its
     * canonical coordinates.
     */
    public final BlueLiveWindow liveWindow;
    /**
     * Shared instance from NvsStreamingContext.getInstance. onDetachedFromWindow clears the
     * callbacks set on it.
     */
    public NvsStreamingContext streamingContext;
    /**
     * Pixel dimension loaded in the constructor and used as the divisor in onScroll.
     */
    public int captionTrackIndex;
    public HideCallback hideListener;

    /**
     * Delegates through the two-argument constructor to the three-argument one, where views are
     * bound.
     */
    public EditVideoView(@NonNull Context context) {
        this(context, null);
    }

    /** Message EVENT_CODE_A (4944): the caption stickers are built first. */
    public static void callAddCaptionStickers(EditVideoView view) {
        view.addCaptionStickers();
    }

    /** Message EVENT_CODE_B (4945), once the caption stickers are in: the word-card stickers follow. */
    private void afterCaptionStickers() {
        addWordCardStickers();
    }

    public static PlaybackListener getPlaybackListener(EditVideoView view) {
        return view.listener;
    }

    public static String getExportPath(EditVideoView view) {
        return view.exportPath;
    }

    public static List<NvsTimelineAnimatedSticker> getAddedStickers(EditVideoView view) {
        return view.addedStickers;
    }

    public static float getPreviewSpeed(EditVideoView view) {
        return view.previewSpeed;
    }

    public static void callAfterCaptionStickers(EditVideoView view) {
        view.afterCaptionStickers();
    }

    public static String callGetGiphyType(EditVideoView view, CaptionItemModel.Sticker sticker) {
        return view.getGiphyType(sticker);
    }

    public static void callStartPlayback(EditVideoView view, long start, long end) {
        view.startPlayback(start, end);
    }

    /** Effect coordinates are in preview pixels; the timeline's are this many times larger. */
    public static float getBaseScale(EditVideoView view) {
        return view.baseScale;
    }

    public static int callGetCaptionShowType(EditVideoView view) {
        return view.getCaptionShowType();
    }

    public static TimelineListener getTimelineListener(EditVideoView editVideoView) {
        return editVideoView.timelineListener;
    }

    public static EmojiPosition callGetEmojiPosition(EditVideoView view) {
        return view.getEmojiPosition();
    }

    /**
     * Returns the value it stores, so callers can use it inline.
     */
    public static boolean setLocked(EditVideoView view, boolean locked) {
        view.isLocked = locked;
        return locked;
    }

    /**
     * True when CaptionEditStore holds an effect config for currentCaptionItem. Many paths choose
     * between ASS effect rendering and the plain caption views on this result.
     */
    private boolean hasEffectConfig() {
        return CaptionEditStore.getInstance().getEffectConfig(currentCaptionItem) != null;
    }

    public static CaptionView getCaptionView(EditVideoView view) {
        return view.captionView;
    }

    public static boolean isEditMode(EditVideoView view) {
        return view.editMode;
    }

    /**
     * The callback must be non-null. captureFrame posts this on failure.
     */
    public static void deliverEmptyBitmap(BitmapCallback bitmapCallback) {
        bitmapCallback.onBitmap(null);
    }

    public static CaptionItemModel getCaptionItem(EditVideoView view) {
        return view.currentCaptionItem;
    }

    public static View getAdjustButton(EditVideoView view) {
        return view.adjustButton;
    }

    /**
     * Last stage of the export chain, reached from addWatermarkStickers.
     */
    private void startExport() {
        // A cancelled export strips the stickers from the timeline so the preview returns to its
        // plain state, and nothing is compiled.
        if (cancelCompiling) {
            LogUtils.log(tag, "startCompile but user canceled");
            removeAllStickers();
            return;
        }
        // Needs both a timeline and edit info; otherwise nothing is compiled and no compile
        // callback fires.
        ClipEditInfo clipInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (timeline != null && clipInfo != null) {
            setupCompileCallbacks();
            if ("Untitled".equals(clipInfo.getProjectName())) {
                try {
                    new File(CaptionEditStore.getInstance().getClipItems().get(0).getFilePath()).getName();
                } catch (Exception e) {
                }
            } else {
                clipInfo.getProjectName();
            }
            // A null path means no output file could be created. The user sees a toast and the
            // compile does not start.
            if ((exportPath = ExportUtils.createVideoFilePath("" + System.currentTimeMillis())) == null) {
                ToastUtils.getInstance().show(getContext().getString(R.string.export_failed));
                return;
            }
            LogUtils.log(tag, "导出视频高度>>>" + alignedHeight);
            // The timeline is resized to the aligned output size before compiling, and the whole
            // duration is exported at the chosen frame rate.
            changeVideoSize(alignedWidth, alignedHeight);
            NvsStreamingContext context = streamingContext;
            NvsTimeline exportTimeline = timeline;
            // Exports from 0 to the full duration at the chosen frame rate. Completion arrives
            // through the callbacks just registered by setupCompileCallbacks.
            ExportUtils.exportTimelineWithFps(context, exportTimeline, exportPath, 0L, exportTimeline.getDuration(), exportQuality);
        }
    }

    public static void callShowEmojiAt(EditVideoView view, CaptionItemModel model) {
        view.showEmojiAt(model);
    }

    public static void deliverBitmap(BitmapCallback bitmapCallback, Bitmap bitmap) {
        bitmapCallback.onBitmap(bitmap);
    }

    public static void callTranslateEmojiStickers(EditVideoView view, int x, int y) {
        view.translateEmojiStickers(x, y);
    }

    /**
     * First export stage. It renders each non-effect caption line to a bitmap through the shared
     * caption views and hands the bitmaps to CaptionStickerTask, whose callback adds the stickers
     * and sends EVENT_CODE_B.
     */
    private void addCaptionStickers() {
        // Padding added on each side of a caption bitmap. createCaptionBitmap removes it again to
        // size the drawn content.
        int img = AppConstants.MARGIN_TINY;
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();

        ClipEditInfo clipInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // Size passed to CaptionStickerTask, derived from the target height: landscape uses 7% and
        // portrait 4.375%, converted through dpToPx. A portrait target 960 high gives 42 before
        // conversion.
        int sh = clipInfo.getTargetWidth() >= clipInfo.getTargetHeight() ? DensityUtils.dpToPx(getContext(), (float) clipInfo.getTargetHeight() * 0.07F) : DensityUtils.dpToPx(getContext(), (float) clipInfo.getTargetHeight() * 0.04375F);
        if (info != null) {
            // Starts a fresh set of export stickers.
            stickerList.clear();
            // Recounted below; it stays -1 when the captions are empty.
            emojiCount = -1;
            if (!CaptionEditStore.getInstance().isCaptionEmpty()) {
                emojiCount = getEmojiCount();
                int showType = CaptionEditStore.getInstance().getCaptionShowMode();
                // Show modes 2 and 4 also render the translation line as its own bitmap.
                boolean existTop = showType == 2 || showType == 4;
                // The main and translation views are borrowed for rendering. Their text, words and
                // background are saved here and restored after the loop.
                CaptionElementView mainTextView = captionView.getMainCaptionTextView();
                Drawable mainDrawable = mainTextView.getBackground();
                // The background is removed so the bitmap holds only the styled text.
                mainTextView.setBackground(null);
                mainTextView.applyElementType(-1);
                String mainText = mainTextView.getText().toString();
                List<CaptionItemModel.WordItem> mainWordItems = mainTextView.getWords();

                CaptionElementView tranTextView = captionView.getTransCaptionTextView();
                Drawable tranDrawable = tranTextView.getBackground();
                tranTextView.setBackground(null);
                tranTextView.applyElementType(-1);
                List<CaptionItemModel.WordItem> tranWordItems = tranTextView.getWords();
                String tranText = tranTextView.getText().toString();

                int languageId = info.getLanguageId();
                List<List<BitmapModel>> mainBitmapList = new ArrayList<>();
                List<BitmapModel> tranBitmapList = new ArrayList<>();
                List<CaptionItemModel> items = new ArrayList<>();
                // Effect mode is switched off per item while rendering and restored afterwards.
                boolean wasEffect = captionView.isEffectEnabled();

                // 字幕框 提前备份
                CaptionItemModel backCaptionItemModel = captionView.getCaptionItemModel();
                List<CaptionItemModel> list = CaptionEditStore.getInstance().getCaptionItems();
                for (CaptionItemModel item : list) {
                    // Items with an effect config are skipped here. The ASS renderer added by
                    // applyVideoSize draws their text.
                    ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(item);
                    TemplateItem templateItem = CaptionEditStore.getInstance().getTemplateFor(item, true);
                    if (effectConfig == null) {
                        captionView.setIsEffect(false);
                        captionView.setCaptionText(item.getS(), item.getTs(), item);
                        // y = 1 anchors the bitmap to the bottom edge of the text view and 0 to
                        // the top. It becomes 0 when the item's template alignment is non-zero and
                        // the caption info template alignment is above 3.
                        int y = 1;
                        if (templateItem != null) {
                            if (templateItem.getAlignment() != 0 && info.getTemplateItem().getAlignment() > 3) {
                                y = 0;
                            }
                        }
                        List<List<CaptionItemModel.WordItem>> wordItemList = new ArrayList<>();
                        // Modes 1 and 3 split the item at phrase breaks, giving one bitmap and one
                        // time range per part. Other modes render all phrases as a single part.
                        if (showType == 1 || showType == 3) {
                            wordItemList.addAll(CaptionHandler.groupPhrasesByBreak(item));
                        } else {
                            wordItemList.add(item.getPhrases());
                        }
                        String bt = item.getBt();
                        String et = item.getEt();
                        List<BitmapModel> bitmapModel = new ArrayList<>();
                        for (int i = 0; i < wordItemList.size(); i++) {
                            // Filled lazily from the timeline resolution, because the conversion
                            // below divides by it.
                            if (imageHeight == 0) {
                                imageHeight = timeline.getVideoRes().imageHeight;
                            }
                            if (imageWidth == 0) {
                                imageWidth = timeline.getVideoRes().imageWidth;
                            }
                            List<CaptionItemModel.WordItem> itemList = wordItemList.get(i);
                            mainTextView.setWords(itemList);
                            // Setting this part's words resizes the view, so width and height are
                            // read after setText.
                            mainTextView.setText(CaptionHandler.joinWords(itemList, languageId), true);
                            // Size of the padded bitmap, in view pixels.
                            int width = mainTextView.getTextViewWidth() + 2 * img;
                            int height = mainTextView.getTextViewHeight() + 2 * img;

                            // Each part spans from its first word's start to its last word's end.
                            // An empty part keeps the previous times.
                            if (itemList != null && !itemList.isEmpty()) {
                                bt = itemList.get(0).getBt();
                                et = itemList.get(itemList.size() - 1).getEt();
                            }
                            LogUtils.log("添加", "realWidth = " + width + " realHeight = " + height);
                            int h;
                            // h is the part's vertical centre in view pixels: the bottom edge
                            // minus half the height when bottom-anchored, otherwise the top edge
                            // plus half the height.
                            if (y != 0) {
                                h = mainTextView.getBottom() - height / 2;
                            } else {
                                h = mainTextView.getTop() + height / 2;
                            }
                            // 视图坐标换算为时间线坐标
                            int y2 = (h - imageHeight / 2) * renderHeight / imageHeight;
                            // y2 is the centre's offset from the frame middle in timeline pixels.
                            // With imageHeight 1000, renderHeight 1920 and h 800 it is (800 − 500)
                            // × 1920 / 1000 = 576.
                            BitmapModel mainBitmapModel = new BitmapModel(createCaptionBitmap(mainTextView.getTextView(), height, width), y2, bt, et);
                            bitmapModel.add(mainBitmapModel);
                        }
                        mainBitmapList.add(bitmapModel);


                        // The translation bitmap uses the whole item's time range, not per-part
                        // times.
                        if (existTop) {
                            String bt2 = item.getBt();
                            String et2 = item.getEt();

                            tranTextView.setWords(item.getTransPhrases());
                            tranTextView.setText(item.getTs(), false);
                            int width = tranTextView.getTextViewWidth() + 2 * img;
                            int height = tranTextView.getTextViewHeight() + 2 * img;

                            int h;
                            // Anchoring is reversed for the translation line: the top edge plus
                            // half the height when y is 1.
                            if (y != 0) {
                                h = tranTextView.getTop() + height / 2;
                            } else {
                                h = tranTextView.getBottom() - height / 2;
                            }

                            int y2 = (h - imageHeight / 2) * renderHeight / imageHeight;

                            BitmapModel tranBitmapModel = new BitmapModel(createCaptionBitmap(tranTextView.getTextView(), height, width), y2, bt2, et2);
                            tranBitmapList.add(tranBitmapModel);
                        }
                        // items stays parallel to mainBitmapList, with one entry per rendered
                        // non-effect caption.
                        items.add(item);
                        // Places the item's Giphy sticker while the text views still hold this
                        // item's layout.
                        applyDefaultStickerLocation(mainTextView, tranTextView, item);
                    }
                }
                // Restores the borrowed views to what the editor showed before export.
                mainTextView.setText(mainText, true);
                mainTextView.setWords(mainWordItems);
                mainTextView.setBackground(mainDrawable);

                tranTextView.setText(tranText, false);
                tranTextView.setWords(tranWordItems);
                tranTextView.setBackground(tranDrawable);

                // 恢复为原先的效果
                captionView.setIsEffect(wasEffect);

                // Puts the caption box back on the item that was shown before rendering.
                if (backCaptionItemModel != null) {
                    captionView.setCaptionText(backCaptionItemModel.getS(), backCaptionItemModel.getTs(), backCaptionItemModel);
                }


                // Top is the default when the caption info holds no position (-1).
                EmojiPosition position = EmojiPosition.Top;
                int emojiPosition = info.getEmojiPosition();
                if (emojiPosition != -1) {
                    position = EmojiPosition.from(emojiPosition);
                }
                // Preview emoji and caption stickers are removed so that only the generated ones
                // appear in the export.
                removeStickerByType(1);
                removeStickerByType(2);

                // The task receives the bitmaps, times, animation ids and scales. Its callback
                // collects the resulting stickers into stickerList and advances the chain.
                AsyncTask<String, String, Integer> task = new CaptionStickerTask(showType, renderWidth, imageWidth, mainBitmapList, tranBitmapList, timeline, items, horizontalTags, outAnimations, combinationAnimations, position, sh, baseScale, new CaptionStickerTask.StickersCallback() {
                    @Override
                    public void onStickersReady(List<NvsTimelineAnimatedSticker> stickers) {
                        getStickerList(EditVideoView.this).addAll(stickers);
                        getHandler(EditVideoView.this).sendEmptyMessage(EVENT_CODE_B);
                        LogUtils.log("添加", "字幕添加完成");
                    }
                });
                task.execute();
            } else {
                // Empty captions skip straight to the word-card stage.
                handler.sendEmptyMessage(EVENT_CODE_B);
            }
        } else {
            handler.sendEmptyMessage(EVENT_CODE_B);
        }

        // With effects present, the ASS renderer is prepared at the export size. This runs right
        // after the task is started, not after it finishes.
        if (!CaptionEditStore.getInstance().getEffectIds().isEmpty()) {
            applyVideoSize(alignedWidth, alignedHeight);
        }

    }

    public static NvsTimeline getTimeline(EditVideoView view) {
        return view.timeline;
    }

    /**
     * Switches ClipEditInfo to the export size and adds the ASS caption effect over the timeline
     * once effect preparation reports completion.
     */
    private void applyVideoSize(int width, int height) {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo clipInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipInfo == null || info == null) {
            return;
        }
        // Clears the cached rect bounds so they are computed again for the new size.
        CaptionRectUtils.reset();
        // Font scale is the new width over the old target width, read before the target is
        // overwritten: going from 540 to 1080 gives 2.0.
        clipInfo.setFontSizeScale(width * 1f / clipInfo.getTargetWidth());
        clipInfo.setTargetWidth(width);
        clipInfo.setTargetHeight(height);

        // Reuses the generator's current play resolution when present. In both cases it ends up at
        // the target size.
        EffectAssGenerator.PlayResolution config = EffectAssGenerator.getInstance().getParams();
        if (config == null) {
            config = new EffectAssGenerator.PlayResolution();
            config.setPlayResX(width)
                    .setPlayResY(height);
        }
        config.setPlayResX(clipInfo.getTargetWidth())
                .setPlayResY(clipInfo.getTargetHeight());

        // The fx is added in onFinished, after preparation completes.
        EffectAssGenerator.getInstance().prepareEffects(config, new EffectAssGenerator.GenerateCallback() {
            @Override
            public void onFinished() {
                String fxPath = EffectAssGenerator.getInstance().getAssText();
                AssCaptionRenderer customFilter = new AssCaptionRenderer(EditVideoView.this.getContext(), fxPath, width, height, clipInfo.getTargetWidth(), clipInfo.getTargetHeight());
                EditVideoView view = EditVideoView.this;
                // Spans the whole timeline. Z 40 puts it above emoji (20) and effect (30) stickers
                // and below watermarks (100), because buildTimeline enables Z ordering.
                setVideoFx(view, getTimeline(view).addCustomTimelineVideoFx(0L, getTimeline(EditVideoView.this).getDuration(), customFilter));
                getVideoFx(EditVideoView.this).setZValue(40f);
            }
        });
    }

    public static void callSeekTimeline(EditVideoView view, NvsTimeline timeline, long timeUs) {
        view.seekTimeline(timeline, timeUs);
    }

    public static void callUpdateTimeLabels(EditVideoView view) {
        view.updateTimeLabels();
    }

    public static void callAddWatermarkStickers(EditVideoView view) {
        view.addWatermarkStickers();
    }

    /**
     * Fires the hide hook at most once per assignment and then clears it.
     */
    private void dismissHideCallback() {
        HideCallback hideCallback = callback;
        if (hideCallback != null) {
            hideCallback.hide();
            callback = null;
        }
    }

    public static Rect getBoundsRect(EditVideoView view) {
        return view.boundsRect;
    }

    /**
     * Third export stage. It adds watermark stickers for free users and then calls startExport();
     * pro users and edit info of type 2 go straight to export.
     */
    private void addWatermarkStickers() {
        boolean proUser = ProUserManager.getInstance().isPro();
        if (proUser || CaptionEditStore.getInstance().getClipEditInfo().getType() == 2) {
            startExport();
        } else {
            // The config string holds name, width and height separated by '_'. Width and height go
            // through DensityUtils.toPx.
            String watermarkConfigForSize = captionView.getWatermarkAndSize();
            String[] split = watermarkConfigForSize.split("_");
            String watermark = split[0];
            String iconName = watermark + ".png";
            String watermarkPath = getContext().getFilesDir() + "/watermark/captionVideo/" + iconName;
            // When the watermark image cannot be decoded, no watermark is added and export still
            // starts.
            Bitmap bitmap = BitmapFactory.decodeFile(watermarkPath);
            if (bitmap != null) {
                long mainVideoTotalDuration = timeline.getDuration();
                long tailDuration = getTailVideoDuration();
                // 跳过片尾时长
                long validDuration = mainVideoTotalDuration - tailDuration;
                // The scaled bitmap only supplies the target width used in the scale below.
                Bitmap scaledBitmap = scaleBitmap(bitmap, DensityUtils.toPx(Integer.parseInt(split[1])), DensityUtils.toPx(Integer.parseInt(split[2])));
                if (captionView.getWatermarkView() != null) {
                    if (imageWidth == 0) {
                        imageWidth = CaptionEditStore.getInstance().getClipEditInfo().getTargetWidth();
                    }
                    // For videos longer than 1 s, 40 stickers of 40 ms each start at 1.0 s and
                    // cover 1.0 to 2.6 s, where the long segments below begin.
                    if (validDuration > 1000000) {
                        List<Integer> pointList = captionView.computeWatermarkPosition("right");
                        for (int i = 0; i < 40; i++) {
                            // Times are microseconds: sticker i starts at 1,000,000 + 40,000 × i.
                            NvsAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(i * 40000L + 1000000, 40000, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                            if (animatedSticker != null) {
                                // Unscaled sticker width in timeline units. The scale makes the
                                // sticker renderWidth × bitmap width / imageWidth wide:
                                // renderWidth 1080, imageWidth 540 and a 100-pixel bitmap give 200
                                // timeline pixels.
                                float width = animatedSticker.getOriginalBoundingRect().right - animatedSticker.getOriginalBoundingRect().left;
                                // An exception while placing a burst sticker is logged. The
                                // sticker is still kept with whatever scale and translation were
                                // applied, so the watermark stays in the export.
                                try {
                                    // 缩放是屏幕中心点的缩放
                                    animatedSticker.setScale((float) renderWidth / width * (scaledBitmap.getWidth() * 1.0f / imageWidth));

                                    // Z 100 draws the watermark above captions, emojis and
                                    // effects.
                                    animatedSticker.setZValue(100);

                                    // Offset of the watermark centre from the frame centre, in
                                    // timeline pixels. Negating it in setTranslation gives x to
                                    // the right and y upward.
                                    int translationX = (imageWidth / 2 - pointList.get(0) - captionView.getWatermarkView().getWidth() / 2) * renderWidth / imageWidth;

                                    int l = pointList.get(1) + captionView.getWatermarkView().getHeight() / 2;

                                    // The vertical conversion mirrors the caption bitmaps: the
                                    // view offset from the middle, scaled by renderHeight /
                                    // imageHeight.
                                    int tY = (l - imageHeight / 2) * renderHeight / imageHeight;

                                    animatedSticker.setTranslation(new PointF(-translationX, -tY));
                                } catch (Exception e) {
                                    LogUtils.log(tag, "watermark sticker placement failed: " + e.getMessage());
                                }
                                ((List) stickerList).add(animatedSticker);
                            }
                        }
                    }
                    // For videos longer than 2.6 s, 20-second segments alternate between right and
                    // left. For 45 s, n is 2 and total is 3: 2.6–20 s on the right, 20–40 s on the
                    // left and 40–45 s on the right.
                    if (validDuration > 2600000L) {
                        long n = validDuration / 20000 / 1000;
                        long total = n + 1;
                        String position = "right";
                        // Length of the last, partial segment in microseconds.
                        long lastValidDuration = validDuration % 20000000;
                        for (int i = 0; i < total; i++) {
                            NvsAnimatedSticker animatedSticker = null;
                            if (i == 0) {
                                // Under 20 s, a single sticker covers 2.6 s to the end of
                                // validDuration.
                                if (total == 1) {
                                    animatedSticker = timeline.addCustomAnimatedSticker(2600000L, lastValidDuration - 2600000L, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                                } else {
                                    animatedSticker = timeline.addCustomAnimatedSticker(2600000L, 17400000L, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                                }
                            } else {
                                if (i == n) {
                                    animatedSticker = timeline.addCustomAnimatedSticker(i * 20000000L, lastValidDuration, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                                } else {
                                    animatedSticker = timeline.addCustomAnimatedSticker(i * 20000000L, 20000000, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                                }
                            }
                            if (animatedSticker != null) {
                                // Even segments sit on the right and odd ones on the left.
                                if (i % 2 == 0) {
                                    position = "right";
                                } else {
                                    position = "left";
                                }
                                float width = animatedSticker.getOriginalBoundingRect().right - animatedSticker.getOriginalBoundingRect().left;
                                if (imageWidth == 0) {
                                    imageWidth = timeline.getVideoRes().imageWidth;
                                }
                                if (imageHeight == 0) {
                                    imageHeight = timeline.getVideoRes().imageHeight;
                                }
                                // 缩放是屏幕中心点的缩放
                                animatedSticker.setScale((float) renderWidth / width * (scaledBitmap.getWidth() * 1.0f / imageWidth));

                                animatedSticker.setZValue(100);

                                // The position is computed for the side chosen above.
                                int translationX = (imageWidth / 2 - captionView.computeWatermarkPosition(position).get(0) - captionView.getWatermarkView().getWidth() / 2) * renderWidth / imageWidth;

                                int l = captionView.computeWatermarkPosition(position).get(1) + captionView.getWatermarkView().getHeight() / 2;

                                int tY = (l - imageHeight / 2) * renderHeight / imageHeight;
                                animatedSticker.setTranslation(new PointF(-translationX, -tY));
                                ((List) stickerList).add(animatedSticker);
                            }
                        }
                    }
                }

            }
            // Reached with or without watermarks; this is the hand-off to compiling.
            startExport();
        }

    }
    public ConstraintLayout captionContainer;
    public List<CaptionTimeModel> captionTimes;
    public int viewHeight;
    public float videoScale;
    public String clipId;
    public io.reactivex.disposables.CompositeDisposable disposable;
    public final ClipEditRepository clipEditRepository = new ClipEditRepository();
    public boolean refreshEnabled = true;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickerMap = new HashMap<>();

    public boolean refreshPending = false;

    public boolean sizeChanged = false;

    public static void updateEmojiStickerFor(EditVideoView editVideoView, int left, int top, int right, int bottom, CaptionItemModel captionItemModel, long btMs, long etMs,
            EmojiPosition emojiPosition, int distance, float emojiSizeBasic) {
        editVideoView.updateEmojiSticker(left, top, right, bottom, captionItemModel, btMs, etMs, emojiPosition, distance, emojiSizeBasic);
    }

    /**
     * Removes the tracked export stickers, then walks the timeline from its first sticker, using
     * the sticker returned by removeAnimatedSticker as the next one and removing whatever remains.
     */
    private void removeAllStickers() {
        if (timeline != null) {
            for (NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker : stickerList) {
                timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
            }

            NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = timeline.getFirstAnimatedSticker();
            int i = 0;
            while (nvsTimelineAnimatedSticker != null) {
                nvsTimelineAnimatedSticker = timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
                LogUtils.w(tag, "remove remain sticker " + (++i));
            }
        }

    }

    /**
     * Second export stage. It renders each word card through the word-card view's temporary text
     * view and adds the cards as stickers through StickerLoadTask.
     */
    private void addWordCardStickers() {
        List<BitmapModel> bitmapModels = new ArrayList<>();
        List<WordCardTrackInfo.WordCardItemInfo> wordCardItemInfos = new ArrayList<>();
        List<WordCardTrackInfo> wordCardTrackInfos = CaptionEditStore.getInstance().getWordCardTracks();
        // Cards from all tracks are flattened into one list, in track order and then clip order.
        for (int i = 0; i < wordCardTrackInfos.size(); i++) {
            List<WordCardTrackInfo.WordCardItemInfo> clips = wordCardTrackInfos.get(i).getClips();
            wordCardItemInfos.addAll(clips);
        }
        // With no word cards the same EVENT_CODE_C message as the load callback is sent, so the follow-up
        // step runs whether or not anything was loaded.
        if (wordCardItemInfos.isEmpty()) {
            handler.sendEmptyMessage(EVENT_CODE_C);
            return;
        }
        // The temporary view is visible only while cards are measured and drawn.
        wordCardView.setTempTextVisible(true);
        for (int i = 0; i < wordCardItemInfos.size(); i++) {
            WordCardTrackInfo.WordCardItemInfo wordCardItemInfo = wordCardItemInfos.get(i);
            wordCardView.setTempTextView(wordCardItemInfo);
            CaptionElementView tempTextView = wordCardView.getTempTextView();
            int captionElementWidth = tempTextView.getTextViewWidth();
            int captionElementHeight = tempTextView.getTextViewHeight();
            captionElementHeight += AppConstants.MARGIN_TINY * 2;

            // Card centre in view pixels. Its offset from the middle is converted with viewHeight:
            // a centre at 720 in a 960-high preview with renderHeight 1920 gives (720 − 480) ×
            // 1920 / 960 = 480.
            int wordCardViewHeight = wordCardView.getTempViewBottom() - (captionElementHeight / 2);
            int y = (wordCardViewHeight - viewHeight / 2) * renderHeight / viewHeight;

            captionElementWidth += AppConstants.MARGIN_TINY * 2;
            Bitmap captionBitmap = createCaptionBitmap(wordCardView.getTempTextView().getTextView(), captionElementHeight, captionElementWidth);
            bitmapModels.add(new BitmapModel(captionBitmap, y, wordCardItemInfo.getCaptionItemModel().getBt(), wordCardItemInfo.getCaptionItemModel().getEt()));
        }
        wordCardView.setTempTextVisible(false);
        StickerLoadTask.Callback callback = new StickerLoadTask.Callback() {
            @Override
            public void onStickersLoaded(List<NvsTimelineAnimatedSticker> results) {
                getStickerList(EditVideoView.this).addAll(results);
                getHandler(EditVideoView.this).sendEmptyMessage(EVENT_CODE_C);
                LogUtils.d("添加", "字卡添加完成");
            }
        };
        // The callback adds the results to stickerList and sends EVENT_CODE_C.
        new StickerLoadTask(renderWidth, imageWidth, bitmapModels, wordCardItemInfos, timeline, callback).execute();
    }


    /**
     * Undo-snapshot updater. It finds the snapshot caption with the same start-time string and
     * writes scale and translation into its first sticker. Captions without stickers are passed
     * over.
     */
    public static void updateStickerTransform(CaptionItemModel captionItemModel, float scale, float translationX, float translationY, ClipEditInfoSnapShot clipEditInfoSnapShot) {
        List<CaptionItemModel> captionItemModelList = clipEditInfoSnapShot.getCaptionItems();
        if (captionItemModelList == null) return;

        for (CaptionItemModel item : captionItemModelList) {
            if (!TextUtils.equals(item.getBt(), captionItemModel.getBt())) {
                continue;
            }
            List<CaptionItemModel.Sticker> stickers = item.getStickers();
            if (stickers == null || stickers.isEmpty()) {
                continue;
            }
            CaptionItemModel.Sticker sticker = stickers.get(0);
            sticker.setScale(scale);
            sticker.setTranslationX(translationX);
            sticker.setTranslationY(translationY);
            break;
        }
        // Refreshes the snapshot from the list whether or not a caption matched.
        clipEditInfoSnapShot.fillFrom(null, captionItemModelList);
    }

    public static void applyStickers(EditVideoView editVideoView, List list) {
        editVideoView.updateEffectStickers(list);
    }

    public static void clearEmojiStickersFor(EditVideoView editVideoView) {
        editVideoView.clearEmojiStickers();
    }

    /**
     * Returns the raw list so the anonymous callbacks can add timeline stickers to it.
     */
    public static List getStickerList(EditVideoView editVideoView) {
        return editVideoView.stickerList;
    }

    public static Handler getHandler(EditVideoView editVideoView) {
        return editVideoView.handler;
    }

    /**
     * Source size from ClipEditInfo, limited to 4K per orientation (3840×2160 landscape, 2160×3840
     * portrait) with the aspect kept. Width is rounded down to a multiple of 4 and height to an
     * even number. Without edit info both are 0.
     */
    private int[] getSourceVideoSize() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        int originVideoWidth = 0;
        int originVideoHeight = 0;
        if (clipEditInfo != null) {
            originVideoWidth = clipEditInfo.getWidth();
            originVideoHeight = clipEditInfo.getHeight();
        }
        int[] vidoeSize = new int[2];

        LogUtils.d(tag, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);

        int maxWidth = 2160;
        int maxHeight = 3840;
        // Square sources take the landscape limits.
        if (originVideoWidth < originVideoHeight) {
            maxWidth = 2160;
            maxHeight = 3840;
        } else {
            maxWidth = 3840;
            maxHeight = 2160;
        }

        // 4096×2304 becomes 3840×2160. The scale 0.9375 applies to the height, and the compound
        // assignment truncates to int.
        if (originVideoWidth > maxWidth) {
            float scale = maxWidth * 1f / originVideoWidth;
            originVideoHeight *= scale;
            originVideoWidth = maxWidth;
        }

        if (originVideoHeight > maxHeight) {
            float scale = maxHeight * 1f / originVideoHeight;
            originVideoWidth *= scale;
            originVideoHeight = maxHeight;
        }

        // 1082×609 would become 1080×608.
        vidoeSize[0] = originVideoWidth / 4 * 4;
        vidoeSize[1] = originVideoHeight / 2 * 2;

        LogUtils.d(tag, "videoWidth = " + vidoeSize[0] + " videoHeight = " + vidoeSize[1]);

        return vidoeSize;
    }

    /**
     * Applies the same 4K limit and rounding as getSourceVideoSize to a given size.
     */
    private int[] computeLimitSize(int videoWidth, int videoHeight) {
        int originVideoWidth = videoWidth;
        int originVideoHeight = videoHeight;

        LogUtils.d(tag, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);

        int maxWidth = 2160;
        int maxHeight = 3840;
        if (originVideoWidth < originVideoHeight) {
            maxWidth = 2160;
            maxHeight = 3840;
        } else {
            maxWidth = 3840;
            maxHeight = 2160;
        }

        if (originVideoWidth > maxWidth) {
            float scale = maxWidth * 1f / originVideoWidth;
            originVideoHeight *= scale;
            originVideoWidth = maxWidth;
        }

        if (originVideoHeight > maxHeight) {
            float scale = maxHeight * 1f / originVideoHeight;
            originVideoWidth *= scale;
            originVideoHeight = maxHeight;
        }

        int[] videoSize = new int[2];
        videoSize[0] = originVideoWidth / 4 * 4;
        videoSize[1] = originVideoHeight / 2 * 2;
        LogUtils.d(tag, "videoWidth = " + videoSize[0] + " videoHeight = " + videoSize[1]);
        return videoSize;
    }

    /**
     * Queues playback on the executor. A request is dropped while another is pending (isLoaded) or
     * while the engine is already playing.
     */
    private void startPlayback(final long start, final long end) {
        if (isLoaded) {
            return;
        }
        LogUtils.d(tag, "StreamingContext video playVideo");
        if (playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            return;
        }
        isLoaded = true;
        LogUtils.d(tag, "video StreamingContext real playVideo");
        Analytics.getInstance().logEvent("dev_video_play");
        executor.execute(() -> playTimelineRange(start, end));
    }

    /**
     * Fits the timeline size into this view for the chosen ratio. The result becomes the
     * ClipEditInfo target size, which CaptionRectUtils.computeRect (through updateDynamicCaption) and getEffectDefaultLocation read.
     */
    private void updateLiveSize() {
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        // Fits the timeline size into this view's current size for the chosen ratio.
        NvsSize newSize = TimelineUtils.fitSize(
                timelineSize,
                new NvsSize(parentWidth, parentHeight),
                false,
                videoRatio
        );
        ViewGroup.LayoutParams lp = liveWindow.getLayoutParams();
        lp.width = newSize.width;
        lp.height = newSize.height;
        liveWindow.setLayoutParams(lp);
        // The divider guide views are resized to match the live window.
        setPreviewLayoutParams(lp);
        // imageWidth and viewHeight become the preview size that caption and sticker conversions
        // divide by.
        imageWidth = newSize.width;
        viewHeight = newSize.height;
        CaptionEditStore.getInstance().getClipEditInfo().setTargetWidth(newSize.width);
        CaptionEditStore.getInstance().getClipEditInfo().setTargetHeight(newSize.height);

        LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateLiveSize: w=%d, h=%d, pw=%d, ph=%d, ratio=" + videoRatio, imageWidth, viewHeight, parentWidth, parentHeight));
    }



    /**
     * Resizes the timeline's video to the 4K-limited, aligned size. The live window's frame is
     * cleared first.
     */
    private void changeVideoSize(int originVideoWidth, int originVideoHeight) {
        if (timeline != null) {
            int[] sourceSize = computeLimitSize(originVideoWidth, originVideoHeight);
            LogUtils.d("changeVideoSize", "width = " + originVideoWidth + " height = " + originVideoHeight);

            liveWindow.clearVideoFrame();
            // The returned flag is only logged.
            boolean isChange = timeline.changeVideoSize(sourceSize[0], sourceSize[1]);
            LogUtils.d("changeVideoSize", "limitWidth = " + sourceSize[0] + " limitHeight = " + sourceSize[1] + "isChange = " + isChange);
        }
    }

    /**
     * Computes timelineSize from the source size and the ratio, then mirrors it into renderWidth
     * and renderHeight.
     */
    private void updateSourceSize() {
        int[] sourceSize = getSourceVideoSize();
        if (sourceSize[0] == 0 || sourceSize[1] == 0) {
            // An unknown source size (0) falls back to TimelineUtils with the current preview
            // size.
            timelineSize = TimelineUtils.getTimelineSize(timeline, imageWidth, viewHeight);
        } else {
            int videoWidth = sourceSize[0];
            int videoHeight = sourceSize[1];

            LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateSrcSize: src w=%d, h=%d, ratio=" + videoRatio, videoWidth, videoHeight));

            if (videoRatio != VideoRatio.ORIGINAL) {
                // The ratio value is compared as width over height. A narrower source is widened
                // and a wider one made taller: 1080×1920 at ratio 1.0 becomes 1920×1920.
                if (1f * videoWidth / videoHeight < videoRatio.value) {
                    videoWidth = (int) Math.ceil(videoHeight * videoRatio.value);
                } else {
                    videoHeight = (int) Math.ceil(videoWidth / videoRatio.value);
                }

                LogUtils.d("AspectRatio", String.format(Locale.ENGLISH, "updateSrcSize: after apply ratio w=%d, h=%d, ratio=" + videoRatio, videoWidth, videoHeight));
            }

            // Limits and aligns the result.
            int[] videoSize = computeLimitSize(videoWidth, videoHeight);
            timelineSize = new NvsSize(videoSize[0], videoSize[1]);
        }
        // Kept in step with timelineSize for coordinate conversions.
        renderWidth = timelineSize.width;
        renderHeight = timelineSize.height;
    }

    /** 0 export, 1 audio extraction (see startExport/startCompile). */
    public static int getCompileType(EditVideoView editVideoView) {
        return editVideoView.compileType;
    }

    /**
     * Renders the effect caption frame at position, in milliseconds. About 100 ms later it places
     * the emoji and effect stickers from the ASS event at that time.
     */
    private void updateDynamicCaption(long position) {
        // No generated ASS text means no effect captions, so the view is cleared.
        if (EffectAssGenerator.getInstance().getAssText() == null) {
            captionView.renderEffectFrame(null, null, position);
            LogUtils.d(tag, "无 动态字幕 time = " + position);
        } else {
            ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
            if (clipEditInfo == null) return;
            // findIndex returns -1 outside every caption range, which also clears the frame.
            if (hasEffectConfig() && CaptionHandler.findIndex(position, captionTimes) != -1) {
                // Rasterises the ASS frame at the target size. Null means nothing was drawn at
                // that time.
                int[] currentGlyphPosition = CaptionRectUtils.computeRect(
                        clipEditInfo.getTargetWidth(),
                        clipEditInfo.getTargetHeight(),
                        EffectAssGenerator.getInstance().getAssText(),
                        (int) position,
                        EffectManager.getInstance().shouldConvertToStraightAlpha(getCurEffectId())
                );
                if (currentGlyphPosition != null) {
                    final Rect rect = new Rect();
                    // Bounds of the drawn glyphs, read from CaptionRectUtils after computeRect.
                    rect.set(
                            CaptionRectUtils.getLeft(),
                            CaptionRectUtils.getTop(),
                            CaptionRectUtils.getRight(),
                            CaptionRectUtils.getBottom()
                    );
                    LogUtils.d(tag, "有动态字幕 time = " + position);
                    captionView.renderEffectFrame(currentGlyphPosition, rect, position);

                    // The delayed block reads the same position. The emoji and sticker steps are
                    // skipped when no event exists at that time.
                    captionView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TextEffect assEvent = EffectAssGenerator.getInstance().getEventAtTime(position);
                            if (assEvent != null){
                                // Whole-event bounds are preferred over text bounds. Without
                                // either, the caption view's active bounds are used.
                                Rect newRect = assEvent.getEntirePositionRect() != null ? assEvent.getEntirePositionRect() : assEvent.getTextPositionRect();
                                if (newRect != null) {
                                    getBoundsRect(EditVideoView.this).set(newRect);
                                }else{
                                    getCaptionView(EditVideoView.this).getActiveViewBounds(getBoundsRect(EditVideoView.this));
                                }
                                // 显示emoji
                                EmojiPosition emojiPosition = callGetEmojiPosition(EditVideoView.this);
                                int offset = getEmojiPositionOffset(assEvent, emojiPosition);
                                float defaultSize = getEmojiSizeRatio(assEvent);
                                if (getCaptionItem(EditVideoView.this) != null) {
                                    long startTime = TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt());
                                    long endTime = TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt());
                                    // Emoji placement uses the current caption's own time range in
                                    // milliseconds.
                                    updateEmojiStickerFor(EditVideoView.this, getBoundsRect(EditVideoView.this).left,getBoundsRect(EditVideoView.this).top,getBoundsRect(EditVideoView.this).right,getBoundsRect(EditVideoView.this).bottom, getCaptionItem(EditVideoView.this), startTime, endTime, emojiPosition, offset, defaultSize);
                                }

                                // An event without stickers clears the effect stickers from the
                                // timeline.
                                if (assEvent.getStickers() != null && !assEvent.getStickers().isEmpty()){
                                    List<TextEffect.StickerItem> emojiList  = assEvent.getStickers();
                                    applyStickers(EditVideoView.this, emojiList);
                                }else{
                                    clearEmojiStickersFor(EditVideoView.this);
                                }
                            }

                        }
                    } ,100);

                } else {
                    LogUtils.d(tag, "有动态字幕，但libass拿到为null time = " + position);
                    captionView.renderEffectFrame(null, null, position);
                }
            } else {
                LogUtils.d(tag, "无动态字幕或者时间不在范围内 time = " + position);
                captionView.renderEffectFrame(null, null, position);
            }
        }
    }

    private void updateTimeLabels() {
        // Duration and position are microseconds, so 100,000 is 100 ms. Near the end, both labels
        // show the duration rounded up to seconds: 12.3 s reads as 13.
        if (timeline.getDuration() - getCurPlayPos() < 100000) {
            currentTimeText.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
            countView.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
        } else {
            // Elsewhere the position is truncated to whole seconds while the total is rounded up.
            currentTimeText.setText(TimeFormatUtils.formatSrtTime(getCurPlayPos() / 1000 / 1000));
            countView.setText(TimeFormatUtils.formatSrtTime((long) Math.ceil(timeline.getDuration() * 1f / 1000 / 1000)));
        }
    }

    public static NvsSize getTimelineSize(EditVideoView editVideoView) {
        return editVideoView.timelineSize;
    }

    public static void setVideoSize(EditVideoView editVideoView, int width, int height) {
        editVideoView.changeVideoSize(width, height);
    }

    public static NvsTimelineVideoFx getVideoFx(EditVideoView editVideoView) {
        return editVideoView.videoFx;
    }

    public static NvsTimelineVideoFx setVideoFx(EditVideoView editVideoView, NvsTimelineVideoFx nvsTimelineVideoFx) {
        editVideoView.videoFx = nvsTimelineVideoFx;
        return nvsTimelineVideoFx;
    }

    public static NvsStreamingContext getStreamingContext(EditVideoView editVideoView) {
        return editVideoView.streamingContext;
    }

    public static String getClipId(EditVideoView editVideoView) {
        return editVideoView.clipId;
    }

    public static void triggerPingBack(EditVideoView editVideoView, boolean isSuccess) {
        editVideoView.setPingBack(isSuccess);
    }

    /**
     * Detaches the timeline from the streaming context and drops the reference.
     */
    private void releaseTimeline() {
        if (streamingContext != null && timeline != null) {
            streamingContext.removeTimeline(timeline);
        }
        timeline = null;
    }

    /**
     * Distance of the emoji from the caption on the chosen side, taken from the event's emoji
     * layout. It is 0 when the event or layout is null, or for a position the switch does not
     * list.
     */
    public static int getEmojiPositionOffset(TextEffect assEvent, EmojiPosition position) {
        int offset = 0;
        if (assEvent != null && assEvent.getEmojiPosition() != null)
            switch (position) {
                case Top:
                    offset = assEvent.getEmojiPosition().getTop();
                    break;
                case Bottom:
                    offset = assEvent.getEmojiPosition().getBottom();
                    break;
                case Left:
                    offset = assEvent.getEmojiPosition().getLeft();
                    break;
                case Right:
                    offset = assEvent.getEmojiPosition().getRight();
                    break;
            }
        return offset;
    }

    @androidx.annotation.Nullable
    private Bitmap createCaptionBitmap(View view, int captionElementHeight, int captionElementWidth) {
        int horizontalPadding = AppConstants.MARGIN_TINY;
        if (captionElementWidth - horizontalPadding * 2 <= 0) {
            return null;
        }
        if (captionElementHeight - horizontalPadding * 2 <= 0) {
            return null;
        }

        // 先将视图绘制到位图中，再在四周留出边距
        Bitmap contentBitmap = Bitmap.createBitmap(captionElementWidth - horizontalPadding * 2,
                captionElementHeight - horizontalPadding * 2,
                Bitmap.Config.ARGB_4444);
        // With padding 4 and a 108×48 request, the content is drawn at 100×40 and copied in at (4,
        // 4).
        Canvas canvas = new Canvas(contentBitmap);
        view.draw(canvas);

        // ARGB_4444 stores 4 bits per channel.
        Bitmap borderBitmap = Bitmap.createBitmap(captionElementWidth, captionElementHeight, Bitmap.Config.ARGB_4444);
        Canvas borderCanvas = new Canvas(borderBitmap);
        borderCanvas.drawBitmap(contentBitmap, horizontalPadding, horizontalPadding, null);
        return borderBitmap;
    }


    /**
     * Returns 0 with no caption info or no translation language (-1). A stored 0 with a
     * translation becomes 3; otherwise the stored type is returned. Callers use the translation
     * view's bounds for 1 and both views for 3.
     */
    private int getCaptionShowType() {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            if (captionInfo.getTransLanguageId() == -1) {
                return 0;
            } else if (captionInfo.getCaptionShowType() == 0) {
                return 3;
            } else {
                return captionInfo.getCaptionShowType();
            }
        }
        return 0;
    }

    /**
     * Returns 0 when the current caption has no effect config.
     */
    private long getCurEffectId() {
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(currentCaptionItem);
        if (effectConfig == null) {
            return 0;
        }
        return effectConfig.getId();
    }

    /**
     * Default caption location {x, y} in target pixels, from the effect's location fractions, or
     * {-1, -1} when there is none.
     */
    private int[] getEffectDefaultLocation() {
        int[] location = new int[]{-1, -1};
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return location;
        }
        long effectId = clipEditInfo.getEffectId();

        EffectConfigItem effectConfigItem = EffectManager.getInstance().getEffectConfigItem(effectId);
        if (effectConfigItem == null) {
            return location;
        }
        EffectConfigItem.Location currentLocationConfig = effectConfigItem.getLocation();
        if (currentLocationConfig == null) {
            return location;
        }
        // Reset modes 1 and 2 apply only to portrait sources; landscape ones keep {-1, -1}.
        if (effectConfigItem.getResetLocation() == 1) {
            int[] sourceSize = getSourceVideoSize();
            if (sourceSize[0] < sourceSize[1]) {
                location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
                location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
            }
            return location;
        }
        //2 3位置
        if (effectConfigItem.getResetLocation() == 2) {
            int[] sourceSize = getSourceVideoSize();
            if (sourceSize[0] < sourceSize[1]) {
                location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
                location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
            }
            return location;
        }
        // Mode 3 applies to any orientation: a 540×960 target with fractions 0.1 and 0.7 gives
        // (54, 672).
        if (effectConfigItem.getResetLocation() == 3) {
            location[0] = (int) (clipEditInfo.getTargetWidth() * currentLocationConfig.getLeft());
            location[1] = (int) (clipEditInfo.getTargetHeight() * currentLocationConfig.getTop());
        }
        return location;
    }

    /**
     * Counts the captions that carry an emoji path, or returns -1 when there are no captions.
     */
    private int getEmojiCount() {
        int emojiCount = 0;
        if (!CaptionEditStore.getInstance().isCaptionEmpty()) {
            for (CaptionItemModel model : CaptionEditStore.getInstance().getCaptionItems()) {
                String emojiPath = model.getEmoji();
                if (!TextUtils.isEmpty(emojiPath)) {
                    emojiCount++;
                }
            }
        } else {
            emojiCount = -1;
        }
        return emojiCount;
    }

    @androidx.annotation.NonNull
    private EmojiPosition getEmojiPosition() {
        EmojiPosition emojiPosition = EmojiPosition.Top;
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        if (info != null) {
            if (info.getEmojiPosition() != -1) {
                emojiPosition = EmojiPosition.from(info.getEmojiPosition());
            }
        }
        return emojiPosition;
    }
    public static final int EVENT_CODE = 4946;

    public View bottomView;
    public View topView;
    public Group captionGroup;
    public int displayWidth; //导出开始时间

    public String assetPackageUuid;

    public boolean featureAreaVisible = true;


    public float startX = 0.0f;
    public float startY = 0.0f;

    @androidx.annotation.NonNull
    private static List<CaptionItemModel.WordItem> getUnitWordsForTemplateText() {
        List<CaptionItemModel.WordItem> unitWordItems = new ArrayList<>();
        char[] words = "ixtero".toCharArray();
        for (int i = 0; i < words.length; i++) {
            CaptionItemModel.WordItem unitWord = new CaptionItemModel.WordItem();
            String word = String.valueOf(words[i]);
            unitWord.setS(word);
            unitWord.setHighlight(i >= 1 && i <= 2);
            unitWordItems.add(unitWord);
        }
        return unitWordItems;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * The caption and word-card views call back here to vibrate.
     */
    private void setupVibratorListeners() {
        captionView.setVibratorListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                vibrate();
            }
        });
        wordCardView.setVibratorListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                vibrate();
            }
        });
    }

    /**
     * Converts preview pixels to timeline pixels: renderHeight 1920 over viewHeight 960 gives 2.
     */
    private float getVideoSrcRenderScale() {
        return renderHeight * 1f / viewHeight;
    }

    /**
     * Path of a 1×1 transparent PNG used as filler between B-roll clips. The file is written on
     * first use.
     */
    private String getEmptyGarrevoImage() {
        String emptyImage = CacheFilePaths.getEmptySceneImagePath();
        File file = new File(emptyImage);
        if (file.exists()) {
            return emptyImage;
        }
        Bitmap empty =  Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        empty.eraseColor(Color.TRANSPARENT);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(emptyImage);
            empty.compress(Bitmap.CompressFormat.PNG, 100, out);
            return emptyImage;
        } catch (IOException ignored) {
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        return emptyImage;
    }

    /**
     * Main template's font size, or 18 when the template or its foreground is missing or the size
     * is not positive.
     */
    private int getOriginalFontSize() {
        if (CaptionEditStore.getInstance().getCaptionInfo() == null ||
                CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem() == null ||
                CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground() == null){
            return 18;
        }
        int originalFontSize = CaptionEditStore.getInstance().getCaptionInfo().getTemplateItem().getForeground().getFontSize();
        if (originalFontSize<=0){
            originalFontSize = 18;
        }

        return originalFontSize;
    }

    /**
     * Same rule for the translation template.
     */
    private int getTransFontSize() {
        if (CaptionEditStore.getInstance().getCaptionInfo() == null ||
                CaptionEditStore.getInstance().getCaptionInfo().getTransTemplateItem() == null ||
                CaptionEditStore.getInstance().getCaptionInfo().getTransTemplateItem().getForeground() == null){
            return 18;
        }
        int transFontSize = CaptionEditStore.getInstance().getCaptionInfo().getTransTemplateItem().getForeground().getFontSize();
        if (transFontSize<=0){
            transFontSize = 18;
        }

        return transFontSize;
    }

    /**
     * Preview-to-screen ratio, stored as the ClipEditInfo scale. For a landscape preview wider
     * than the screen's aspect it is preview width over screen width; otherwise preview height
     * over screen height.
     */
    private float getScale() {
        float scale;
        if (imageWidth > viewHeight) {
            if (imageWidth * 1f / viewHeight > DensityUtils.getScreenWidth(getContext()) * 1f / DensityUtils.getScreenHeight(getContext())) {
                //宽高上长宽比大于屏幕的长宽比，那么横向撑满屏幕
                scale = (imageWidth * 1f) / (DensityUtils.getScreenWidth(getContext()));
            } else {
                //纵向撑满屏幕
                scale = (viewHeight * 1f) / DensityUtils.getScreenHeight(getContext());
            }
        } else {
            scale = (imageWidth * 1f) / DensityUtils.getScreenHeight(getContext());
        }
        return scale;
    }

    /**
     * Records the timeline build size as the aligned width and height, with the width rounded up
     * to a multiple of 4 and the height to an even number.
     */
    private Point getSize() {
        int[] timelineVideoSize = getSourceVideoSize();
        int width = timelineVideoSize[0];
        int height = timelineVideoSize[1];

        if (width % 4 != 0) {
            width += 4 - width % 4;
        }

        if (height % 2 != 0) {
            height += 2 - height % 2;
        }

        alignedWidth = width;
        alignedHeight = height;

        return new Point(width, height);
    }

    /**
     * Duration in microseconds of the last clip when it is the tail (role 2); otherwise 0.
     */
    private long getTailVideoDuration() {
        List<ClipItemInfo> itemInfoList = CaptionEditStore.getInstance().getClipItems();
        if (itemInfoList.get(itemInfoList.size() - 1).getRoleInTheme() == 2) {
            return itemInfoList.get(itemInfoList.size() - 1).getDuration() * 1000L;
        } else {
            return 0;
        }
    }

    public static boolean isDirectExport(EditVideoView view) {
        return view.directExport;
    }

    public static float getEmojiSizeRatio(TextEffect assEvent) {
        if (assEvent != null && assEvent.getEmojiPosition() != null) {
            return assEvent.getEmojiPosition().getEmojiSizeRatio();
        }
        // 1.75 is used when the event or its emoji layout is null.
        return 1.75F;
    }

    public static ArrayList getHorizontalTags(EditVideoView view) {
        return view.horizontalTags;
    }

    public static int setPlayState(EditVideoView view, int playState) {
        view.playState = playState;
        return playState;
    }

    public static ArrayList getCombinationAnimations(EditVideoView view) {
        return view.combinationAnimations;
    }

    public static BlueLiveWindow getLiveWindow(EditVideoView view) {
        return view.liveWindow;
    }

    public static void accessRefreshPreviewFrame(EditVideoView view) {
        view.refreshPreviewFrame();
    }

    public static void accessUpdateCaptionRect(EditVideoView view, int left, int top, int right, int bottom,
            CaptionItemModel model, long btMs, long etMs, boolean showRect, boolean removed) {
        view.updateCaptionSticker(left, top, right, bottom, model, btMs, etMs, showRect, removed);
    }

    public static boolean setAutoFit(EditVideoView view, boolean autoFit) {
        view.autoFit = autoFit;
        return autoFit;
    }

    public static NvsTimelineAnimatedSticker getCaptionSticker(EditVideoView view) {
        return view.captionSticker;
    }

    public static float[] accessGetStickerBounds(EditVideoView view, NvsAnimatedSticker sticker) {
        return view.getStickerCenter(sticker);
    }

    public static View getBottomView(EditVideoView view) {
        return view.bottomView;
    }

    public static boolean isFirstLoad(EditVideoView view) {
        return view.firstLoad;
    }

    public static boolean setFirstLoad(EditVideoView view, boolean firstLoad) {
        view.firstLoad = firstLoad;
        return firstLoad;
    }

    public static boolean setLoaded(EditVideoView view, boolean loaded) {
        view.isLoaded = loaded;
        return loaded;
    }

    public static View getTopView(EditVideoView view) {
        return view.topView;
    }

    public static boolean isFeatureAreaVisible(EditVideoView view) {
        return view.featureAreaVisible;
    }

    public static boolean setFeatureAreaVisible(EditVideoView view, boolean visible) {
        view.featureAreaVisible = visible;
        return visible;
    }

    public static DrawRect getDrawRect(EditVideoView view) {
        return view.drawRect;
    }

    public static void onTimelineSeek(EditVideoView view, NvsTimeline timeline, long time) {
        view.onTimelineSeek(timeline, time);
    }

    public static void refreshCaptions(EditVideoView view) {
        view.refreshCaptions();
    }

    public static void updateCaption(EditVideoView view, CaptionItemModel model) {
        view.updateCaptionView(model);
    }

    /** The caption lines have their final size: the emoji is placed beside them. */
    public static void resizePreview(EditVideoView view, int width, int height) {
        view.showEmojiAt(getCaptionItem(view));
    }

    /** Shows the frame at startMs once the live window has its size. */
    public static void showFrameAt(EditVideoView view, int startMs, int endMs) {
        view.seekTo(startMs * 1000L);
    }

    /** Snap flags of the drag: one vibration each time the sticker enters the centre zone. */
    public static boolean isAutoFit(EditVideoView view) {
        return view.autoFit;
    }

    public static boolean isScaleEnabled(EditVideoView view) {
        return view.scaleEnabled;
    }

    public static boolean setScaleEnabled(EditVideoView view, boolean value) {
        view.scaleEnabled = value;
        return value;
    }

    /**
     * Square timelines count as landscape.
     */
    public boolean isLandscape() {
        return timelineSize.width >= timelineSize.height;
    }

    /**
     * 判断当前的 caption 是否为时间线条上的占位符
     * @param caption 当前的条目 caption
     * @return true 占位符 false 不是占位符
     */
    public final boolean isPlaceholderSticker(CaptionItemModel caption) {
        if (caption == null) return false;
        if (caption.getStickers() == null || caption.getStickers().isEmpty()) return false;
        CaptionItemModel.Sticker sticker = caption.getStickers().get(0);
        // Float.MAX_VALUE translations with scale 0 mark a sticker that has not been placed yet.
        // fitStickerToBounds and updateStickerLayout compute a placement for such stickers.
        return (sticker.getTranslationX() == Float.MAX_VALUE && sticker.getTranslationY() == Float.MAX_VALUE && sticker.getScale() == 0);
    }

    public boolean isPlaying() {
        return playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    public void showGroup() {
        captionGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Order-sensitive comparison by equals.
     */
    public final boolean isSameStickers(List<TextEffect.StickerItem> effectItems) {
        if (this.effectItems.size() != effectItems.size()) {
            return false;
        } else {
            for (int i = 0; i < this.effectItems.size(); i++) {
                if (!this.effectItems.get(i).equals(effectItems.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Shows the rect only when a caption sticker exists. Its corner points are mapped into this
     * view's coordinates.
     */
    public void setDrawRectVisible(boolean isShow) {
        if (isShow && captionSticker != null) {
            List<PointF> pointFList = offsetVerticesToView(captionSticker.getBoundingRectangleVertices());
            drawRect.setDrawRect(pointFList);
            drawRect.setVisibility(View.VISIBLE);
        } else {
            drawRect.setVisibility(View.GONE);
        }
    }

    public final void showDrawRect(boolean show) {
        setDrawRectVisible(show);
        // Event 24 tells listeners whether the rect is shown.
        BaseEvent drawRect = new BaseEvent(24);
        drawRect.setBooleanData(show);
        EventPoster.getInstance().post(drawRect);
    }

    public void applySpeedChange() {
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        List<ClipItemInfo> itemInfoList = CaptionEditStore.getInstance().getClipItems();
        // Applies the stored speeds to track 0 clips pairwise, up to the shorter of clip count and
        // item count, then refreshes the frame and records an undo step.
        int clipCount = Math.min(videoTrack.getClipCount(), itemInfoList.size());
        for (int i = 0; i < clipCount; i++) {
            videoTrack.getClipByIndex(i).changeSpeed(itemInfoList.get(i).getSpeed());
        }

        refreshPreviewFrame();

        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        EditStack.record(OperationName.OPERATION_SPEED, info);
    }

    /**
     * Grabs one timeline frame on the caller's thread and delivers it on the UI thread via post.
     */
    public final void captureFrame(BitmapCallback callback) {
        try {
            long stickerTime = 0L;
            // Skips 1 ms past a sticker that starts at 0: an emoji ending at 2,000,000 µs gives
            // 2,001,000.
            if (emojiSticker != null && emojiSticker.getInPoint() == 0) {
                stickerTime = emojiSticker.getOutPoint() + 1000L;
            } else if (captionSticker != null && captionSticker.getInPoint() == 0) {
                stickerTime = captionSticker.getOutPoint() + 1000L;
            }
            if (stickerTime > timeline.getDuration()) {
                stickerTime = timeline.getDuration();
            }
            Bitmap bitmap = streamingContext.grabImageFromTimeline(timeline, stickerTime, null);
            post(() -> deliverBitmap(callback, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure delivers null when a callback is given.
            if (callback != null) {
                post(() -> deliverEmptyBitmap(callback));
            }
        }
    }

    /**
     * Returns the input unchanged when any size is 0; otherwise returns a filtered copy at the new
     * size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0 || newWidth == 0 || newHeight == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Seeks the preview to a timestamp in microseconds.
     */
    private void seekTimeline(NvsTimeline timeline, long currentTimestamp) {
        streamingContext.seekTimeline(timeline, currentTimestamp, 1, 256);
    }

    /**
     * Reports export success or failure with size, ratio, font, effect, watermark and emoji
     * details, then clears the watch-ad flag.
     */
    private void setPingBack(boolean isSuccess) {
        boolean isExport = PreferenceStore.getInstance().getBoolean("key_is_export_ads_dialog");

        Map<String, Object> params = new HashMap<>();
        params.put("videoWidth", alignedWidth);
        params.put("videoHeight", alignedHeight);

        params.put("watchAdExport", isExport ? "1" : "0");

        // The ratio is truncated to two decimals: 1080/1920 = 0.5625 becomes 0.56.
        if (alignedHeight > 0) {
            //保留2位小数
            float ratio = (int) ((alignedWidth * 1f / alignedHeight) * 100) / 100f;
            params.put("aspectRatio", ratio);
        }

        if (getCaptionFontName(true) != null) {
            params.put("fontNameOriginal", getCaptionFontName(true));
        }

        if (getCaptionFontName(false) != null) {
            params.put("fontNameTranslated", getCaptionFontName(false));
        }

        //视频时长（秒）
        params.put("videoDuration", getDuration() / 1000 / 1000);

        // Durations go from microseconds to seconds, and for bpMsDuration to milliseconds.
        params.put("bpDuration", getDuration() / 1000 / 1000);

        params.put("bpMsDuration", getDuration() / 1000);

        if (hasEffectConfig()) {
            params.put("effectId", CaptionEditStore.getInstance().getClipEditInfo().getEffectId());
            EffectWholeConfig config = EffectManager.getInstance().getWholeConfig();
            if (config != null) {
                params.put("effectName", config.getEffectConfigItem().getName());
            }
        }

        // Watermark presence comes from the caption view.
        boolean hasWatermark = isCaptionReady();
        params.put("ifHasWatermark", hasWatermark ? 1 : 0);

        // bp 上报贴纸数量
        params.put("emojiCount", emojiCount);

        // Failure is reported only for a compile started by startCompile. The error message is set
        // only when the export came from the ad dialog.
        if (!isSuccess && compileStartTime != 0) {
            if (isExport) {
                params.put("errorMsg", "看广告自动导出失败");
            } else {
                params.put("errorMsg", null);
            }
            Analytics.getInstance().logEventWithParams("failExport", params);
            compileStartTime = 0;
        } else {
            // Seconds since the compile started.
            params.put("exportDuration", (int) (System.currentTimeMillis() - compileStartTime) / 1000);
            File file = new File(exportPath);
            // Success is reported only when the output exists, is non-empty and compileStartTime
            // is set. Size is given in KB and replaces the font names set above.
            if (file.exists() && file.length() > 0 && compileStartTime != 0) {
                params.put("videoSize", file.length() / 1024);

                HashMap<String, List<FontItem>> fontItemMap = UtilExtensionFunctionsKt.buildFontItemMap(CaptionEditStore.getInstance().getClipEditInfo());
                List<FontItem> original = fontItemMap.get("OriginalFontItems");
                List<FontItem> translate = fontItemMap.get("TranslateFontItems");
                String originalFontName = null;
                if (original != null && !original.isEmpty()) {
                    // Only the first font item of each list is used.
                    for (FontItem fontItem : original) {
                        originalFontName = fontItem.getPointName();
                        break;
                    }
                }

                String translateFontName = null;
                // The translation font is reported only when a translation language is set.
                if (CaptionEditStore.getInstance().getCaptionInfo().getTransLanguageId() > 0) {
                    if (translate != null && !translate.isEmpty()) {
                        for (FontItem fontItem : translate) {
                            translateFontName = fontItem.getPointName();
                            break;
                        }
                    }
                }

                params.put("fontNameOriginal", originalFontName);
                params.put("fontNameTranslated", translateFontName);

                Analytics.getInstance().logEventWithParams("successExport", params);
                compileStartTime = 0;
            }
        }

        if (isExport) {
            PreferenceStore.getInstance().putBoolean("key_is_export_ads_dialog", false);
        }
    }

    /**
     * Registers the three SDK compile callbacks. Both startExport overloads call this before
     * compiling.
     */
    private void setupCompileCallbacks() {
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                LogUtils.d(tag, "时间线生成：" + progress);
                if (getTimelineListener(EditVideoView.this) != null) {
                    getTimelineListener(EditVideoView.this).onTimelineProgress(timeline, progress, getCompileType(EditVideoView.this));
                }
            }

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // Except for compile type 2, the preview size is restored, compile configurations
                // cleared and the timeline re-sought so the preview redraws.
                if (getCompileType(EditVideoView.this) != 2) {
                    setVideoSize(EditVideoView.this, getTimelineSize(EditVideoView.this).width, getTimelineSize(EditVideoView.this).height);

                    getStreamingContext(EditVideoView.this).setCompileConfigurations(null);
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                }

                // Full exports are announced to the media scanner as MP4.
                if (getCompileType(EditVideoView.this) == 0) {
                    android.media.MediaScannerConnection.scanFile(getContext(), new String[]{getExportPath(EditVideoView.this)}, new String[]{"video/mp4"}, null);
                }

                if (getTimelineListener(EditVideoView.this) != null) {
                    getTimelineListener(EditVideoView.this).onCompileFinish(timeline, getCompileType(EditVideoView.this));
                }

                // Edit info of type 2 reports through event 169 instead of analytics.
                if (CaptionEditStore.getInstance().getClipEditInfo().getType() == 2) {
                    EventPoster.getInstance().postBooleanEvent(169, true);
                } else {
                    triggerPingBack(EditVideoView.this, true);
                }
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                // Failure restores the preview size whatever the compile type.
                setVideoSize(EditVideoView.this, getTimelineSize(EditVideoView.this).width, getTimelineSize(EditVideoView.this).height);
                if (getTimelineListener(EditVideoView.this) != null) {
                    getTimelineListener(EditVideoView.this).onCompileFinish(timeline, getCompileType(EditVideoView.this));
                }

                if (CaptionEditStore.getInstance().getClipEditInfo().getType() == 2) {
                    EventPoster.getInstance().postBooleanEvent(169, false);
                } else {
                    triggerPingBack(EditVideoView.this, false);
                }
            }
        });
        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean isCancelled) {
                // On an uncancelled completion, full exports are scanned and their effect stickers
                // removed, and type 1 unmutes the video and audio tracks muted for it.
                if (!isCancelled) {
                    getStreamingContext(EditVideoView.this).setCompileConfigurations(null);
                    if (getCompileType(EditVideoView.this) == 0) {
                        LogUtils.d(tag, "导出视频完成:" + System.currentTimeMillis());
                        android.media.MediaScannerConnection.scanFile(getContext(), new String[]{getExportPath(EditVideoView.this)}, new String[]{"video/mp4"}, null);

                        for (NvsTimelineAnimatedSticker animatedSticker : getAddedStickers(EditVideoView.this)) {
                            getTimeline(EditVideoView.this).removeAnimatedSticker(animatedSticker);
                        }
                    } else if (getCompileType(EditVideoView.this) == 1) {
                        setVideoTrackMuted(false);
                        setAudioMuted(false);
                    }
                }

                if (getTimelineListener(EditVideoView.this) != null) {
                    getTimelineListener(EditVideoView.this).onCompileSuccess(timeline, isCancelled, getExportPath(EditVideoView.this), getCompileType(EditVideoView.this), isDirectExport(EditVideoView.this));
                }
            }
        });
        streamingContext.setCompileCallback3(new NvsStreamingContext.CompileCallback3() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean isHardwareEncoder, int errorType, String errorMessage, int timelineFlags) {
                // Error types 0 and 1 are not reported.
                if (errorType == 0 || errorType == 1) {
                    return;
                }

                LogUtils.d(tag, "Compile Error isHardwareEncoder = " + isHardwareEncoder
                        + " errorType = " + errorType
                        + " errorMessage = " + errorMessage
                        + " flags = " + timelineFlags);

                Map<String, Object> params = new HashMap<>();
                params.put("isHardwareEncoder", isHardwareEncoder);
                params.put("errCode", errorType);
                params.put("errMessage", errorMessage);
                params.put("errFlag", timelineFlags);
                params.put("compileType", getCompileType(EditVideoView.this));
                params.put("functionType", "AI Caption");
                Analytics.getInstance().logEventWithParams("dev_meishe_compile_error", params);
            }
        });
    }
    public Bitmap cachedBitmap = null;
    public boolean waitingForFrame = false;
    public boolean frameReady = false;

    /**
     * Play-button handler; it only notifies the listener.
     */
    public final void notifyListenerPlay(View view) {
        if (null != listener) {
            listener.onPlay();
        }
    }

    /**
     * Needs the four corner vertices.
     */
    public void updateStickerRect(NvsAnimatedSticker sticker) {
        if (sticker != null) {
            List<PointF> verticesList = sticker.getBoundingRectangleVertices();
            if (verticesList != null && verticesList.size() >= 4) {
                List<PointF> rectList = offsetVerticesToView(verticesList);
                drawRect.setDrawRect(rectList);
            }
        }
    }

    public final void updateProgress(long curPos) {
        if (timeline != null) {
            // Progress is a percentage of the duration: 5 s of 20 s gives 25.
            progressSeekBar.setProgress((float) 100 * curPos / timeline.getDuration());
            updateTimeLabels();
        }
    }

    public final void updateLayoutDirection() {
        // The bar is mirrored horizontally in right-to-left layouts.
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        progressSeekBar.setScaleX(isRtl ? -1 : 1);
    }

    /**
     * Refills the audio tracks from CaptionEditStore, one track per audio clip info. Existing
     * tracks are reused after clearing and new ones appended as needed; tracks beyond the info
     * count are left as they are.
     */
    public void syncTimelineClips() {
        if (timeline == null) {
            return;
        }
        int audioTrackCount = timeline.audioTrackCount();
        int clipCount = CaptionEditStore.getInstance().getAudioClipInfos().size();
        for (int trackIndex = 0; trackIndex < clipCount; trackIndex++) {
            NvsAudioTrack audioTrack;
            if (trackIndex >= audioTrackCount) {
                audioTrack = timeline.appendAudioTrack();
            } else {
                audioTrack = timeline.getAudioTrackByIndex(trackIndex);
                audioTrack.removeAllClips();
            }
            ClipInfo clipInfo = CaptionEditStore.getInstance().getAudioClipInfos().get(trackIndex);
            List<ClipItemInfo> clipItems = clipInfo.getTracks();
            for (ClipItemInfo clipItemInfo : clipItems) {
                // Position and trim are milliseconds converted to microseconds.
                NvsClip clip = audioTrack.addClip(clipItemInfo.getFilePath(),
                        clipItemInfo.getCurrentStartInTotalTime() * 1000,
                        clipItemInfo.getClipStartTime() * 1000,
                        clipItemInfo.getClipEndTime() * 1000);
                if (clip != null) {
                    // Volume is a percentage: 80 gives gain 0.8 on both channels.
                    clip.setVolumeGain(clipItemInfo.getVolume() * 1.f / 100, clipItemInfo.getVolume() * 1.f / 100);
                }
            }
        }

        // The project duration is stored in milliseconds.
        CaptionEditStore.getInstance().getProjectInfo().setDuration(timeline.getDuration() / 1000);

        if (listener != null) {
            //刷新滑动条的表现形式
            listener.onRangeChanged(timeline.getDuration(), getCurPlayPos());
        }
    }

    /**
     * Export pre-stage for effect captions, run when startCompile finds an effect config. It adds
     * emoji, placeholder-sized and drawn effect stickers, then sends EVENT_CODE_A.
     */
    public final void addEmojiForEffects() {
        LogUtils.log(tag, "addEmojiForEffect: ");

        // Without caption info it moves straight on to the caption stage.
        if (CaptionEditStore.getInstance().getCaptionInfo() == null) {
            handler.obtainMessage(EVENT_CODE_A).sendToTarget();
            return;
        }

        emojiCount = -1;
        emojiCount = getEmojiCount();

        // Preview emoji and caption stickers are removed before export stickers are added.
        removeStickerByType(1);
        removeStickerByType(2);

        for (CaptionItemModel item : CaptionEditStore.getInstance().getCaptionItems()) {
            ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(item);
            // Captions without an effect config are skipped entirely here.
            if (effectConfig == null) {
                continue;
            }
            boolean hasEmoji = isEmojiLongEnough(item);
            boolean isPlaceholderSticker = isPlaceholderSticker(item);
            EffectConfigItem configItem = EffectManager.getInstance().getEffectConfigItem(effectConfig.getId());
            boolean isDrawSticker = configItem != null && configItem.getElements() != null && configItem.getElements().isDrawSticker();
            // ASS is generated for the caption only when something must be placed from its events.
            if (hasEmoji || isPlaceholderSticker || isDrawSticker) {
                EffectAssGenerator.getInstance().generateAssForModel(item, true);
                List<TextEffect> subtitleEvents = EffectAssGenerator.getInstance().getEventList();
                if (subtitleEvents != null) {
                    for (TextEffect subtitleEvent : subtitleEvents) {
                        if (subtitleEvent == null) {
                            continue;
                        }
                        // Event bounds drive placement. The caption view's active bounds stand in
                        // when the event has none.
                        Rect rect = subtitleEvent.getEntirePositionRect() != null ? subtitleEvent.getEntirePositionRect() : subtitleEvent.getTextPositionRect();
                        if (rect != null) {
                            boundsRect.set(rect);
                        } else {
                            captionView.getActiveViewBounds(boundsRect);
                        }
                        if (hasEmoji) {
                            EmojiPosition position = getEmojiPosition();
                            int offset = getEmojiPositionOffset(subtitleEvent, position);
                            float baseScale = getEmojiSizeRatio(subtitleEvent);
                            // One emoji sticker is added per event, spanning the caption's time
                            // range.
                            NvsTimelineAnimatedSticker emojiSticker = addEmojiSticker(item, TimeUtils.parseTimeMillis(item.getBt()), TimeUtils.parseTimeMillis(item.getEt()));
                            if (emojiSticker != null) {
                                updateEmojiSticker(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom, position, offset, emojiSticker, baseScale);
                                stickerList.add(emojiSticker);
                            }
                        }
                        // Writes a default placement into the model for an unplaced sticker.
                        if (isPlaceholderSticker) {
                            fitStickerToBounds(boundsRect.left, boundsRect.top, boundsRect.right, boundsRect.bottom, item);
                        }
                        if (isDrawSticker) {
                            List<TextEffect.StickerItem> effectItems = subtitleEvent.getStickers();
                            if (effectItems != null && !effectItems.isEmpty()) {
                                for (int i = 0; i < effectItems.size(); i++) {
                                    NvsTimelineAnimatedSticker sticker = addEffectAnimatedSticker(effectItems.get(i));
                                    stickerList.add(sticker);
                                }
                            }
                        }
                    }
                }
            }
            if (item.getStickers() == null || item.getStickers().isEmpty()) {
                continue;
            }
            // Caption times are milliseconds; the timeline takes microseconds.
            long timeBt = TimeUtils.parseTimeMillis(item.getBt());
            long timeEt = TimeUtils.parseTimeMillis(item.getEt());
            // Only the first sticker of the caption item is used
            CaptionItemModel.Sticker itemSticker = item.getStickers().get(0);
            String path = GiphyManager.getInstance().getCachePath(itemSticker.getId(), GiphyManager.FileType.TYPE_CAF);
            NvsTimelineAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(
                    timeBt * 1000, (timeEt - timeBt) * 1000,
                    PreferenceStore.getInstance().getString("key_sticker_id"), path
            );
            if (animatedSticker != null) {
                // The stored translation is in preview pixels, and baseScale turns it into
                // timeline units.
                animatedSticker.setTranslation(new PointF(itemSticker.getTranslationX() * baseScale, itemSticker.getTranslationY() * baseScale));
                animatedSticker.setScale(itemSticker.getScale());
                animatedSticker.setZValue(20);
                stickerList.add(animatedSticker);
            }
        }
        // Hands over to the caption-sticker stage.
        handler.obtainMessage(EVENT_CODE_A).sendToTarget();
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addEmojiSticker(CaptionItemModel item, long st, long et) {
        String emoji = item.getEmoji();
        if (TextUtils.isEmpty(emoji)) {
            return null;
        }
        String emojiFile = EmojiDataMgr.INSTANCE.getEmojiPicPath(emoji);

        NvsTimelineAnimatedSticker sticker = timeline.addCustomAnimatedSticker(st * 1000, (et - st) * 1000, assetPackageUuid, emojiFile);
        if (sticker != null) {
            // Durations are zeroed first, so no animation applies unless chosen below.
            sticker.setAnimatedStickerInAnimationDuration(0);
            sticker.setAnimatedStickerOutAnimationDuration(0);

            // Animation type: 1 = in, 2 = out, 3 = combination (period)
            int inAnimation = item.getEmojiInAnimation();
            int animationType = item.getEmojiAnimationType();
            // An index outside the installed list leaves the sticker without that animation. In,
            // out and period use durations 33, 167 and 1000 as passed.
            if (animationType == 1 && inAnimation >= 0 && inAnimation < horizontalTags.size()) {
                sticker.applyAnimatedStickerInAnimation(horizontalTags.get(inAnimation));
                sticker.setAnimatedStickerInAnimationDuration(33);
            }

            int outAnimation = item.getEmojiOutAnimation();
            if (animationType == 2 && outAnimation >= 0 && outAnimation < outAnimations.size()) {
                sticker.applyAnimatedStickerOutAnimation(outAnimations.get(outAnimation));
                sticker.setAnimatedStickerOutAnimationDuration(167);
            }

            int combinationAnimation = item.getEmojiCombinationAnimation();
            if (animationType == 3 && combinationAnimation >= 0 && combinationAnimation < combinationAnimations.size()) {
                sticker.applyAnimatedStickerPeriodAnimation(combinationAnimations.get(combinationAnimation));
                sticker.setAnimatedStickerAnimationPeriod(1000);
            }
            LogUtils.log("Emoji", "add emoji sticker and apply animation, at " + st);
        }
        return sticker;
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addEffectAnimatedSticker(TextEffect.StickerItem effectItem) {
        if (effectItem == null) {
            return null;
        }
        if (TextUtils.isEmpty(effectItem.getFile())) {
            return null;
        }
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null || clipEditInfo.getEffectId() == 0) {
            return null;
        }
        String effectItemPath = EffectManager.getStickerPath(clipEditInfo.getEffectId(), effectItem.getFile());
        if (TextUtils.isEmpty(effectItemPath)) {
            return null;
        }
        long duration = effectItem.getEndTime() - effectItem.getBeginTime();
        NvsTimelineAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(
                effectItem.getBeginTime() * 1000,
                duration * 1000,
                assetPackageUuid,
                effectItemPath
        );
        if (animatedSticker == null) {
            return null;
        }
        // Keeps the sticker invisible until the posted layout task runs.
        animatedSticker.setScale(0f);
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                if (animatedSticker == null || animatedSticker.getOriginalBoundingRect() == null) {
                    return;
                }
                animatedSticker.setHorizontalFlip(effectItem.isHorizontalFlip());
                //动画设置
                if (!TextUtils.isEmpty(effectItem.getInAnimation())) {
                    if ("enlarge".equals(effectItem.getInAnimation())) {
                        animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(6));
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getInAnimationDuration());
                    } else if ("swipe left".equals(effectItem.getInAnimation())) {
                        if (effectItem.isHorizontalFlip()) {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(3));
                        } else {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(5));
                        }
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getInAnimationDuration());
                    } else if ("swipe right".equals(effectItem.getInAnimation())) {
                        if (effectItem.isHorizontalFlip()) {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(5));
                        } else {
                            animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(3));
                        }
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getInAnimationDuration());
                    } else if ("slider down".equals(effectItem.getInAnimation())) {
                        animatedSticker.applyAnimatedStickerInAnimation((String) EditVideoView.getHorizontalTags(EditVideoView.this).get(4));
                        animatedSticker.setAnimatedStickerInAnimationDuration(effectItem.getInAnimationDuration());
                    } else if ("rotate".equals(effectItem.getInAnimation())) {
                        animatedSticker.applyAnimatedStickerPeriodAnimation((String) EditVideoView.getCombinationAnimations(EditVideoView.this).get(1));
                        animatedSticker.setAnimatedStickerAnimationPeriod(1000);
                    } else if ("clock pendulum".equals(effectItem.getInAnimation())) {
                        animatedSticker.applyAnimatedStickerPeriodAnimation((String) EditVideoView.getCombinationAnimations(EditVideoView.this).get(0));
                        animatedSticker.setAnimatedStickerAnimationPeriod(1000);
                    }
                }
                // Turns the estimated width in preview pixels into timeline units over the
                // sticker's own width: 60 px, baseScale 2 and a 240-wide sticker give 0.5.
                float baseWidth = effectItem.getEstimatedSize().getWidth() * EditVideoView.getBaseScale(EditVideoView.this) / (animatedSticker.getOriginalBoundingRect().right - animatedSticker.getOriginalBoundingRect().left);

                //缩放设置
                animatedSticker.setScale(baseWidth);

                animatedSticker.setZValue(30);

                //旋转设置
                animatedSticker.setRotationZ(effectItem.getRotationZ());
                //位移设置
                PointF point = new PointF(effectItem.getCenterPoint().getX(), effectItem.getCenterPoint().getY());

                // The item's centre is in live-window pixels and is mapped to canonical
                // coordinates.
                PointF canonicalPoint = EditVideoView.getLiveWindow(EditVideoView.this).mapViewToCanonical(point);
                animatedSticker.setTranslation(canonicalPoint);
                EditVideoView.accessRefreshPreviewFrame(EditVideoView.this);
            }
        });

        return animatedSticker;
    }

    /**
     * Queues a stop on the executor while the engine is playing. isLocked drops repeated requests
     * until it is cleared.
     */
    public void stopVideo() {
        if (isLocked) {
            return;
        }
        LogUtils.log(tag, "StreamingContext stopVideo");
        // 3 means the video is playing
        if (playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            isLocked = true;
            LogUtils.log(tag, "video StreamingContext real stopVideo");
            Analytics.getInstance().track("dev_video_stop");
            executor.execute(() -> stopPlayback());
        }
    }

    /**
     * Large play button: toggles playback and hides itself.
     */
    public final void onHideControlsClick(View view) {
        togglePlayback();
        adjustButton.setVisibility(GONE);
    }

    /**
     * A tap on the preview in edit mode, with the button hidden, toggles playback and shows the
     * button.
     */
    public final void onShowControlsClick(View view) {
        if (!editMode) {
            return;
        }
        if (adjustButton.getVisibility() == GONE) {
            togglePlayback();
            adjustButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Composites the live-window screenshot with the caption and word-card layers, each stretched
     * to the screenshot size. On an exception it returns the previous result, which is null before
     * the first success.
     */
    public Bitmap getScreenshotWithCaptions() {
        try {
            Bitmap screenshot = liveWindow.takeScreenshot();
            Bitmap newBitmap = Bitmap.createBitmap(screenshot, 0, 0, screenshot.getWidth(), screenshot.getHeight());

            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // The black fill under the screenshot turns transparent areas black.
            canvas.drawRect(0, 0, newBitmap.getWidth(), newBitmap.getHeight(), paint);
            Rect screenshotRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
            Rect screenshotSrc = new Rect(0, 0, screenshot.getWidth(), screenshot.getHeight());
            canvas.drawBitmap(screenshot, screenshotSrc, screenshotRect, null);

            captionView.destroyDrawingCache();
            captionView.buildDrawingCache();
            Bitmap captionCache = captionView.getDrawingCache();
            Rect captionSrc = new Rect(0, 0, captionCache.getWidth(), captionCache.getHeight());
            canvas.drawBitmap(captionCache, captionSrc, screenshotRect, null);

            wordCardView.destroyDrawingCache();
            wordCardView.buildDrawingCache();
            Bitmap wordCardCache = wordCardView.getDrawingCache();
            Rect wordCardSrc = new Rect(0, 0, wordCardCache.getWidth(), wordCardCache.getHeight());
            canvas.drawBitmap(wordCardCache, wordCardSrc, screenshotRect, null);

            cachedBitmap = newBitmap;
            return newBitmap;
        } catch (Exception ignored) {
            return cachedBitmap;
        }
    }

    /**
     * Saves the caption template at textPos (0 for main, otherwise translation) as a user template
     * with a rendered cover, then posts events 31 and 26.
     */
    public final void saveCustomTemplate(int textPos) {
        Bitmap bitmap = null;
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) {
            return;
        }
        TemplateItem templateItem = CaptionEditStore.getInstance().getTemplateFor(currentCaptionItem, textPos == 0);
        if (templateItem == null) {
            return;
        }
        // Effect captions render a sample caption through ASS; plain captions render "ixtero"
        // through the caption view.
        if (hasEffectConfig()) {
            templateItem.setUsingEffectIdForSave(CaptionEditStore.getInstance().getEffectId(currentCaptionItem));
            ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(currentCaptionItem);
            templateItem.setUsingEffectConfigForSave(effectConfig);
            CaptionItemModel itemModel;
            if (effectConfig != null && (!TextUtils.isEmpty(effectConfig.getCustomImage()) || !TextUtils.isEmpty(effectConfig.getCustomText()) ||
                    !TextUtils.isEmpty(effectConfig.getCustomTextColor()) || !TextUtils.isEmpty(effectConfig.getCustomDecorationColor()))) {
                // A sample sentence is used when the effect has a custom image, text or colours,
                // and a three-line sample otherwise. Both span 3000 ms.
                itemModel = CaptionItemFactory.createCaptionItem("The beautiful sunset in the ocean.", 3000L);
            } else {
                itemModel = CaptionItemFactory.createCaptionItem("Ixtero\ncaption\neffect", 3000L);
            }
            CaptionHandler.process(1, -1, itemModel, false);
            String assPath = EffectAssGenerator.getInstance().generateEffectString(itemModel);
            if (TextUtils.isEmpty(assPath)) {
                return;
            }
            // Rasterised at this view's size at 1500 ms, the middle of the sample.
            int[] colorData = CaptionRectUtils.computeRect(getWidth(), getHeight(), assPath, 1500, EffectManager.getInstance().shouldConvertToStraightAlpha(getCurEffectId()));
            if (colorData == null) {
                return;
            }
            Rect rect = new Rect();
            rect.set(CaptionRectUtils.getLeft(), CaptionRectUtils.getTop(), CaptionRectUtils.getRight(), CaptionRectUtils.getBottom());

            // The bitmap spans from the origin to the drawn bounds' right and bottom edges.
            bitmap = Bitmap.createBitmap(colorData, rect.right, rect.bottom, Bitmap.Config.ARGB_8888);
            TextEffect subtitleEvent = EffectAssGenerator.getInstance().getEventAtTime(1500L);
            if (subtitleEvent != null) {
                Rect srcRect = subtitleEvent.getCustomImagePositionRect();
                Rect dstRect = subtitleEvent.getEntirePositionRect();
                if (srcRect != null && dstRect != null) {
                    // A custom image, or a placeholder when it cannot be decoded, is scaled into
                    // the event's image slot and drawn over the text. Both are offset to the
                    // event's bounds.
                    boolean hasCustomDrawImg = CaptionEditStore.getInstance().getClipEditInfo().getEffectConfig() != null && !TextUtils.isEmpty(CaptionEditStore.getInstance().getClipEditInfo().getEffectConfig().getCustomImage());
                    if (hasCustomDrawImg) {
                        //有自定义的画图,叠加效果
                        String imageUrl = CaptionEditStore.getInstance().getClipEditInfo().getEffectConfig().getCustomImage();
                        Bitmap customBitmap = BitmapFactory.decodeFile(imageUrl);
                        if (customBitmap == null) {
                            customBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.customimageplaceholder);
                        }
                        Bitmap scaleBitmap = Bitmap.createScaledBitmap(customBitmap, srcRect.width(), srcRect.height(), false);
                        // The merged size covers both the event bounds and the text bitmap.
                        Bitmap mergedBitmap = Bitmap.createBitmap(Math.max(dstRect.width(), rect.right), Math.max(dstRect.height(), rect.bottom), bitmap.getConfig());
                        Canvas canvas = new Canvas(mergedBitmap);
                        canvas.drawBitmap(bitmap, rect.left - dstRect.left, rect.top - dstRect.top, null);
                        canvas.drawBitmap(scaleBitmap, srcRect.left - dstRect.left, srcRect.top - dstRect.top, null);
                        bitmap = mergedBitmap;
                    }
                }
            }
        } else {

            CaptionElementView view = textPos == 0 ? captionView.getMainCaptionTextView()
                    : captionView.getTransCaptionTextView();
            String oldText = view.getText().toString();

            boolean isSplitByChar = view.getSplitByCharacter();
            List<CaptionItemModel.WordItem> words = view.getWords();
            Drawable back = view.getBackground();
            // View state is saved and restored around rendering so the editor looks unchanged.
            view.setBackground(null);
            //更换一下文字,生成一个模板封面
            view.setSplitByCharacter(true);
            view.setWords(getUnitWordsForTemplateText());
            view.setText(APP_NAME, textPos == 0);
            int width = view.getTextViewWidth();
            int height = view.getTextViewHeight();
            int padding = AppConstants.MARGIN_TINY;

            int finalWidth = width + padding * 2;
            int finalHeight = height + padding * 2;
            bitmap = createCaptionBitmap(view.getTextView(), finalHeight, finalWidth);

            view.setSplitByCharacter(isSplitByChar);
            view.setText(oldText, textPos == 0);
            view.setWords(words);
            view.setBackground(back);
        }

        if (bitmap == null) {
            return;
        }
        String path = ThumbnailManager.getInstance().saveTemplateImage(bitmap);
        templateItem.setUser(true);
        UserTemplate userTemplate = new UserTemplate();
        userTemplate.templateId = templateItem.getId();
        userTemplate.iconPath = path;
        userTemplate.useCount = 1;
        userTemplate.content = new Gson().toJson(templateItem);
        // The effect id and config were set only so the JSON above carries them.
        templateItem.setUsingEffectIdForSave(0L);
        templateItem.setUsingEffectConfigForSave(null);
        userTemplate.createTime = System.currentTimeMillis();
        // The inserted row id becomes the caption's custom template id.
        long id = AppDatabase.getInstance().getUserTemplateDao().insert(userTemplate);
        captionInfo.setCustomTemplateId(id);
        EventPoster.getInstance().post(31);
        EventPoster.getInstance().post(26);

    }
    public int viewWidth;
    public NvsTimelineAnimatedSticker transEmojiSticker;
    public boolean isTouching = false;
    public float touchScale;
    public RangeSeekBar rangeSeekBar;
    public TextView timeTextView;
    public ConstraintLayout container;
    public int streamingState;

    /**
     * Rebuilds video track 1 from the B-roll items. Each item is preceded by a blank filler
     * covering the gap since the previous item, then the clip trimmed to its length. Items at 2–5
     * s and 8–10 s give filler 2 s, clip 3 s, filler 3 s and clip 2 s.
     */
    public void reloadGarrevoTrack() {
        if (timeline == null) return;
        List<GarrevoItemInfo> garrevoItems = CaptionEditStore.getInstance().getGarrevoItems();
        // 初始化添加B-roll轨道
        if (garrevoItems != null && !garrevoItems.isEmpty()) {
            // The second track is created only when items exist.
            ensureSecondVideoTrack();
        }
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(1);
        if (videoTrack == null) {
            LogUtils.info(tag, "第二个 视频轨道为空");
            return;
        }
        int containsClipCount = videoTrack.getClipCount();
        LogUtils.info(tag, "videoTrack长度=" + containsClipCount);
        // Existing clips are cleared even when no items remain.
        videoTrack.removeAllClips();
        if (garrevoItems != null && !garrevoItems.isEmpty()) {
            long lastTime = 0;
            String emptyImgPath = getEmptyGarrevoImage();
            for (GarrevoItemInfo garrevoItem : garrevoItems) {
                long startTime = garrevoItem.getBtms();
                // 空白垫图
                NvsVideoClip videoClip = videoTrack.appendClip(emptyImgPath);
                if (videoClip != null) {
                    videoClip.setImageMotionAnimationEnabled(false);
                    videoClip.setImageMotionMode(0);
                    // Same fill settings as the main track's clips.
                    videoClip.setRefImageFillMode(2);
                    videoClip.changeTrimInPoint(0, true);
                    videoClip.changeTrimOutPoint(1000 * (startTime - lastTime), true);
                }

                //broll素材
                videoClip = videoTrack.appendClip(garrevoItem.getMp4Path());
                if (videoClip != null) {
                    videoClip.setImageMotionAnimationEnabled(false);
                    videoClip.setImageMotionMode(0);
                    videoClip.setRefImageFillMode(2);
                    videoClip.changeTrimInPoint(0, true);
                    // Item times are milliseconds.
                    videoClip.changeTrimOutPoint(1000 * (garrevoItem.getEtms() - garrevoItem.getBtms()), true);
                    // Boll缩放旋转平移
                    applyGarrevoScale(videoClip, garrevoItem);
                }
                lastTime = garrevoItem.getEtms();
            }
            // Clips cut without transitions so the gaps stay exact.
            clearTransitions(videoTrack);
        }
        // 刷新画面
        refreshPreviewFrame();
    }

    @Nullable
    public final NvsTimelineAnimatedSticker addGiphySticker(CaptionItemModel currentCaptionItem, long start, long end) {
        if (currentCaptionItem == null || currentCaptionItem.getStickers() == null || currentCaptionItem.getStickers().isEmpty()) {
            return null;
        }
        CaptionItemModel.Sticker sticker = currentCaptionItem.getStickers().get(0);
        String stickID = sticker.getId();
        String stickerPath = GiphyManager.getInstance().getCachePath(stickID, GiphyManager.FileType.TYPE_CAF);
        NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = timeline.addCustomAnimatedSticker(start * 1000L, (end - start) * 1000L, assetPackageUuid, stickerPath);
        if (nvsTimelineAnimatedSticker != null) {
            LogUtils.info("Emoji", "add emoji sticker and apply animation, at " + start);
        }
        return nvsTimelineAnimatedSticker;
    }

    public final void playTimelineRange(long start, long end) {
        synchronized (lock) {
            // Runs on the executor. It clears isLoaded when there is nothing to play, so later
            // requests are accepted.
            if (streamingContext == null || timeline == null) {
                isLoaded = false;
                return;
            }
            streamingContext.playbackTimeline(timeline, start, end, 1, true, 0);
        }
    }

    public void pauseCaptionView() {
        captionView.setupViews();
    }

    /**
     * When both word-card indexes are non-negative, that card's template is saved; otherwise the
     * caption template at columnIndex.
     */
    public void selectCaption(int columnIndex, int captionRowIndex, int cardColumnIndex) {
        if(captionRowIndex >= 0  && cardColumnIndex >= 0){
            saveWordCardAsTemplate(captionRowIndex, cardColumnIndex);
        }else{
            saveCustomTemplate(columnIndex);
        }
    }

    /**
     * Stops under the lock, then clears both request flags.
     */
    public final void stopPlayback() {
        synchronized (lock) {
            if (streamingContext != null) {
                streamingContext.stop(5);
            }
        }
        isLocked = false;
        isLoaded = false;
    }

    /**
     * Refreshes the frame, then shows the first caption's layout with empty text.
     */
    public void refreshCaptionState() {
        //先刷新贴图，然后再加载字幕
        refreshPreviewFrame();
        if (!CaptionEditStore.getInstance().isCaptionEmpty()) {
            captionView.setCaptionText("", "", CaptionEditStore.getInstance().getCaptionItem(0));
        }
    }

    /**
     * Playback and seek handler. time is in microseconds and snaps to the end when within 50 ms:
     * with duration 10,000,000 and time 9,960,000 the gap is 40 ms. It uses the timeline field,
     * not the parameter.
     */
    public final void onTimelineSeek(NvsTimeline timeline, long time) {
        // snap to the end when within 50 ms of it
        if (this.timeline.getDuration() / 1000L - time / 1000L < 50L) {
            time = this.timeline.getDuration();
        }
        if (listener != null) {
            listener.onRangeChanged(this.timeline.getDuration(), time);
            listener.onSeek(time / 1000L);
        }
        // Moves the progress bar and the time labels.
        updateProgress(time);
    }

    /**
     * Applies the speed, then trims in and out (ms to µs). Tail clips get the caption-scale
     * transform.
     */
    public final void applyClipInfo(NvsVideoClip appendClip, ClipItemInfo info) {
        if (appendClip == null) {
            return;
        }
        appendClip.changeSpeed(info.getSpeed());
        appendClip.changeTrimInPoint(info.getClipStartTime() * 1000L, true);
        appendClip.changeTrimOutPoint(info.getClipEndTime() * 1000L, true);
        if (info.getRoleInTheme() == 2) {
            applyCaptionScale(appendClip);
        }
    }

    /**
     * Picks the first caption whose inclusive [bt, et] range holds the playhead in milliseconds,
     * or null, and shows its text.
     */
    public void updateCurrentCaption() {
        captionView.setupViews();
        long time = streamingContext.getTimelineCurrentPosition(timeline) / 1000L;
        currentCaptionItem = null;
        for (CaptionItemModel captionItemModel : CaptionEditStore.getInstance().getCaptionItems()) {
            long bt = TimeUtils.parseTimeMillis(captionItemModel.getBt());
            long et = TimeUtils.parseTimeMillis(captionItemModel.getEt());
            if (bt <= time && time <= et) {
                currentCaptionItem = captionItemModel;
                break;
            }
        }

        //这里拿到当前字幕模型的信息，然后赋值给自定义字幕组件
        String text = "";
        String ts = "";
        if (currentCaptionItem != null) {
            text = currentCaptionItem.getS();
            ts = currentCaptionItem.getTs();
        }
        captionView.setCaptionText(text, ts, currentCaptionItem);
        captionView.refreshCaptionsAt(time);
    }

    public void setCaptionShowType(int type) {
        if (captionView != null){
            captionView.refreshTexts();
        }
    }

    /**
     * Saves a word card's template with a cover of "ixtero" rendered through the temporary text
     * view.
     */
    public final void saveWordCardAsTemplate(int captionRowIndex, int cardColumnIndex) {
        CaptionElementView tempCaptionView = wordCardView.getTempTextView();
        boolean splitByCharacter = tempCaptionView.getSplitByCharacter();
        Drawable background = tempCaptionView.getBackground();
        tempCaptionView.setBackground(null);
        tempCaptionView.setSplitByCharacter(true);
        tempCaptionView.setText("ixtero", false);
        tempCaptionView.setWords(getUnitWordsForTemplateText());
        // The temporary view takes the card's template for rendering.
        tempCaptionView.setTemplateItem(CaptionEditStore.getInstance().getWordCardTracks().get(captionRowIndex).getClips().get(cardColumnIndex).getCaptionInfo().getTemplateItem());
        int width = tempCaptionView.getTextViewWidth();
        int height = tempCaptionView.getTextViewHeight();
        int padding = AppConstants.MARGIN_TINY;
        Bitmap tempCaptionBitmap = createCaptionBitmap(tempCaptionView.getTextView(), height + padding * 2, width + padding * 2);
        tempCaptionView.setBackground(background);
        tempCaptionView.setSplitByCharacter(splitByCharacter);
        String iconPath = ThumbnailManager.getInstance().saveTemplateImage(tempCaptionBitmap);
        TemplateItem item = CaptionEditStore.getInstance().getWordCardTracks().get(captionRowIndex).getClips().get(cardColumnIndex).getCaptionInfo().getTemplateItem();
        item.setUser(true);
        UserTemplate template = new UserTemplate();
        template.templateId = item.getId();
        template.iconPath = iconPath;
        template.useCount = 1;
        template.content = new Gson().toJson(item);
        template.createTime = System.currentTimeMillis();
        AppDatabase.getInstance().getUserTemplateDao().insert(template);
        EventPoster.getInstance().post(31);
        EventPoster.getInstance().post(26);
    }

    /**
     * Moves the preview emoji and effect stickers by a preview-pixel delta. y is negated because
     * canonical y points up; dx 10 at scale 2 moves 20 units.
     */
    public final void translateEmojiStickers(int dx, int dy) {
        boolean needRefresh = false;
        if (emojiSticker != null) {
            float scale = getVideoSrcRenderScale();
            emojiTranslation.set(dx * scale, -dy * scale);
            emojiSticker.translateAnimatedSticker(emojiTranslation);
            needRefresh = true;
        }

        if (!addedStickers.isEmpty()) {
            float scale = getVideoSrcRenderScale();
            for (int i = 0; i < addedStickers.size(); ++i) {
                PointF pointF = new PointF(dx * scale, -dy * scale);
                addedStickers.get(i).translateAnimatedSticker(pointF);
            }
            needRefresh = true;
        }

        if (needRefresh) {
            refreshPreviewFrame();
        }
    }

    /**
     * Places the emoji again when a caption line's layout changes. In mode 3 with a Top or Bottom
     * emoji, lines whose tops or bottoms differ trigger a caption model update; equal edges place
     * the emoji beside them.
     */
    public final void bindCaptionLayoutListener() {
        LogUtils.info("Emoji", "bindCaptionLayoutListener: ");
        captionView.setCaptionTextViewLayoutListener(new CaptionView.CaptionTextViewLayoutListener() {
            @Override
            public void onTransOffsetChanged(int width, int height) {
                int showType = callGetCaptionShowType(EditVideoView.this);
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: trans [%d,%d], captionShowType=%d",
                                width, height, showType));

                // Translation layout changes are ignored without a translation line (mode 0) and
                // in mode 2.
                if (showType == 2 || showType == 0) {
                    return;
                }
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: main [%d,%d], captionShowType=%d",
                                width, height, showType));
                if (showType == 3) {
                    if (callGetEmojiPosition(EditVideoView.this) == EmojiPosition.Top) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    } else if (callGetEmojiPosition(EditVideoView.this) == EmojiPosition.Bottom) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    }
                } else {
                    resizePreview(EditVideoView.this, width, height);
                }
            }

            @Override
            public void onMainOffsetChanged(int width, int height) {
                int showType = callGetCaptionShowType(EditVideoView.this);
                // Main layout changes are ignored in mode 1.
                if (showType == 1) {
                    return;
                }
                LogUtils.info("Emoji",
                        String.format(Locale.ENGLISH, "onLayoutChange: main [%d,%d], captionShowType=%d",
                                width, height, showType));
                if (showType == 3) {
                    if (callGetEmojiPosition(EditVideoView.this) == EmojiPosition.Top) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getTop()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getTop()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    } else if (callGetEmojiPosition(EditVideoView.this) == EmojiPosition.Bottom) {
                        if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                < getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else if (getCaptionView(EditVideoView.this).getTransCaptionTextView().getBottom()
                                > getCaptionView(EditVideoView.this).getMainCaptionTextView().getBottom()) {
                            updateCaption(EditVideoView.this, getCaptionItem(EditVideoView.this));
                        } else {
                            resizePreview(EditVideoView.this, width, height);
                        }
                    }
                } else {
                    resizePreview(EditVideoView.this, width, height);
                }
            }
        });
    }

    public void refreshCaption() {
        showEmojiAt(currentCaptionItem);
    }

    /**
     * Builds and connects the preview timeline from CaptionEditStore. updateSourceSize sets
     * timelineSize before updateLiveSize fits the preview to it, and both come before the scales
     * computed below.
     */
    public void setupTimeline() {
        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        if (info == null) return;
        // A time scale of 0 falls back to the default interval.
        captionShowType = info.getTimeScale() != 0 ? info.getTimeScale() : NumericCodes.DEFAULT_TIME_INTERVAL;
        VideoRatio savedRatio = info.getVideoRatio();
        if (savedRatio != null) videoRatio = savedRatio;
        buildTimeline();
        if (timeline == null) return;
        // 新增第二轨道添加B-roll东西
        reloadGarrevoTrack();
        // 初始化添加背景设置
        applyBackgroundConfig();
        updateSourceSize();
        // 更新直播窗大小
        updateLiveSize();
        // The preview starts at font scale 1.
        info.setFontSizeScale(1.0F);
        info.setScale(getScale());
        wordCardView.refreshWordCards();
        captionView.setupViews();
        liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        NvsSize size = timelineSize;
        // The timeline video is sized to timelineSize.
        changeVideoSize(size.width, size.height);
        // Both scales are timeline height over preview height: 1920 over 960 gives 2.
        baseScale2 = baseScale = timeline.getVideoRes().imageHeight * 1.0F / viewHeight;

        // connect timeline with liveWindow
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        liveWindow.invalidate();
        // Set callback
        streamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Every state change is stored; stopVideo and togglePlayback read it.
                setPlayState(EditVideoView.this, state);
                if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    setLoaded(EditVideoView.this, false);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this).onStop();
                    }
                } else {
                    // Leaving the playing state unlocks stop requests and shows the play button in
                    // edit mode.
                    setLocked(EditVideoView.this, false);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this).onPause();
                    }
                    if (isEditMode(EditVideoView.this)) {
                        getAdjustButton(EditVideoView.this).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
            }
        });
        // Position updates during playback go to onTimelineSeek.
        streamingContext.setPlaybackCallback2(this::onTimelineSeek);
        if (listener != null) {
            listener.onRangeChanged(timeline.getDuration(), 0);
        }
        // The first frame is shown 200 ms later.
        liveWindow.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrameAt(EditVideoView.this, 0, 1000);
            }
        }, 200L);
        // Primes CaptionRectUtils with the frame at 0 for effect captions.
        if(hasEffectConfig() && !TextUtils.isEmpty(EffectAssGenerator.getInstance().getAssText())){
            CaptionRectUtils.computeRect(info.getTargetWidth(), info.getTargetHeight(), EffectAssGenerator.getInstance().getAssText(), 0,
                    EffectManager.getInstance().shouldConvertToStraightAlpha(getCurEffectId()));
        }
        bindCaptionLayoutListener();
    }

    /**
     * Positions the current caption's Giphy sticker next to its text after layout. Effect captions
     * use boundsRect from the ASS event, plain captions the text views. Without a current caption,
     * the caption sticker is removed.
     */
    public void updateCaptionPosition(boolean showBg, boolean scale){
        boolean effectConfig = hasEffectConfig();
        long defaultDelay = 50L;
        if (!effectConfig && currentCaptionItem != null) {
            int showType = getCaptionShowType();
            CaptionElementView mainView = captionView.getMainCaptionTextView();
            CaptionElementView transView = captionView.getTransCaptionTextView();
            if(mainView != null){
                mainView.postDelayed(() -> {
                    int x = mainView.getLeft();
                    int x2 = mainView.getRight();
                    int y = mainView.getTop();
                    int y2 = mainView.getBottom();
                    // Mode 3 spans both lines vertically with the translation line's width; mode 1
                    // uses the translation line alone.
                    if(showType == 3){
                        x = transView.getLeft();
                        x2 = transView.getRight();
                        y = Math.min(mainView.getTop(), transView.getTop());
                        y2 = Math.max(mainView.getBottom(), transView.getBottom());
                    } else if(showType == 1){
                        x = transView.getLeft();
                        x2 = transView.getRight();
                        y = transView.getTop();
                        y2 = transView.getBottom();
                    }
                    if (getCaptionItem(EditVideoView.this) !=null) {
                        accessUpdateCaptionRect(EditVideoView.this, x, y, x2, y2, getCaptionItem(EditVideoView.this), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt()), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt()), showBg, scale);
                    }

                }, 50L);
            }
        } else if (hasEffectConfig() && currentCaptionItem != null) {
            View captionTv = captionView.getMainCaptionTextView();
            if (captionTv != null){
                captionTv.postDelayed(() -> {
                    setFirstLoad(EditVideoView.this, false);
                    if (getBoundsRect(EditVideoView.this) != null && getCaptionItem(EditVideoView.this) != null) {
                        accessUpdateCaptionRect(EditVideoView.this, getBoundsRect(EditVideoView.this).left, getBoundsRect(EditVideoView.this).top, getBoundsRect(EditVideoView.this).right, getBoundsRect(EditVideoView.this).bottom, getCaptionItem(EditVideoView.this), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getBt()), TimeUtils.parseTimeMillis(getCaptionItem(EditVideoView.this).getEt()), showBg, scale);
                    }
                }, firstLoad ? 500L : defaultDelay);
            }
        } else if (currentCaptionItem == null && removeStickerByType(2)) {
            // Runs only when a caption sticker was actually removed.
            currentStickerId = null;
            setDrawRectVisible(false);
            refreshPreviewFrame();
        }
    }

    /**
     * Resizes the guide dividers to the live window: the bottom one's width and the top one's
     * height. onDrag shows them while the sticker snaps to the centre.
     */
    public final void setPreviewLayoutParams(ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams bottomParams = bottomView.getLayoutParams();
        bottomParams.width = params.width;
        bottomView.setLayoutParams(bottomParams);
        ViewGroup.LayoutParams topParams = topView.getLayoutParams();
        topParams.height = params.height;
        topView.setLayoutParams(topParams);
    }
    public String savedPath;
    public String savedName;
    public String savedKey;
    public int savedIndex;
    public boolean savedFlag = false;
    public float savedOffset = 0.0f;

    /**
     * Cancels an export in progress. It pauses compiling, stops playback, restores the preview
     * size, removes export stickers, rebuilds the B-roll track, drops the ASS fx, redraws and
     * deletes the partial output.
     */
    public void pauseEditing() {
        LogUtils.log(tag, "pauseCompiling");
        if (streamingContext != null) {
            streamingContext.pauseCompiling();
            stopVideo();
        }
        if (timelineSize == null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            timelineSize = TimelineUtils.getTimelineSize(timeline, viewWidth, viewHeight);
        }
        changeVideoSize(timelineSize.width, timelineSize.height);
        removeAllStickers();
        reloadGarrevoTrack();
        resetVideoFx();
        seekTimeline(timeline, getCurPlayPos());
        try {
            if (!TextUtils.isEmpty(exportPath)) {
                File file = new File(exportPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.log(tag, "删除文件出错");
        }
    }

    @SuppressLint("DefaultLocale")
    public final void updateEmojiSticker(int left, int top, int right, int bottom, EmojiPosition emojiPosition, int distance, NvsTimelineAnimatedSticker sticker, float emojiSizeBasic) {
        float preViewScale = this.timeline.getVideoRes().imageHeight * 1.0f / viewHeight;
        // Translation-only mode takes the translation font size.
        int defaultFontSize = (getCaptionShowType() == 1) ? getTransFontSize() : getOriginalFontSize();
        // Logical pixels → pixels
        float emojiFontSize = DensityUtils.dpToPx(defaultFontSize * emojiSizeBasic);
        // Compute the scale needed to map the emoji sticker's natural size into the target font size (scaled for the current video resolution)
        float emojiScale = emojiFontSize * preViewScale / (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
        sticker.setScale(emojiScale);
        sticker.setZValue(20);
        // Convert emojiFontSize into the liveWindow's coordinate space
        float viewScale = liveWindow.getHeight() * 1.0f / viewHeight;
        // The centre is computed in live-window pixels, with the emoji size converted to that
        // space, then mapped to canonical coordinates.
        emojiPosition.calcEmojiCenter(emojiTranslation, left, top, right, bottom, true, distance, emojiFontSize * viewScale);
        sticker.setTranslation(this.liveWindow.mapViewToCanonical(emojiTranslation));
        LogUtils.log("Emoji", String.format("updateEmojiSticker: scaleFactor=%.2f, fontSize=%d, stickerScale=%.2f, viewVector=%s, viewScale=%.2f, distance=%d", preViewScale, defaultFontSize, emojiScale, emojiTranslation.toString(), viewScale, distance));
    }

    public void refreshCaptions() {
        captionView.refreshTexts();
    }

    /**
     * Plays one segment given in milliseconds. It runs on the calling thread, not the executor.
     */
    public void playSegment(long startMs, long endMs) {
        if (timeline == null) return;
        stopVideo();

        // While animating with a non-unit previewSpeed, segment times are divided by it. 2000 ms at
        // 2.0 becomes 1000 ms.
        if (isAnimating && Math.abs(previewSpeed - 1.0f) > 0.0001f) {
            startMs = (long) (startMs / previewSpeed);
            endMs = (long) (endMs / previewSpeed);
        }

        long startTime = startMs * 1000;
        long endTime = endMs * 1000;
        LogUtils.log("BatchSegment", "onPlaySegment----: startMs=" + startTime + ", endMs=" + endTime + ", duration=" + (endTime - startTime) + ", previewSpeedFactor=" + previewSpeed);
        isLoaded = true;
        // isLoaded blocks queued startPlayback requests while the segment plays.
        streamingContext.playbackTimeline(timeline, startTime, endTime, 1, true, 0);

    }

    /**
     * Places the caption's Giphy sticker. A placed sticker gets its stored translation (preview
     * pixels) and scale back. An unplaced one gets a size from the preview shape and a spot below
     * or above the caption bounds, which is stored and recorded for undo.
     */
    public final void updateStickerLayout(int left, int top, int right, int bottom, CaptionItemModel captionItemModel, NvsTimelineAnimatedSticker sticker) {

        if (sticker == null)
            return;

        if (captionItemModel == null || captionItemModel.getStickers() == null || captionItemModel.getStickers().isEmpty())
            return;

        CaptionItemModel.Sticker stickerInfo = captionItemModel.getStickers().get(0);

        int type = stickerInfo.getType();
        int stickerWidth = stickerInfo.getWidth();
        int stickerHeight = stickerInfo.getHeight();

        // Scale ratio between the view and the timeline resolution
        float preViewScale = this.timeline.getVideoRes().imageHeight * 1.0f / viewHeight;

        // Restore path: non-first-show or drag exists, apply directly
        if (stickerInfo.getTranslationX() != Float.MAX_VALUE && stickerInfo.getTranslationY() != Float.MAX_VALUE && stickerInfo.getScale() != 0.0f) {

            sticker.setTranslation(new PointF(preViewScale * stickerInfo.getTranslationX(), preViewScale * stickerInfo.getTranslationY()));
            sticker.setScale(stickerInfo.getScale());
            sticker.setZValue(20);

            return;
        }

        int leftSpace = liveWindow.getWidth();
        int topSpace = liveWindow.getHeight();

        // This local viewHeight is the sticker's unscaled height (top minus bottom), not the
        // field.
        float viewHeight = sticker.getOriginalBoundingRect().top - sticker.getOriginalBoundingRect().bottom;

        // Space between the caption bottom and the window bottom.
        int rightSpace = topSpace - bottom;

        // Horizontal offset of the caption centre from the window centre.
        float translationX = (left + right) * 1.0f / 2 - (leftSpace * 1.0f / 2);
        float translationY;

        float scale;
        float addBottomPadding = 0;


        if (type == MediaType.sticker.ordinal()) {
            // Giphy stickers of the sticker media type keep 8 dp more distance from the caption.
            addBottomPadding = DensityUtils.dpToPxInt(8);
        }


        // Landscape previews use the wide size. Portrait windows at least 1.6777778 times taller
        // than wide also use it for stickers wider than tall.
        if (imageWidth > this.viewHeight) {
            scale = AppConfig.STICKER_SIZE_WIDE * 1.0f / (viewHeight / preViewScale);
            if (rightSpace > AppConfig.STICKER_SIZE_WIDE) {
                // With room below, the sticker centre sits half its size below the caption bottom.
                // Canonical y points up, hence the window centre minus that position.
                translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) - addBottomPadding;
            } else {
                translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) + addBottomPadding;
            }
        }
        else {
            float f = topSpace * 1.0f / leftSpace;

            if (f >= 1.6777778f && stickerWidth > stickerHeight) {
                scale = AppConfig.STICKER_SIZE_WIDE * 1.0f / (viewHeight / preViewScale);

                if (rightSpace > AppConfig.STICKER_SIZE_WIDE) {
                    translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) - addBottomPadding;
                } else {
                    translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_WIDE * 1.0f / 2)) + addBottomPadding;
                }

            } else {
                scale = AppConfig.STICKER_SIZE_NORMAL * 1.0f / (viewHeight / preViewScale);
                if (rightSpace > AppConfig.STICKER_SIZE_NORMAL) {
                    translationY = (topSpace * 1.0f / 2 - (bottom + AppConfig.STICKER_SIZE_NORMAL * 1.0f / 2)) - addBottomPadding;
                } else {
                    translationY = (topSpace * 1.0f / 2 - (top - AppConfig.STICKER_SIZE_NORMAL * 1.0f / 2)) + addBottomPadding;
                }
            }
        }

        // Offsets are computed in preview pixels; the timeline needs them multiplied by
        // preViewScale.
        sticker.setTranslation(new PointF(translationX * preViewScale, translationY * preViewScale));
        sticker.setScale(scale);
        sticker.setZValue(20);


        // persist positioning data so restore path knows this is not first-show
        stickerInfo.setScale(scale);
        stickerInfo.setTranslationX(translationX);
        stickerInfo.setTranslationY(translationY);

        // Records a snapshot updater so undo carries the new transform.
        if (EditStack.getInstance() != null)
            EditStack.getInstance().record(shot -> updateStickerTransform(captionItemModel, scale, translationX, translationY, shot));
    }

    /**
     * Mutes every audio-track clip, or restores each clip's stored volume by the same track and
     * clip indexes.
     */
    public final void setAudioMuted(boolean muted) {
        if (timeline == null)
            return;
        int audioTrackCount = timeline.audioTrackCount();

        for (int i = 0; i < audioTrackCount; i++) {

            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);

            for (int j = 0; j < track.getClipCount(); j++) {

                NvsClip clip = track.getClipByIndex(j);

                if (muted) {
                    // Mute all
                    clip.setVolumeGain(0f, 0f);
                } else {
                    // Restore original volume
                    ClipItemInfo clipItemInfo = CaptionEditStore.getInstance().getAudioClipInfos().get(i).getTracks().get(j);
                    clip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
                }
            }
        }
    }

    /**
     * Leaves edit mode. It hides the caption layers, fits the live window to the view, saves the
     * target size and redraws once the new layout is in place.
     */
    public void adjustPreviewLayout() {

        if (timeline == null)
            return;

        // Transparent background
        this.setBackgroundColor(Color.TRANSPARENT);
        // Hide the caption group
        captionGroup.setVisibility(GONE);
        // Hide the caption container
        captionContainer.setVisibility(GONE);
        editMode = false;
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        if (timelineSize == null)
            timelineSize = TimelineUtils.getTimelineSize(timeline, viewWidth, viewHeight);

        // Compute a size fitting the timeline into the view
        NvsSize targetSize = TimelineUtils.fitSize(timelineSize, new NvsSize(viewWidth, viewHeight), false, videoRatio);

        changeVideoSize(timelineSize.width, timelineSize.height);

        ViewGroup.LayoutParams liveWindowLP = liveWindow.getLayoutParams();

        if (targetSize != null) {
            liveWindowLP.width = targetSize.width;
            liveWindowLP.height = targetSize.height;
        }

        ViewTreeObserver observer = liveWindow.getViewTreeObserver();

        // One-shot layout listener. It seeks and refreshes effects after the live window takes its
        // new size, then removes itself.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                refreshCaptionEffects();
                observer.removeOnGlobalLayoutListener(this);
            }
        });

        liveWindow.setLayoutParams(liveWindowLP);

        // Reset baseScale
        baseScale = this.timeline.getVideoRes().imageHeight * 1.0f / this.viewHeight;

        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();

        if (clipEditInfo == null)
            return;

        // Source and target sizes match here, so the font scale is reset to 1.
        clipEditInfo.setFontSizeScale(1.0f);

        clipEditInfo.setTargetWidth(targetSize.width);
        clipEditInfo.setTargetHeight(targetSize.height);

        clipEditRepository.saveClipEditInfo(CaptionEditStore.getInstance().getEditInfo(), null);
        // Event 69 follows each save of the target size.
        EventPoster.getInstance().postIntEvent(69, 0);

        captionView.updateScale(liveWindowLP.width, liveWindowLP.height, liveWindowLP.width, liveWindowLP.height);
        wordCardView.setSourceAndTargetSize(liveWindowLP.width, liveWindowLP.height, liveWindowLP.width, liveWindowLP.height);
        seekTimeline(timeline, getCurPlayPos());
    }

    /**
     * Changes the aspect ratio. It recomputes timeline and preview sizes, resets caption locations
     * to the effect default or the default Y, saves, and redraws captions and emoji.
     */
    public void setVideoRatio(VideoRatio newRatio) {
        if (timeline == null)
            return;
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // The same ratio, or missing edit info, does nothing.
        if (videoRatio == newRatio || clipEditInfo == null)
            return;
        videoRatio = newRatio;

        clipEditInfo.setVideoRatio(newRatio);
        updateSourceSize();

        changeVideoSize(timelineSize.width, timelineSize.height);

        // Update liveWindow size to match the new timeline dimensions
        updateLiveSize();

        clipEditInfo.setScale(getScale());

        // Caption selection is cleared because positions are reset.
        clearCaptionSelect();

        baseScale2 = baseScale = this.timeline.getVideoRes().imageHeight * 1.0f / this.viewHeight;

        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
            }
        });

        CaptionInfo currentCaptionItem = CaptionEditStore.getInstance().getCaptionInfo();

        if (currentCaptionItem == null) {
            return;
        }

        int[] defaultLocation = getEffectDefaultLocation();

        // {-1, -1} means the effect gives no default location.
        if (defaultLocation[0] == -1 && defaultLocation[1] == -1) {

            if (currentCaptionItem.getTemplateItem() != null) {
                currentCaptionItem.getTemplateItem().setLocationX(-1);
                currentCaptionItem.getTemplateItem().setLocationY(getDefaultLocationY());
            }
        } else {
            if (currentCaptionItem.getTemplateItem() != null) {
                currentCaptionItem.getTemplateItem().setLocationX(defaultLocation[0]);
                currentCaptionItem.getTemplateItem().setLocationY(defaultLocation[1]);
            }
        }
        // Reset translation position when ratio changes
        if (currentCaptionItem.getTransTemplateItem() != null) {
            currentCaptionItem.getTransTemplateItem().setLocationX(-1);
            currentCaptionItem.getTransTemplateItem().setLocationY(getDefaultLocationY());
        }

        EventPoster.getInstance().postEvent(26);

        clipEditRepository.saveClipEditInfo(CaptionEditStore.getInstance().getEditInfo(), null);

        EventPoster.getInstance().postIntEvent(69, 0);

        refreshCaptionEffects();

        showEmojiAt(captionView.getCaptionItemModel());

        updateCaptionPosition(false, true);

    }

    /**
     * Applies the video voice flag as track gain, where 0 mutes, and reapplies each clip's volume
     * percentage. A toast names the state.
     */
    public void toggleMute() {
        if (timeline != null) {
            NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);

            if (videoTrack == null) {
                LogUtils.log(tag, "视频为空的");
                return;
            }

            ClipInfo clipInfo = CaptionEditStore.getInstance().getVideoClipInfo();

            if (clipInfo == null)
                return;

            // Muting is logged to analytics.
            if (clipInfo.getVoice() == 0) {
                Analytics.getInstance().logEvent("clickMuteBtn");
            }

            ToastUtils.getInstance().show((clipInfo.getVoice() == 0) ? getContext().getString(R.string.voice_muted) : getContext().getString(R.string.voice_unmuted));

            videoTrack.setVolumeGain(clipInfo.getVoice(), clipInfo.getVoice());

            for (int i = 0; i < clipInfo.getTracks().size(); i++) {

                ClipItemInfo clipItemInfo = clipInfo.getTracks().get(i);

                NvsVideoClip nvsClip = videoTrack.getClipByIndex(i);

                nvsClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            }
        }
    }

    /**
     * Restores each part of an undo snapshot that is present, independently: video clips, word
     * cards, background, effect, captions, ratio and B-roll.
     */
    public void restoreFromSnapshot(ClipEditInfoSnapShot snapShot) {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();

        if (snapShot == null)
            return;

        if (!TextUtils.isEmpty(snapShot.getVideo())) {
            clipEditInfo.getVideo().refreshFromSnapshot(snapShot.getVideo());
            rebuildVideoTrack();
            seekTimeline(timeline, getCurPlayPos());
        }

        if (!TextUtils.isEmpty(snapShot.getWordCard())) {
            wordCardView.resetTextViews();
            wordCardView.refreshWordCards();
        }

        if (!TextUtils.isEmpty(snapShot.getBackground())) {
            // The string "null" marks a removed background.
            if (snapShot.getBackground().equals("null")) {
                clipEditInfo.setBackgroundConfig(null);
            } else {
                if (clipEditInfo.getBackgroundConfig() == null)
                    clipEditInfo.setBackgroundConfig(new ClipEditInfo.ClipEditBackgroundConfig());
                clipEditInfo.getBackgroundConfig().refreshFromSnapshot(snapShot.getBackground());
            }
            applyBackgroundConfig();
        }

        if (snapShot.getEffect() != null) {

            // Hides the rect when either preview sticker is missing.
            if (captionSticker == null || emojiSticker == null) {
                if (drawRect.getVisibility() == VISIBLE) {
                    drawRect.setVisibility(GONE);
                }
            }

            refreshCaptionEffects();

            rebuildVideoTrack();

            seekTimeline(timeline, getCurPlayPos());
        }

        if (snapShot.getCaptionsJson() != null || (snapShot.getCaptionItemsJson() != null && !snapShot.getCaptionItemsJson().isEmpty())) {
            captionView.setupViews();
            captionView.requestLayout();
            if (currentCaptionItem != null) {
                showEmojiAt(currentCaptionItem);
            }
        }

        // Check or restore ratio state
        if (snapShot.getVideoRatio() != null && !captionView.getVideoRatio().equals(snapShot.getVideoRatio())) {
            // The ratio is applied again only when it differs from the caption view's.
            EditVideoView.this.setVideoRatio(snapShot.getVideoRatio());
        }
        List<GarrevoItemInfo> garrevo = snapShot.getBrolls();
        if (garrevo != null) {
            List<GarrevoItemInfo> oldGarrevo = new ArrayList<>();
            for (Map.Entry<GarrevoItemInfo, NvsTimelineAnimatedSticker> entry : garrevoStickerMap.entrySet()) {
                boolean isExists = false;
                for (GarrevoItemInfo snapshotItem : garrevo) {
                    if (entry.getKey().getBt().equals(snapshotItem.getBt())) {
                        isExists = true;
                        break;
                    }
                }
                if (!isExists)
                    oldGarrevo.add(entry.getKey());
            }
            // The B-roll items are replaced and track 1 rebuilt.
            CaptionEditStore.getInstance().setGarrevoItems(garrevo);
            reloadGarrevoTrack();
            refreshPreviewFrame();
        }
    }

    /**
     * Mutes track 0, or restores the stored voice flag as its gain.
     */
    public final void setVideoTrackMuted(boolean muted) {
        if (timeline != null) {
            NvsTrack videoTrack = timeline.getVideoTrackByIndex(0);

            if (videoTrack == null) {
                LogUtils.log(tag, "视频为空的");
            } else {
                if (muted) {
                    videoTrack.setVolumeGain(0f, 0f);
                } else {
                    videoTrack.setVolumeGain(CaptionEditStore.getInstance().getVideoClipInfo().getVoice(), CaptionEditStore.getInstance().getVideoClipInfo().getVoice());
                }
            }
        }
    }

    /**
     * Redraws the current captions. Effect mode rebuilds the caption time ranges and renders the
     * ASS frame; plain mode refreshes the text views and removes effect stickers. Positions are in
     * milliseconds.
     */
    public void refreshCaptionEffects() {
        // Ensure caption info exists
        if (CaptionEditStore.getInstance().getCaptionInfo() == null) {
            return;
        }
        if (hasEffectConfig()) {
            captionTimes = CaptionHandler.toCaptionTimes(CaptionEditStore.getInstance().getCaptionData());

            // Set CaptionView to effect mode
            captionView.setIsEffect(true);
            updateDynamicCaption(streamingContext.getTimelineCurrentPosition(timeline) / 1000);
        } else {
            captionView.setIsEffect(false);

            if (currentCaptionItem != null)
                updateCaptionView(currentCaptionItem);

            captionView.refreshCaptionsAt(streamingContext.getTimelineCurrentPosition(timeline) / 1000);
            captionView.requestLayout();

            clearEmojiStickers();
        }
    }

    /**
     * Default placement for an unplaced caption sticker, using bounds chosen by show mode: both
     * lines for 3, the translation line for 1 and the main line otherwise.
     */
    public void applyDefaultStickerLocation(CaptionElementView mainTextView, CaptionElementView tranTextView, CaptionItemModel itemModel) {

        if (itemModel == null || itemModel.getStickers() == null || itemModel.getStickers().isEmpty())
            return;

        CaptionItemModel.Sticker stickerInfo = itemModel.getStickers().get(0);

        if (stickerInfo.getTranslationX() != Float.MAX_VALUE && stickerInfo.getTranslationY() != Float.MAX_VALUE && stickerInfo.getScale() != 0.0f) {
            return;
        }

        int contentType = getCaptionShowType();

        int left, right, top, bottom;

        if (contentType == 3) {
            left = tranTextView.getLeft();
            right = tranTextView.getRight();
            top = Math.min(mainTextView.getTop(), tranTextView.getTop());
            bottom = Math.max(mainTextView.getBottom(), tranTextView.getBottom());
        } else if (contentType == 1) {
            left = tranTextView.getLeft();
            right = tranTextView.getRight();
            top = tranTextView.getTop();
            bottom = tranTextView.getBottom();
        } else {
            left = mainTextView.getLeft();
            right = mainTextView.getRight();
            top = mainTextView.getTop();
            bottom = mainTextView.getBottom();
        }

        fitStickerToBounds(left, top, right, bottom, itemModel);

    }

    /**
     * B-roll uses track 1, so a second video track is appended when missing.
     */
    public final void ensureSecondVideoTrack() {
        // Check timeline validity
        if (timeline == null)
            return;

        // Add a second video track if not already present
        if (timeline.videoTrackCount() < 2) {
            timeline.appendVideoTrack();
        }
    }

    /**
     * Compiles with one kind of audio muted. Type 0 silences the audio tracks and keeps video
     * sound even when its voice is off; type 1 silences the video track. compileType becomes 1, so
     * the completion callback unmutes both.
     */
    public void startExport(int exportType, boolean isDirect) {
        this.directExport = isDirect;
        if (exportType == 0) {
            LogUtils.log(tag, "开始导出提取:" + System.currentTimeMillis());
            // Restore the video track's volume if it is muted
            if (CaptionEditStore.getInstance().getVideoClipInfo().getVoice() == 0) {
                NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
                if (videoTrack == null) {
                    LogUtils.log(tag, "视频为空的");
                    return;
                } else {
                    videoTrack.setVolumeGain(1.0f, 1.0f);
                }
            }
            setAudioMuted(true);
        } else if (exportType == 1) {
            setVideoTrackMuted(true);
        }
        compileType = 1;
        stopVideo();
        setupCompileCallbacks();
        exportPath = ExportUtils.createVideoFilePath("" + System.currentTimeMillis());
        LogUtils.log(tag, "开始导出提取准备:" + System.currentTimeMillis());
        if (timelineListener != null) {
            timelineListener.onTimelinePrepared(timeline, compileType);
        }
        // Compile the timeline to the export path
        ExportUtils.exportTimeline(streamingContext, timeline, exportPath);
    }

    /**
     * Passing null removes the transition after clip i.
     */
    public void clearTransitions(NvsVideoTrack videoTrack) {
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            videoTrack.setBuiltinTransition(i, null);
        }
    }
    public static final int DEFAULT_MODE = 1;
    public int mPlayState = 0;
    public boolean mEditMode = false;
    public float mFontScale = 1.0f;
    public boolean drawRectTouched = false;

    /**
     * Rebuilds track 0 from the clip items in CaptionEditStore. Later steps index clips on this
     * track, so they must run after the clips are appended.
     */
    public void rebuildVideoTrack() {
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = nvsTimeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            LogUtils.d(this.tag, "视频为空的");
            return;
        }
        LogUtils.d(this.tag, "videoTrack长度=" + videoTrack.getClipCount());
        videoTrack.removeAllClips();
        List<ClipItemInfo> clipItems = CaptionEditStore.getInstance().getClipItems();
        for (ClipItemInfo clipItem : clipItems) {
            // Tail clips point to the tail video for the current language.
            if (clipItem.getRoleInTheme() == 2) {
                clipItem.setFilePath(LanguageResources.getTailVideoPath());
            }
            NvsVideoClip appendClip = videoTrack.appendClip(clipItem.getFilePath());
            if (appendClip != null) {
                appendClip.setImageMotionAnimationEnabled(false);
                appendClip.setImageMotionMode(0);
                appendClip.setRefImageFillMode(2);
                applyClipInfo(appendClip, clipItem);
            }
        }
        // The project duration is stored in milliseconds.
        CaptionEditStore.getInstance().getProjectInfo().setDuration(this.timeline.getDuration() / 1000);
        PlaybackListener playbackListener = this.listener;
        if (playbackListener != null) {
            playbackListener.onRangeChanged(this.timeline.getDuration(), getCurPlayPos());
        }
        clearTransitions(videoTrack);
        // B-roll and background follow, because the background pass indexes track 0 clips.
        reloadGarrevoTrack();
        applyBackgroundConfig();
    }

    /**
     * Starts a full export. It records size, frame rate and start time, pads the main track when
     * needed and starts the handler chain.
     */
    public void startCompile(int width, int height, int fpsRate) {
        this.compileStartTime = System.currentTimeMillis();
        this.alignedWidth = width;
        this.alignedHeight = height;
        this.exportQuality = fpsRate;
        this.compileType = 0;
        stopVideo();
        List<ClipItemInfo> clipItems = CaptionEditStore.getInstance().getClipItems();
        if (clipItems == null) {
            return;
        }
        long clipDurationMs = 0;
        for (ClipItemInfo clipItemInfo : clipItems) {
            // Expected main-track length in milliseconds: a 10 s clip at speed 2.0 adds 5 s.
            clipDurationMs += (long) ((clipItemInfo.getClipEndTime() - clipItemInfo.getClipStartTime()) / clipItemInfo.getSpeed());
        }
        long clipDurationUs = clipDurationMs * 1000;
        LogUtils.d(this.tag, "compileVideo 时间长度:" + clipDurationUs);
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        // Pad the timeline with a black image when the clips are shorter than it
        if (clipDurationUs < nvsTimeline.getDuration()) {
            // Black image used as padding, under the app's files directory.
            String blackImagePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/other/black.jpeg";

            File file = new File(blackImagePath);
            if (file.exists()) {
                LogUtils.d(this.tag, "文件存在");
                NvsVideoClip appendClip = this.timeline.getVideoTrackByIndex(0).appendClip(file.getAbsolutePath());
                appendClip.setImageMotionAnimationEnabled(false);
                appendClip.setRefImageFillMode(2);
                if (appendClip.getVideoType() == NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE) {
                    LogUtils.d(this.tag, "是图片");
                    // The padding clip is trimmed to the gap between the timeline duration and the
                    // clips' length.
                    appendClip.changeTrimOutPoint(this.timeline.getDuration() - clipDurationUs, true);
                    appendClip.setImageMotionMode(0);
                }
            }
        }
        // EVENT_CODE_A is sent when there is no effect config, and ELEMENT_REQUEST_CODE is sent
        // when there is one.
        if (!hasEffectConfig()) {
            this.handler.sendEmptyMessage(EVENT_CODE_A);
        } else {
            this.handler.sendEmptyMessage(ELEMENT_REQUEST_CODE);
        }

        // Hides the selection rect before exporting.
        showDrawRect(false);
    }

    /**
     * Applies the background to track 0 clips with tail clips counted out, so clips from index 0
     * up to the non-tail count are set. A missing config disables the property fx.
     */
    public void applyBackgroundConfig() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        List<ClipItemInfo> clipItems = CaptionEditStore.getInstance().getClipItems();
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null || clipEditInfo == null || clipItems == null) {
            return;
        }
        NvsVideoTrack videoTrackByIndex = nvsTimeline.getVideoTrackByIndex(0);
        int size = clipItems.size();
        int i = 0;
        for (int itemIndex = 0; itemIndex < clipItems.size(); itemIndex++) {
            if (clipItems.get(itemIndex).getRoleInTheme() == 2) {
                size--;
            }
        }
        ClipEditInfo.ClipEditBackgroundConfig backgroundConfig = clipEditInfo.getBackgroundConfig();
        while (i < size) {
            NvsVideoClip clipByIndex = videoTrackByIndex.getClipByIndex(i);
            if (clipEditInfo.getBackgroundConfig() == null) {
                clipByIndex.enablePropertyVideoFx(false);
            } else {
                int backgroundType = backgroundConfig.getBackgroundType();
                clipByIndex.enablePropertyVideoFx(true);
                // Type 0 blurs with twice the stored radius: 10 gives 20.
                if (backgroundType == 0) {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    propertyVideoFx.setMenuVal("Background Mode", "Blur");
                    propertyVideoFx.setBooleanVal("Background Blur New Mode Enable", true);
                    propertyVideoFx.setFloatVal("Background Blur Radius", backgroundConfig.getBlurRadius() * 2);
                } else if (backgroundType == 1) {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    propertyVideoFx.setMenuVal("Background Mode", "Color Solid");
                    propertyVideoFx.setStringVal("Background Image", "");
                    propertyVideoFx.setColorVal("Background Color", CaptionEffectUtils.toNvsColor(backgroundConfig.getColorString()));
                } else {
                    NvsFx propertyVideoFx = clipByIndex.getPropertyVideoFx();
                    // Other types use the stored image, or a fully transparent colour when none is
                    // set.
                    if (!TextUtils.isEmpty(backgroundConfig.getBlurImagePath())) {
                        propertyVideoFx.setMenuVal("Background Mode", "Image File");
                        propertyVideoFx.setStringVal("Background Image", backgroundConfig.getBlurImagePath());
                    } else {
                        propertyVideoFx.setMenuVal("Background Mode", "Color Solid");
                        propertyVideoFx.setColorVal("Background Color", new NvsColor(0.0f, 0.0f, 0.0f, 0.0f));
                    }
                }
            }
            i++;
        }
        refreshPreviewFrame();
    }

    @Override
    public void onScroll(float scrollTime, int type) {
        LogUtils.d("scroll", this.captionShowType + "");
        // Converts scroll distance to milliseconds: 300 with scale 1000 and divisor 100 gives 3000
        // ms.
        long pts = (long) (scrollTime * this.captionShowType / this.captionTrackIndex);
        // Hides the rect when the scrolled position, in microseconds, leaves the caption sticker's
        // range.
        if (this.captionSticker != null) {
            long inPoint = this.captionSticker.getInPoint();
            long currentFramePos = pts * 1000;
            if (inPoint > currentFramePos || this.captionSticker.getOutPoint() < currentFramePos) {
                setDrawRectVisible(false);
            }
        }
        // Seeks only while not playing.
        if (this.playState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            seekTimeline(this.timeline, pts * 1000);
            PlaybackListener playbackListener = this.listener;
            if (playbackListener != null && this.timeline != null) {
                playbackListener.onRangeChanged(this.timeline.getDuration(), getCurPlayPos());
            }
        }
        if (hasEffectConfig()) {
            this.captionView.setIsEffect(true);
            updateDynamicCaption(pts);
        } else {
            this.captionView.setIsEffect(false);
            this.captionView.refreshCaptionsAt(pts);
        }
    }

    /**
     * Restores the clip speeds saved by applyPreviewSpeed. The cache is cleared even when an error
     * stops the loop.
     */
    public void restoreClipSpeeds() {
        NvsTimeline nvsTimeline = this.timeline;
        if (nvsTimeline == null) {
            return;
        }
        this.isAnimating = false;
        this.previewSpeed = 1.0f;
        try {
            int videoTrackCount = nvsTimeline.videoTrackCount();
            for (int trackIndex = 0; trackIndex < videoTrackCount; trackIndex++) {
                NvsVideoTrack videoTrackByIndex = this.timeline.getVideoTrackByIndex(trackIndex);
                if (videoTrackByIndex != null) {
                    int clipCount = videoTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = videoTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "V_" + trackIndex + "_" + clipIndex;
                            Double d = this.captionTextCache.get(key);
                            // Clips within about 1e-4 of the saved speed are left alone.
                            if (d != null && Math.abs(clipByIndex.getSpeed() - d.doubleValue()) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(d.floatValue(), true);
                            }
                        }
                    }
                }
            }
            int audioTrackCount = this.timeline.audioTrackCount();
            for (int trackIndex = 0; trackIndex < audioTrackCount; trackIndex++) {
                NvsAudioTrack audioTrackByIndex = this.timeline.getAudioTrackByIndex(trackIndex);
                if (audioTrackByIndex != null) {
                    int clipCount = audioTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = audioTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "A_" + trackIndex + "_" + clipIndex;
                            Double d = this.captionTextCache.get(key);
                            if (d != null && Math.abs(clipByIndex.getSpeed() - d.doubleValue()) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(d.floatValue(), true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(this.tag, "disableBatchPreviewSpeed error: " + e.getMessage());
        } finally {
            this.captionTextCache.clear();
        }
    }

    /**
     * Removes a B-roll sticker, looked up by key or, failing that, by matching start time.
     */
    public void removeGarrevoSticker(GarrevoItemInfo garrevoItemInfo) {
        NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker = this.garrevoStickerMap.get(garrevoItemInfo);
        if (nvsTimelineAnimatedSticker == null) {
            for (Map.Entry<GarrevoItemInfo, NvsTimelineAnimatedSticker> entry : this.garrevoStickerMap.entrySet()) {
                if (entry.getKey().getBt().equals(garrevoItemInfo.getBt())) {
                    nvsTimelineAnimatedSticker = entry.getValue();
                }
            }
        }
        if (nvsTimelineAnimatedSticker != null) {
            this.timeline.removeAnimatedSticker(nvsTimelineAnimatedSticker);
            this.garrevoStickerMap.remove(garrevoItemInfo);
            seekTimeline(this.timeline, getCurPlayPos());
        }
    }

    public void clearCaptionSelect() {
        this.captionView.selectClickTarget(0);
    }

    /**
     * Sets every video and audio clip to speed. Each clip's original speed is saved once, so
     * restoreClipSpeeds still undoes repeated calls.
     */
    public void applyPreviewSpeed(float speed, boolean keepAudioPitch) {
        if (this.timeline == null) {
            return;
        }
        // Any speed that differs from 1 by more than 1e-4 counts as animating. previewSpeed stores
        // the speed as given.
        this.isAnimating = Math.abs(speed - 1.0f) > 1.0E-4f;
        this.previewSpeed = speed;
        try {
            int videoTrackCount = timeline.videoTrackCount();
            for (int trackIndex = 0; trackIndex < videoTrackCount; trackIndex++) {
                NvsVideoTrack videoTrackByIndex = timeline.getVideoTrackByIndex(trackIndex);
                if (videoTrackByIndex != null) {
                    int clipCount = videoTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = videoTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "V_" + trackIndex + "_" + clipIndex;
                            // Remember the original speed so it can be restored later
                            if (!this.captionTextCache.containsKey(key)) {
                                this.captionTextCache.put(key, clipByIndex.getSpeed());
                            }
                            if (Math.abs(clipByIndex.getSpeed() - (double) speed) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(speed, keepAudioPitch);
                            }
                        }
                    }
                }
            }
            int audioTrackCount = this.timeline.audioTrackCount();
            for (int trackIndex = 0; trackIndex < audioTrackCount; trackIndex++) {
                NvsAudioTrack audioTrackByIndex = this.timeline.getAudioTrackByIndex(trackIndex);
                if (audioTrackByIndex != null) {
                    int clipCount = audioTrackByIndex.getClipCount();
                    for (int clipIndex = 0; clipIndex < clipCount; clipIndex++) {
                        NvsClip clipByIndex = audioTrackByIndex.getClipByIndex(clipIndex);
                        if (clipByIndex != null) {
                            String key = "A_" + trackIndex + "_" + clipIndex;
                            if (!this.captionTextCache.containsKey(key)) {
                                this.captionTextCache.put(key, clipByIndex.getSpeed());
                            }
                            if (Math.abs(clipByIndex.getSpeed() - (double) speed) > 9.999999747378752e-05) {
                                clipByIndex.changeSpeed(speed, keepAudioPitch);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(this.tag, "enableBatchPreviewSpeed error: " + e.getMessage());
        }
    }

    /**
     * Removes the effect stickers of the current event and forgets their items.
     */
    public final void clearEmojiStickers() {
        if (!this.addedStickers.isEmpty()) {
            for (int i = 0; i < this.addedStickers.size(); i++) {
                this.timeline.removeAnimatedSticker(this.addedStickers.get(i));
            }
            this.addedStickers.clear();
            this.effectItems.clear();
            refreshPreviewFrame();
        }
    }

    public void commitCaptionEdit() {
        this.captionView.refreshTexts();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A press shorter than 300 ms counts as a click.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            boolean isClickFlag = motionEvent.getEventTime() - motionEvent.getDownTime() < 300;
            if (isClickFlag && this.emojiSticker != null && !this.editMode) {
                List<PointF> boundingRectangleVertices = this.emojiSticker.getBoundingRectangleVertices();
                if (boundingRectangleVertices != null) {
                    // Vertices 0 and 2 are opposite corners. Points are compared in live-window
                    // coordinates.
                    PointF topLeft = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(0));
                    PointF bottomRight = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(2));
                    this.boundsRect.set((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
                    if (this.boundsRect.contains(((int) motionEvent.getX()) - this.liveWindow.getLeft(), ((int) motionEvent.getY()) - this.liveWindow.getTop())) {
                        LogUtils.d("Emoji", "onTouchEvent: click a emoji");
                        BaseEvent baseEvent = new BaseEvent(90);
                        EventPoster.getInstance().post(baseEvent);
                        Analytics.getInstance().logEvent("clickPreviewEmoji");
                    }
                }
            } else if (isClickFlag && this.captionSticker != null && !this.editMode && this.timeline.getAnimatedStickersByTimelinePosition(getCurPlayPos()).contains(this.captionSticker)) {
                List<PointF> boundingRectangleVertices = this.captionSticker.getBoundingRectangleVertices();

                if (boundingRectangleVertices != null) {
                    PointF topLeft = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(0));
                    PointF bottomRight = this.liveWindow.mapCanonicalToView(boundingRectangleVertices.get(2));
                    this.boundsRect.set((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
                    if (this.boundsRect.contains(((int) motionEvent.getX()) - this.liveWindow.getLeft(), ((int) motionEvent.getY()) - this.liveWindow.getTop())) {
                        LogUtils.d("GIF sticker", "onTouchEvent: click a sticker");
                        Analytics.getInstance().logEvent("clickPreviewGiphy");
                        // Tapping the sticker toggles the selection box, and tapping elsewhere hides it.
                        if (this.drawRect.getVisibility() == View.GONE) {
                            showDrawRect(true);
                        } else {
                            showDrawRect(false);
                        }
                    } else if (this.drawRect.getVisibility() == View.VISIBLE) {
                        showDrawRect(false);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * The live window is centred in this view, so half the size difference is added to each mapped
     * point.
     */
    public final List<PointF> offsetVerticesToView(List<PointF> list) {
        int measuredWidth = (getMeasuredWidth() - this.liveWindow.getWidth()) / 2;
        int measuredHeight = (getMeasuredHeight() - this.liveWindow.getHeight()) / 2;
        List<PointF> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PointF mapCanonicalToView = this.liveWindow.mapCanonicalToView(list.get(i));
            mapCanonicalToView.x += (float) measuredWidth;
            mapCanonicalToView.y += (float) measuredHeight;
            result.add(mapCanonicalToView);
        }
        return result;
    }

    /**
     * Type 1 removes the emoji sticker and type 2 the caption sticker. Returns whether one was
     * removed.
     */
    public boolean removeStickerByType(int type) {
        if (type == 1 && this.emojiSticker != null) {
            this.timeline.removeAnimatedSticker(this.emojiSticker);
            this.emojiSticker = null;
            return true;
        } else if (type == 2 && this.captionSticker != null) {
            this.timeline.removeAnimatedSticker(this.captionSticker);
            this.captionSticker = null;
            return true;
        } else {
            return false;
        }
    }

    public void setWordCardInfo(WordCardTrackInfo.WordCardItemInfo itemInfo) {
        if (this.wordCardView != null) {
            this.wordCardView.highlightWordCard(itemInfo);
        }
    }

    /**
     * Cover-fit scale for a B-roll sticker: a preview taller than the item fills by height,
     * otherwise by width. A 540×960 preview and a 1920×1080 item compare 1.78 with 0.56, so height
     * is used.
     */
    public final float calculateStickerScale(GarrevoItemInfo garrevoItemInfo, NvsTimelineAnimatedSticker sticker) {
        float heightStiker = (sticker.getOriginalBoundingRect().top - sticker.getOriginalBoundingRect().bottom);
        float widthStiker = (sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left);
        return (((float) this.viewHeight) * 1.0f) / ((float) this.imageWidth) > (((float) garrevoItemInfo.getHeight()) * 1.0f) / ((float) garrevoItemInfo.getWidth()) ? ((float) this.timeline.getVideoRes().imageHeight) / heightStiker : ((float) this.timeline.getVideoRes().imageWidth) / widthStiker;
    }

    /**
     * A 40 ms pulse at amplitude 10, on API 26 and newer only.
     */
    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, 10));
            }
        }
    }

    public void refreshWordCardView() {
        this.wordCardView.resetTextViews();
    }

    public int getCaptionSelectElementType() {
        return this.captionView.getCaptionSelectElementType();
    }

    /**
     * Microseconds.
     */
    public long getCurPlayPos() {
        return this.streamingContext.getTimelineCurrentPosition(this.timeline);
    }

    public VideoRatio getCurrentRatio() {
        return this.videoRatio;
    }

    public int getCurrentSelectedTarget() {
        return this.captionView.getClickTarget();
    }

    public int getDefaultLocationY() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (clipEditInfo == null) {
            return 0;
        }
        // A portrait target 960 high gives 9 × 42 = 378, so 582 in a 960 preview; landscape uses 6
        // × 7% of the height.
        int offset = clipEditInfo.getTargetWidth() >= clipEditInfo.getTargetHeight() ? 6 * ((int) (clipEditInfo.getTargetHeight() * 0.07f)) : (int) (clipEditInfo.getTargetHeight() * 0.04375f) * 9;
        return this.viewHeight - offset;
    }

    public long getDuration() {
        if (this.timeline == null) {
            return 0L;
        }
        return this.timeline.getDuration();
    }

    /**
     * Same grab time as captureFrame, but synchronous, and null without a timeline.
     */
    public Bitmap getFirstFrameBitmap() {
        Bitmap bitmap = null;
        if (this.timeline != null) {
            // Skip past a sticker that starts at the very beginning
            long grabTime = 0;
            if (this.emojiSticker != null && this.emojiSticker.getInPoint() == 0) {
                grabTime = this.emojiSticker.getOutPoint() + 1000;
            } else if (this.captionSticker != null && this.captionSticker.getInPoint() == 0) {
                grabTime = this.captionSticker.getOutPoint() + 1000;
            }
            if (grabTime > this.timeline.getDuration()) {
                grabTime = this.timeline.getDuration();
            }
            bitmap = this.streamingContext.grabImageFromTimeline(this.timeline, grabTime, null);
        }
        return bitmap;
    }

    public View getLargePlayBtn() {
        return this.adjustButton;
    }

    public BlueLiveWindow getLiveWindow() {
        return this.liveWindow;
    }

    public int getVideoSrcHeight() {
        return this.renderHeight;
    }

    public int getVideoSrcWidth() {
        return this.renderWidth;
    }
    public static final String APP_DIR_NAME = "videoapp";
    public static final int CLIP_TYPE_VIDEO = 1;
    public static final int CLIP_TYPE_AUDIO = 2;
    public static final int DEFAULT_FONT_SIZE = 18;
    public static final int MIN_EMOJI_DURATION_MS = 500;
    public static final int MSG_REFRESH = 4944;
    public static final int MSG_SEEK = 4945;
    public static final int MSG_PLAY = 4946;
    public static final int MSG_STOP = 4947;
    /**
     * Preview emoji sticker for the current caption, replaced when its range or emoji changes.
     */
    public NvsTimelineAnimatedSticker mCurrentEmojiAnimateSticker;
    /**
     * Preview Giphy sticker for the current caption.
     */
    public NvsTimelineAnimatedSticker mCurrentCaptionEmojiAnimateSticker;
    public Vibrator mVibrator;
    /**
     * Emoji shown by mCurrentEmojiAnimateSticker.
     */
    public String curEmoji;
    /**
     * Giphy id shown by mCurrentCaptionEmojiAnimateSticker.
     */
    public String curCpStickerId;
    public CaptionItemModel mCurCaptionItem;
    public float mTouchDownY;
    public String mVideoPath;
    /**
     * Size the edit layout is fitted from, set on the first showEditLayout.
     */
    public NvsSize editSize;
    public NvsTimelineVideoFx transform2dFx;
    public String mOutputPath;
    public int mHeight;
    public int mWidth;
    public final String Tag = EditVideoView.class.getSimpleName();
    public boolean mCancelCompiling = false;
    public List<NvsTimelineAnimatedSticker> mEffectStickers = new ArrayList<>();
    public List<TextEffect> mEffectEvents = new ArrayList<>();
    public int sourceType = 0;
    public boolean mEditLayoutShown = false;
    public boolean mIsCompiling = false;
    public boolean mIsSeeking = false;
    public boolean mIsSlow = false;
    public float mPlaySpeed = 1.0F;
    public boolean mFirstLayout = true;
    /**
     * Timeline height over preview height, set by showEditLayout.
     */
    public float timelineScale = 1.0F;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> mGarrevoStickers = new HashMap<>();
    public VideoRatio mVideoRatio = VideoRatio.ORIGINAL;
    public final Object mLock = new Object();
    public float mScrollOffset = 0.0F;
    /**
     * Disposed on detach.
     */
    public io.reactivex.disposables.CompositeDisposable compileCallback;
    public int mCurrentState;
    public HideCallback mHideCallback;

    /**
     * Keeps the effect stickers when the items are unchanged; otherwise removes and adds them
     * again. Items whose sticker fails to add are not recorded.
     */
    public final void updateEffectStickers(List<TextEffect.StickerItem> stickers) {
        if (timeline == null) {
            return;
        }
        boolean same = isSameStickers(stickers);
        int index = 0;
        if (!same) {
            for (int i = 0; i < addedStickers.size(); i++) {
                timeline.removeAnimatedSticker(addedStickers.get(i));
            }
            addedStickers.clear();
            effectItems.clear();
        }
        if (addedStickers.isEmpty()) {
            for (; index < stickers.size(); index++) {
                NvsTimelineAnimatedSticker sticker = addEffectAnimatedSticker(stickers.get(index));
                if (sticker != null) {
                    addedStickers.add(sticker);
                    effectItems.add(stickers.get(index));
                }
            }
        }
    }

    /**
     * Sets a clip's volume, updates the timeline, records undo and plays the clip's range. Type 1
     * is video on track 0; other types are audio on track clipTrack.
     */
    public void setClipVolume(int volume, int clipTrack, int index, int type) {
        long playStart;
        long playEnd;
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (type == 1) {
            ClipItemInfo clipItemInfo = editInfo.getVideo().getTracks().get(clipTrack).getTracks().get(index);
            clipItemInfo.setVolume(volume);
            updateVolumeState();
            timeline.getVideoTrackByIndex(0).getClipByIndex(index)
                    .setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            // The video clip range comes from cumulative offsets, converted from ms to µs.
            playStart = getClipStartOffset(index) * 1000L;
            playEnd = getClipStartOffset(index) * 1000L + clipItemInfo.getClipDuration() * 1000L;
            EditStack.addRecord(OperationName.OPERATION_VIDEO_VOLUME, editInfo);
        } else {
            ClipItemInfo clipItemInfo = editInfo.getAudio().getTracks().get(clipTrack).getTracks().get(index);
            clipItemInfo.setVolume(volume);

            NvsClip audioClip = timeline.getAudioTrackByIndex(clipTrack).getClipByIndex(index);
            if (audioClip != null) {
                audioClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
            }
            playStart = clipItemInfo.getClipStartTime() * 1000L;
            playEnd = clipItemInfo.getClipEndTime() * 1000L;
            EditStack.addRecord(OperationName.OPERATION_AUDIO_VOLUME, editInfo);
        }
        long curPos = streamingContext.getTimelineCurrentPosition(timeline);
        // Near the end (under 100 ms) it plays from the clip start; otherwise from the playhead.
        if (playEnd - curPos < 100000L) {
            startPlayback(playStart, playEnd);
        } else {
            startPlayback(curPos, playEnd);
        }
    }

    /**
     * Captures on a new thread. Without a timeline the callback gets null at once.
     */
    public void captureFrameAsync(BitmapCallback callback) {
        if (timeline == null) {
            if (callback != null) callback.onBitmap(null);
            return;
        }
        new Thread(() -> captureFrame(callback)).start();
    }

    /**
     * Keeps the preview emoji sticker while its range and emoji match; otherwise replaces it,
     * adding one only for captions of at least 500 ms. It then removes an overlapping caption
     * sticker and places the emoji.
     */
    public final void updateEmojiSticker(int left, int top, int right, int bottom, CaptionItemModel itemMode, long start, long end, EmojiPosition position, int emojiOffset, float emojiSizeBasic) {
        if (timeline == null) {
            return;
        }
        if (mCurrentEmojiAnimateSticker != null) {
            // Ranges are compared in microseconds.
            if (mCurrentEmojiAnimateSticker.getInPoint() != start * 1000 ||
                    mCurrentEmojiAnimateSticker.getOutPoint() != end * 1000 ||
                    itemMode == null ||
                    !Objects.equals(curEmoji, itemMode.getEmoji())) {
                timeline.removeAnimatedSticker(mCurrentEmojiAnimateSticker);
                mCurrentEmojiAnimateSticker = null;
            }
        }
        if (mCurrentEmojiAnimateSticker == null && itemMode != null && end - start >= MIN_EMOJI_DURATION_MS) {
            mCurrentEmojiAnimateSticker = addEmojiSticker(itemMode, start, end);
        }

        if (mCurrentEmojiAnimateSticker != null) {
            // A caption sticker sharing the start or end is removed so the two do not overlap in
            // time.
            if (mCurrentCaptionEmojiAnimateSticker != null &&
                    (mCurrentCaptionEmojiAnimateSticker.getInPoint() == start * 1000 ||
                            mCurrentCaptionEmojiAnimateSticker.getOutPoint() == end * 1000)) {
                timeline.removeAnimatedSticker(mCurrentCaptionEmojiAnimateSticker);
                setDrawRectVisible(false);
                mCurrentCaptionEmojiAnimateSticker = null;
            }
            curEmoji = itemMode.getEmoji();
            updateEmojiSticker(left, top, right, bottom, position, emojiOffset, mCurrentEmojiAnimateSticker, emojiSizeBasic);
            LogUtils.d("Emoji", "replace emoji at runtime left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
        }
        refreshPreviewFrame();
    }

    public String getCaptionFontName(boolean isOrigin) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo == null) return null;
        // An origin font needs languageId above 0 (a new project's caption info holds 0 and no
        // template), a translation font transLanguageId above 0. Otherwise null is returned.
        if (isOrigin && captionInfo.getLanguageId() > 0) {
            return FontManager.getInstance().getFontItemById((int) captionInfo.getTemplateItem().getForeground().getFontId()).getName();
        }
        if (!isOrigin && captionInfo.getTransLanguageId() > 0) {
            return FontManager.getInstance().getFontItemById((int) captionInfo.getTransTemplateItem().getForeground().getFontId()).getName();
        }
        return null;
    }

    /**
     * For plain captions, after 50 ms it places the emoji beside the line chosen by show mode,
     * with the default size ratio 1.75. Effect captions post event 68 instead.
     */
    public final void showEmojiAt(CaptionItemModel itemModel) {
        if (itemModel == null) return;
        //show emoji
        if (!hasEffectConfig()) {
            int type = getCaptionShowType();
            CaptionElementView originCaptionView = captionView.getMainCaptionTextView();
            CaptionElementView transCaptionView = captionView.getTransCaptionTextView();
            if (originCaptionView == null) return;
            originCaptionView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EmojiPosition position = callGetEmojiPosition(EditVideoView.this);
                    View view;
                    int l, t, r, b;
                    if (type == 1) {
                        view = transCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    } else if (type == 3) {
                        // with two lines the emoji goes next to the outermost one
                        view = position == EmojiPosition.Top ? originCaptionView.getTop() < transCaptionView.getTop() ? originCaptionView : transCaptionView
                                : originCaptionView.getBottom() > transCaptionView.getBottom() ? originCaptionView : transCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    } else {
                        view = originCaptionView;
                        l = view.getLeft();
                        r = view.getRight();
                        t = view.getTop();
                        b = view.getBottom();
                    }
                    updateEmojiStickerFor(EditVideoView.this, l, t, r, b, itemModel,
                            TimeUtils.parseTimeMillis(itemModel.getBt()),
                            TimeUtils.parseTimeMillis(itemModel.getEt()),
                            position, 0, 1.75f);
                }
            }, 50);
        } else {
            EventPoster.getInstance().post(68);
        }
    }

    /**
     * Start of a video clip in milliseconds: the sum of earlier clip durations. Durations 3000 and
     * 4500 give 7500 for index 2.
     */
    public final int getClipStartOffset(int curIndex) {
        int offset = 0;
        List<ClipItemInfo> list = CaptionEditStore.getInstance().getVideoClipList();
        if (list == null) return 0;
        for (int i = 0; i < list.size(); i++) {
            if (i >= curIndex) {
                return offset;
            }
            offset += (int) list.get(i).getClipDuration();
        }
        return offset;
    }

    /**
     * Shows the caption's Giphy sticker. An existing one stays when its range and id match and
     * delete is false; otherwise a new one is added and laid out. multi shows the selection rect.
     */
    public final void updateCaptionSticker(int left, int top, int right, int bottom, CaptionItemModel itemMode, long start, long end, boolean multi, boolean delete) {
        if (itemMode != null && itemMode.getStickers() != null && !itemMode.getStickers().isEmpty()) {
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                if (mCurrentCaptionEmojiAnimateSticker.getInPoint() != start * 1000 ||
                        mCurrentCaptionEmojiAnimateSticker.getOutPoint() != end * 1000 ||
                        !Objects.equals(curCpStickerId, itemMode.getStickers().get(0).getId()) ||
                        delete) {
                    timeline.removeAnimatedSticker(mCurrentCaptionEmojiAnimateSticker);
                    mCurrentCaptionEmojiAnimateSticker = null;
                    curCpStickerId = null;
                }
            }
            // The preview emoji sticker is removed whenever the caption has a Giphy sticker.
            removeStickerByType(1);
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                if (multi) {
                    setDrawRectVisible(true);
                } else setDrawRectVisible(false);
                return;
            }
            mCurrentCaptionEmojiAnimateSticker = addGiphySticker(itemMode, start, end);
            if (mCurrentCaptionEmojiAnimateSticker != null) {
                curCpStickerId = itemMode.getStickers().get(0).getId();
                updateStickerLayout(left, top, right, bottom, itemMode, mCurrentCaptionEmojiAnimateSticker);

                List<PointF> pointFList = offsetVerticesToView(mCurrentCaptionEmojiAnimateSticker.getBoundingRectangleVertices());
                drawRect.setDrawRect(pointFList);
                if (multi) {
                    setDrawRectVisible(true);
                } else setDrawRectVisible(false);
            }
        }
        refreshPreviewFrame();
    }

    /**
     * Centre of vertices 0 and 2 in canonical coordinates, whose origin is the frame centre.
     * onDrag snaps when it is within 20 of 0.
     */
    public final float[] getStickerCenter(NvsAnimatedSticker sticker) {
        if (sticker == null) return null;
        List<PointF> list = sticker.getBoundingRectangleVertices();
        if (list != null) {
            return new float[]{
                    (list.get(0).x + list.get(2).x) / 2,
                    (list.get(0).y + list.get(2).y) / 2
            };
        }
        return null;
    }

    public void resetVideoFx() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // Acts only when both the export caption effect and edit info exist. It resets the font scale to
        // 1 and the target size to the source size, then saves before event 69 is posted.
        if (videoFx != null && editInfo != null) {
            if (timeline != null) {
                timeline.removeTimelineVideoFx(videoFx);
            }
            videoFx = null;
            editInfo.setFontSizeScale(1.0f);
            editInfo.setTargetWidth(imageWidth);
            editInfo.setTargetHeight(viewHeight);
            clipEditRepository.saveClipEditInfo(CaptionEditStore.getInstance().getEditInfo(), null);
            EventPoster.getInstance().postIntEvent(69, 0);
        }
    }

    /**
     * Analytics name for the sticker's media type.
     */
    public final String getGiphyType(CaptionItemModel.Sticker sticker) {
        if (sticker.getType() == MediaType.emoji.ordinal()) {
            return "giphy-emoji";
        } else if (sticker.getType() == MediaType.gif.ordinal()) {
            return "giphy-gifs";
        } else if (sticker.getType() == MediaType.sticker.ordinal()) {
            return "giphy-stickers";
        }
        return "unknown";
    }

    /**
     * Stops playback and reports the current position.
     */
    public void notifyProgress() {
        stopVideo();
        if (listener != null) {
            if (timeline != null) {
                listener.onRangeChanged(timeline.getDuration(), getCurPlayPos());
                listener.onSeek(getCurPlayPos() / 1000);
            }
        }
    }

    /**
     * Stops directly when playing. Otherwise it plays to the end, from 0 when within 100 ms of it.
     * With a preview speed the start is divided by it: 6 s at 2.0 starts at 3 s.
     */
    public void togglePlayback() {
        LogUtils.d(Tag, "StreamingContext stopVideo");
        if (playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            LogUtils.d(Tag, "video StreamingContext real stopVideo");
            Analytics.getInstance().logEvent("dev_video_stop");
            streamingContext.stop(5);
            return;
        }
        LogUtils.d("Show---", "" + getCurPlayPos());
        if (timeline == null) return;
        if (timeline.getDuration() - getCurPlayPos() <= 100000L) {
            startPlayback(0, -1);
        } else {
            long pos = getCurPlayPos();
            if (isAnimating && Math.abs(previewSpeed - 1.0f) > 0.0001f) {
                pos = (long) (pos / previewSpeed);
            }
            startPlayback(pos, -1);
        }
    }

    /**
     * Scales a B-roll clip to cover the fitted frame. For a 540×960 frame and a 1920×1080 item,
     * fitting to width makes the item 303.75 high, so the scale is 960 / 303.75 ≈ 3.16.
     */
    public final void applyGarrevoScale(NvsVideoClip videoClip, GarrevoItemInfo localGarrevoInfo) {
        int[] size = getSourceVideoSize();
        //当前时间线宽高
        float stage_width = this.getWidth();
        float stage_height = this.getHeight();

        float timelineWidth;
        // Fitted frame width, from the source aspect and this view's size.
        if (stage_width * 1.0f / stage_height >= size[0] * 1.0f / size[1]) {
            timelineWidth = (int) (stage_height * (size[0] * 1.0f / size[1]));
        } else {
            timelineWidth = this.getWidth();
        }
        int source_h = (int) (size[1] * 1.0f / size[0] * timelineWidth);

        // scale the clip so that it covers the whole frame
        float scale_x = localGarrevoInfo.getWidth() * 1.0f / timelineWidth;
        float scale_y = localGarrevoInfo.getHeight() * 1.0f / source_h;
        float scale;
        if (scale_x > scale_y) {
            scale = source_h / (localGarrevoInfo.getHeight() * 1.0f * timelineWidth / localGarrevoInfo.getWidth());
        } else {
            scale = timelineWidth / (localGarrevoInfo.getWidth() * 1.0f * source_h / localGarrevoInfo.getHeight());
        }
        NvsFx garrevoNvsFx = videoClip.appendBuiltinFx("Transform 2D");
        garrevoNvsFx.setFloatVal("Scale X", scale);
        garrevoNvsFx.setFloatVal("Scale Y", scale);
    }

    /**
     * Stops when playing; otherwise plays the clip's range. Video ranges come from cumulative
     * offsets and audio ones from the clip trims.
     */
    public void seekToClip(int index, int clipTrack, int type) {
        long headIn;
        long tailOut;
        if (type == 1) {
            ClipItemInfo itemInfo = CaptionEditStore.getInstance().getVideoClipList().get(index);
            headIn = getClipStartOffset(index) * 1000L;
            tailOut = getClipStartOffset(index) * 1000L + itemInfo.getClipDuration() * 1000L;
        } else {
            ClipItemInfo itemInfo = CaptionEditStore.getInstance().getAudioTrackList().get(clipTrack).getTracks().get(index);
            headIn = itemInfo.getClipStartTime() * 1000L;
            tailOut = itemInfo.getClipEndTime() * 1000L;
        }
        LogUtils.d(Tag, "StreamingContext stopVideo");
        if (playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            LogUtils.d(Tag, "video StreamingContext real stopVideo");
            Analytics.getInstance().logEvent("dev_video_stop");
            streamingContext.stop(5);
        } else if (tailOut - getCurPlayPos() <= 100000L) {
            startPlayback(headIn, tailOut);
        } else {
            startPlayback(getCurPlayPos(), tailOut);
        }
    }

    /**
     * Transform for the tail clip: a scale derived from 200 dp against the fitted frame, and a Y
     * shift of 5% of the fitted height.
     */
    public final void applyCaptionScale(NvsVideoClip videoClip) {
        int[] size = getSourceVideoSize();
        //当前时间线宽高
        float stage_width = this.getWidth();
        float stage_height = this.getHeight();

        float timelineWidth;
        if (stage_width * 1.0f / stage_height >= size[0] * 1.0f / size[1]) {
            timelineWidth = (int) (stage_height * (size[0] * 1.0f / size[1]));
        } else {
            timelineWidth = this.getWidth();
        }
        //源宽高
        int source_h = (int) (timelineWidth * (size[1] * 1.0f / size[0]));

        float scale = 0.0f;
        float offset = source_h * 0.05f;
        float temp;
        if (size[0] > size[1]) {
            float v = size[0] * 1.0f / size[1];
            float o = DensityUtils.getScreenHeight(getContext()) * 1.0f / DensityUtils.getScreenWidth(getContext());
            if (v > o) {
                temp = DensityUtils.getScreenHeight(getContext()) * 1.0f / getWidth();
            } else {
                temp = DensityUtils.getScreenWidth(getContext()) * 1.0f / (getWidth() * (size[1] * 1.0f / size[0]));
            }
            scale = (DensityUtils.dp2px(200) * 1.0f / source_h) / temp;
        } else {
            temp = getWidth() * 1.0f / timelineWidth;
            scale = (DensityUtils.dp2px(200) * 1.0f / timelineWidth) / temp;
        }

        NvsFx garrevoNvsFx = videoClip.appendBuiltinFx("Transform 2D");
        garrevoNvsFx.setFloatVal("Scale X", scale);
        garrevoNvsFx.setFloatVal("Scale Y", scale);
        garrevoNvsFx.setFloatVal("Trans Y", offset);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (compileCallback != null) {
            compileCallback.dispose();
            compileCallback = null;
        }
        releaseTimeline();
        if (streamingContext != null) {
            streamingContext.setStreamingEngineCallback(null);
            streamingContext.setCompileCallback(null);
            streamingContext.setCompileCallback2(null);
            streamingContext.setCompileCallback3(null);
            streamingContext.setPlaybackCallback2(null);
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditLayoutShown && captionGroup.getVisibility() != View.VISIBLE) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchDownY = event.getY();
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                // a downward swipe hides the layout
                if (event.getY() - mTouchDownY > 50.0F) {
                    dismissHideCallback();
                    return true;
                } else {
                    if (adjustButton.getVisibility() == View.VISIBLE) {
                        return adjustButton.callOnClick();
                    } else {
                        return captionContainer.callOnClick();
                    }
                }
            }
        } else {
            captionContainer.callOnClick();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Voice becomes 0 when no video clip has volume above 0, which includes an empty list, and 1
     * otherwise. The track is muted to match and event 58 is posted.
     */
    public final void updateVolumeState() {
        boolean soundOff = true;
        List<ClipItemInfo> list = CaptionEditStore.getInstance().getVideoClipList();
        for (ClipItemInfo info : list) {
            if (info.getVolume() > 0) {
                soundOff = false;
            }
        }
        if (soundOff) {
            CaptionEditStore.getInstance().getVoiceInfo().setVoice(0);
        } else {
            CaptionEditStore.getInstance().getVoiceInfo().setVoice(1);
        }
        setVideoTrackMuted(soundOff);
        EventPoster.getInstance().post(58);
    }

    /**
     * Same behaviour as notifyProgress.
     */
    public void notifyPlaybackProgress() {
        stopVideo();
        if (listener != null) {
            if (timeline != null) {
                listener.onRangeChanged(timeline.getDuration(), getCurPlayPos());
                listener.onSeek(getCurPlayPos() / 1000);
            }
        }
    }

    public void updateCaptionView(CaptionItemModel itemModel) {
        if (captionView != null) {
            captionView.updateCaptionItemModel(itemModel);
        }
    }

    /**
     * Reports whether the caption view shows a watermark.
     */
    public boolean isCaptionReady() {
        return captionView.hasWatermark();
    }

    /**
     * Enters the edit layout. It sets a black background, shows the caption layers, fits the live
     * window to the edit size, adjusts the font scale and redraws after layout.
     */
    public void showEditLayout() {
        setBackgroundColor(Color.BLACK);
        captionGroup.setVisibility(View.VISIBLE);
        captionContainer.setVisibility(View.VISIBLE);
        mEditLayoutShown = true;
        int timelineWidth = getWidth();
        int timelineHeight = getHeight();
        if (editSize == null) {
            editSize = TimelineUtils.getTimelineSize(timeline, timelineWidth, timelineHeight);
        }
        NvsSize size = TimelineUtils.fitSize(editSize, new NvsSize(timelineWidth, timelineHeight), false, videoRatio);
        changeVideoSize(size.width, size.height);
        ViewGroup.LayoutParams layoutParams = liveWindow.getLayoutParams();
        layoutParams.width = size.width;
        layoutParams.height = size.height;
        ViewTreeObserver observer = liveWindow.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Seeks 10 ms past the playhead after the new layout.
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos() + 10 * 1000);
                refreshCaptionEffects();
                observer.removeOnGlobalLayoutListener(this);
            }
        });
        liveWindow.setLayoutParams(layoutParams);
        if (timeline != null) {
            timelineScale = timeline.getVideoRes().imageHeight * 1.0f / viewHeight;
        }
        ClipEditInfo info = CaptionEditStore.getInstance().getClipEditInfo();
        if (info == null) return;
        // New width over the old target: going from 540 to 600 gives about 1.11.
        info.setFontSizeScale(size.width * 1.0f / info.getTargetWidth());
        info.setTargetWidth(size.width);
        info.setTargetHeight(size.height);
        clipEditRepository.saveClipEditInfo(CaptionEditStore.getInstance().getEditInfo(), null);
        EventPoster.getInstance().postIntEvent(69, 0);
        captionView.updateScale(imageWidth, viewHeight, layoutParams.width, layoutParams.height);
        wordCardView.setSourceAndTargetSize(imageWidth, viewHeight, layoutParams.width, layoutParams.height);
        setDrawRectVisible(false);
        updateProgress(getCurPlayPos());
    }

    /** Dims the preview while the playhead is inside the last clip (the ending). */
    public void showLastClipMask() {
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLastClipMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    /** The watermark follows the user's pro state (shown for free users, hidden for pro). */
    public void showWatermark() {
        captionView.refreshWatermark();
        captionView.setWatermarkVisible();
    }

    /** Selects a caption line for editing: 1 the main line, 2 the translation, others none. */
    public void selectTarget(int target) {
        captionView.selectClickTarget(target);
    }

    public void hideEditLayout() {
        captionGroup.setVisibility(View.GONE);
    }

    public void setCancelCompiling(boolean cancel) {
        cancelCompiling = cancel;
    }

    public void setCaptionElementSelect(int type) {
        captionView.setCaptionElementSelect(type);
    }

    public void setCurCaptionItem(CaptionItemModel itemModel) {
        currentCaptionItem = itemModel;
    }

    public HideCallback hideCallback;
    public CaptionItemModel selectedCaptionItem;
    public String label;

    public void setElementImagePath(String imagePath) {
        captionView.setElementImagePath(imagePath);
    }

    public void setOnCompileListener(TimelineListener compileListener) {
        timelineListener = compileListener;
    }

    public void setOnVideoListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setPlayPos(long playPos) {
        captionView.setPlayPos(playPos);
    }

    public void setSocialMediaCoverPreviewHideObserver(HideCallback observer) {
        callback = observer;
    }

    /**
     * When the main caption is unplaced (-1), moves it to the effect default or the default Y and
     * resets the translation line.
     */
    public void setStation(int pos) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null && captionInfo.getTemplateItem() != null && captionInfo.getTemplateItem().getLocationY() == -1) {
            int[] effectDefaultPos = getEffectDefaultLocation();

            if (effectDefaultPos[0] == -1 && effectDefaultPos[1] == -1) {
                captionInfo.getTemplateItem().setLocationX(-1);
                captionInfo.getTemplateItem().setLocationY(getDefaultLocationY());
            } else {
                captionInfo.getTemplateItem().setLocationX(effectDefaultPos[0]);
                captionInfo.getTemplateItem().setLocationY(effectDefaultPos[1]);
            }
            // When present, the translation template is reset to the default Y whenever the main
            // template was unplaced.
            if (captionInfo.getTransTemplateItem() != null) {
                captionInfo.getTransTemplateItem().setLocationX(-1);
                captionInfo.getTransTemplateItem().setLocationY(getDefaultLocationY());
            }
            EventPoster.getInstance().postEvent(26);
        }
        captionView.requestLayout();
    }

    /**
     * Replaces the onScroll multiplier.
     */
    public void setTimeInterval(int timeInterval) {
        captionShowType = timeInterval;
    }

    public void setWordCardData(String data) {
        wordCardView.setShowTextIndex(data);
    }

    public void clearCaptionView() {
        captionView.setCaptionText("", "", null);
    }

    /**
     * Redraws the current frame with a seek; skipped while playing.
     */
    public final void refreshPreviewFrame() {
        if (playState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            seekTimeline(timeline, getCurPlayPos());
        }
    }

    /**
     * Binds the playback controls. User changes on the seek bar are percentages converted to
     * microseconds: 40 of 20 s gives 8,000,000.
     */
    public final void initViews() {
        adjustButton = findViewById(R.id.adjust_button);
        adjustButton.setOnClickListener(this::onHideControlsClick);
        captionContainer.setOnClickListener(this::onShowControlsClick);

        progressSeekBar = findViewById(R.id.progress_seek_bar);
        progressSeekBar.post(this::updateLayoutDirection);
        progressSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float newMin, float newMax, boolean isFromUser) {
                if (isFromUser && getTimeline(EditVideoView.this) != null) {
                    float playPosition = (newMin / 100) * getTimeline(EditVideoView.this).getDuration();
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), (long) playPosition);
                    refreshCaptions(EditVideoView.this);
                    if (getPlaybackListener(EditVideoView.this) != null) {
                        getPlaybackListener(EditVideoView.this)
                                .onRangeChanged(getTimeline(EditVideoView.this).getDuration(), getCurPlayPos());
                        getPlaybackListener(EditVideoView.this).onSeek(getCurPlayPos() / 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Releasing the bar stops playback.
                stopVideo();
            }

        });
        currentTimeText = findViewById(R.id.current_time_text);
        countView = findViewById(R.id.count_text);
        findViewById(R.id.play_button).setOnClickListener(v -> {
            notifyListenerPlay(v);
        });
    }

    /**
     * Seeks and reports the position to the listener; time is in microseconds.
     */
    public void seekTo(long timeUs) {
        NvsTimeline timeline = this.timeline;
        if (timeline == null) {
            return;
        }
        seekTimeline(timeline, timeUs);
        if (listener != null) {
            listener.onRangeChanged(this.timeline.getDuration(), timeUs);
            listener.onSeek(timeUs / 1000);
        }
    }

    public void setCaptionElementType(int renderType) {
        captionView.applyElementType(renderType);
    }

    /**
     * Shows or hides the caption text for the given item and updates emoji and sticker placement.
     * Hiding also removes the preview emoji sticker.
     */
    public void setCaptionDisplay(boolean isVisible, String mainText, String translatedText, CaptionItemModel captionItemModel, boolean scrollNoChange) {
        currentCaptionItem = captionItemModel;
        if (isVisible) {
            captionView.setCaptionText(mainText, translatedText, captionItemModel);
            captionView.refreshCaptionsAt(getCurPlayPos() / 1000);
            showEmojiAt(captionItemModel);
            if (!scrollNoChange) {
                updateCaptionPosition(false, false);
            }
        } else {
            captionView.setCaptionText("", "", captionItemModel);
            updateCaptionPosition(false, false);
            if (removeStickerByType(1)) {
                refreshPreviewFrame();
            }
        }
    }

    public boolean stickerScaled = false;
    public boolean stickerTransformed = false;

    /**
     * Drag, pinch, edit and delete handling for the caption's Giphy sticker through the selection
     * rect.
     */
    public final void initStickerTouch() {
        drawRect.setOnTouchListener(new DrawRect.TouchListener() {
            @Override
            public void onTouchDown(PointF curPoint) {
                // Reset per gesture so onTouchUp knows whether this one scaled.
                stickerScaled = false;
            }

            @Override
            public void onTransform(float scaleFactor, PointF anchor, float rotation) {
                stickerScaled = true;
                stickerTransformed = true;
                PointF p = new PointF();
                // The anchor is shifted from this view to live-window coordinates before mapping.
                p.x = anchor.x - (getMeasuredWidth() - getLiveWindow(EditVideoView.this).getWidth()) * 1.0f / 2;
                p.y = anchor.y - (getMeasuredHeight() - getLiveWindow(EditVideoView.this).getHeight()) * 1.0f / 2;
                PointF point = getLiveWindow(EditVideoView.this).mapViewToCanonical(p);
                LogUtils.log("change sticker", "assetAnchor = " + point + " scaleFactor = " + scaleFactor);
                if (getCaptionSticker(EditVideoView.this) != null) {

                    getCaptionSticker(EditVideoView.this).scaleAnimatedSticker(scaleFactor, point);
                    updateStickerRect(getCaptionSticker(EditVideoView.this));
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());

                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        // The stored scale accumulates the pinch factor.
                        float scale = scaleFactor * getCaptionItem(EditVideoView.this).getStickers().get(0).getScale();
                        getCaptionItem(EditVideoView.this).getStickers().get(0).setScale(scale);
                    }
                }
            }

            @Override
            public void onTouchUp(PointF pointF) {
                offsetX = 0.0F;
                offsetY = 0.0F;
                if (stickerScaled && getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("elementName", callGetGiphyType(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                    Analytics.getInstance().logEventWithParams("clickBoundingAdjustSizeBtn", params);
                }
                if (stickerTransformed) {
                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        // The centre in canonical units is stored as the new translation.
                        float[] stickerRect = accessGetStickerBounds(EditVideoView.this, getCaptionSticker(EditVideoView.this));
                        if (stickerRect != null) {
                            // Translation is stored divided by the preview speed.
                            getCaptionItem(EditVideoView.this).getStickers().get(0).setTranslationX(stickerRect[0] / getPreviewSpeed(EditVideoView.this));
                            getCaptionItem(EditVideoView.this).getStickers().get(0).setTranslationY(stickerRect[1] / getPreviewSpeed(EditVideoView.this));
                        }
                    }
                    getTopView(EditVideoView.this).setVisibility(View.GONE);
                    getBottomView(EditVideoView.this).setVisibility(View.GONE);
                    // Position undo is recorded only when the gesture did not scale; a scale
                    // records size below.
                    if (!stickerScaled) {
                        EditStack.record(OperationName.OPERATION_ADJUST_POSITION, CaptionEditStore
                                .getInstance()
                                .getCurrentInfo());
                    }
                    EventPoster.getInstance().postEvent(76);
                    stickerTransformed = false;
                }
                if (stickerScaled) {
                    EditStack.record(OperationName.OPERATION_ADJUST_SIZE, CaptionEditStore
                            .getInstance()
                            .getCurrentInfo());
                }
            }

            @Override
            public void onEdit() {
                if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("elementName", callGetGiphyType(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                    Analytics.getInstance().logEventWithParams("clickBoundingEditBtn", params);
                }
                BaseEvent event = new BaseEvent(90);
                event.setBooleanData(true);
                EventPoster.getInstance().post(event);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDrag(PointF prePointF, PointF nowPointF) {
                LogUtils.log("change sticker", "prePointF = " + prePointF + " nowPointF = " + nowPointF);
                stickerTransformed = true;
                PointF preP = getLiveWindow(EditVideoView.this).mapViewToCanonical(prePointF);
                PointF nowP = getLiveWindow(EditVideoView.this).mapViewToCanonical(nowPointF);
                float x = nowP.x - preP.x;
                float y = nowP.y - preP.y;
                float[] stickerRect = accessGetStickerBounds(EditVideoView.this, getCaptionSticker(EditVideoView.this));
                // Horizontal snap. Near the centre line the sticker is held at the centre plus
                // this move while moves add up in offsetX: at centre 12, a move of 5 translates by
                // −7 and leaves the centre at 5. Outside the zone the held offset is released.
                if (stickerRect != null && Math.abs(stickerRect[0]) < 20 && Math.abs(offsetX) < 20) {
                    offsetX += x;
                    x = x - stickerRect[0];
                    getTopView(EditVideoView.this).setVisibility(View.VISIBLE);
                    if (isAutoFit(EditVideoView.this)) {
                        vibrate();
                        setAutoFit(EditVideoView.this, false);
                    }

                } else {
                    x = x + offsetX;
                    offsetX = 0.0F;
                    getTopView(EditVideoView.this).setVisibility(View.GONE);
                    setAutoFit(EditVideoView.this, true);
                }
                // Same snap on the vertical axis, using offsetY and the bottom guide.
                if (stickerRect != null && Math.abs(stickerRect[1]) < 20 && Math.abs(offsetY) < 20) {
                    offsetY += y;
                    y = y - stickerRect[1];
                    getBottomView(EditVideoView.this).setVisibility(View.VISIBLE);
                    if (isScaleEnabled(EditVideoView.this)) {
                        vibrate();
                        setScaleEnabled(EditVideoView.this, false);
                    }
                } else {
                    y = y + offsetY;
                    offsetY = 0.0F;
                    getBottomView(EditVideoView.this).setVisibility(View.GONE);
                    setScaleEnabled(EditVideoView.this, true);
                }
                PointF movePointF = new PointF(x, y);
                getCaptionSticker(EditVideoView.this).translateAnimatedSticker(movePointF);
                updateStickerRect(getCaptionSticker(EditVideoView.this));
                onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
            }

            @Override
            public void onStretch(float xScaleFactor, float yScaleFactor, PointF anchor) {

            }

            @Override
            public void onDelete() {
                getDrawRect(EditVideoView.this).setVisibility(View.GONE);
                // Posted so the removal runs after the rect is hidden.
                getDrawRect(EditVideoView.this).post(this::deleteSticker);

            }

            public final void deleteSticker() {
                // Deleting clears the caption's stickers, records undo and posts event 76.
                if (removeStickerByType(2)) {
                    onTimelineSeek(EditVideoView.this, getTimeline(EditVideoView.this), getCurPlayPos());
                    if (getCaptionItem(EditVideoView.this) != null && getCaptionItem(EditVideoView.this).getStickers() != null && !getCaptionItem(EditVideoView.this).getStickers().isEmpty()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("elementName", callGetGiphyType(EditVideoView.this, getCaptionItem(EditVideoView.this).getStickers().get(0)));
                        Analytics.getInstance().logEventWithParams("clickBoundingDeleteBtn", params);
                        getCaptionItem(EditVideoView.this).getStickers().clear();
                        EditStack.record(OperationName.OPERATION_DELETE, CaptionEditStore.getInstance().getCurrentInfo());
                        BaseEvent event = new BaseEvent(76);
                        event.setBooleanData(true);
                        EventPoster.getInstance().post(event);
                    }
                }
            }
        });
    }

    /**
     * Computes a default scale and position for the item's first sticker
     * when its translation or scale has not been set yet.
     *
     * @param l       left edge of the reference bounds
     * @param t       top edge of the reference bounds
     * @param r       right edge of the reference bounds
     * @param b       bottom edge of the reference bounds
     * @param sticker caption item whose first sticker is positioned
     */
    public final void fitStickerToBounds(int l, int t, int r, int b, final CaptionItemModel sticker) {
        if (sticker == null || sticker.getStickers() == null || sticker.getStickers().isEmpty())
            return;
        CaptionItemModel.Sticker model = sticker.getStickers().get(0);
        if (model.getTranslationX() != Float.MAX_VALUE &&
                model.getTranslationY() != Float.MAX_VALUE &&
                model.getScale() != 0)
            return;
        String packId = model.getId();

        String mainStickerPath = GiphyManager.getInstance().getCachePath(packId, GiphyManager.FileType.TYPE_CAF);

        // A temporary sticker from 0 to 1 ms, added only to read its unscaled size and removed at
        // the end.
        NvsTimelineAnimatedSticker timelineAnimatedSticker = timeline.addCustomAnimatedSticker(0L, 1000L, assetPackageUuid, mainStickerPath);
        if (timelineAnimatedSticker == null) return;
        int type = model.getType();
        int width = model.getWidth();
        int height = model.getHeight();
        float ratio = 1.0f * this.timeline.getVideoRes().imageHeight / viewHeight;

        int windowWidth = liveWindow.getWidth();
        int windowHeight = liveWindow.getHeight();

        // The unscaled height (top minus bottom), whatever the name.
        float timelineAnimatedStickerWidth = timelineAnimatedSticker.getOriginalBoundingRect().top - timelineAnimatedSticker.getOriginalBoundingRect().bottom;
        float scaleWidth;
        float scaleHeight;
        float translationX;
        float translationY;

        int cha = windowHeight - b;
        translationX = (r + l) * 1.0f / 2 - windowWidth * 1.0f / 2;

        int offsetPx;
        if (type == MediaType.sticker.ordinal()) {
            offsetPx = DensityUtils.dpToPx(8);
        } else {
            offsetPx = 0;
        }

        // Same size choice as updateStickerLayout: wide for landscape previews or for tall windows
        // with wide stickers, normal otherwise.
        if (imageWidth > viewHeight) {
            int subtrahend = AppConfig.STICKER_SIZE_WIDE;
            scaleWidth = scaleHeight = subtrahend * 1.0f / (timelineAnimatedStickerWidth / ratio);
            if (cha > subtrahend) {
                // Below the caption when the space below exceeds the size, above it otherwise, in
                // preview pixels with y up from the centre.
                translationY = windowHeight * 1.0f / 2 - (b + subtrahend * 1.0f / 2) - offsetPx;
            } else {
                translationY = windowHeight * 1.0f / 2 - (t - subtrahend * 1.0f / 2) + offsetPx;
            }
        } else {
            int subtrahend;
            if (windowHeight * 1.0f / windowWidth >= 1.67777777f && width > height) {
                subtrahend = AppConfig.STICKER_SIZE_WIDE;
            } else {
                subtrahend = AppConfig.STICKER_SIZE_NORMAL;
            }
            scaleHeight = subtrahend * 1.0f / (timelineAnimatedStickerWidth / ratio);
            if (cha > subtrahend) {
                translationY = windowHeight * 1.0f / 2 - (b + subtrahend * 1.0f / 2) - offsetPx;
            } else {
                translationY = windowHeight * 1.0f / 2 - (t - subtrahend * 1.0f / 2) + offsetPx;
            }
            scaleWidth = scaleHeight;
        }
        model.setScale(scaleWidth);
        model.setTranslationX(translationX);
        model.setTranslationY(translationY);
        timeline.removeAnimatedSticker(timelineAnimatedSticker);
    }
    public ConstraintLayout videoContainer;
    public View firstDivider, secondDivider;
    public WordCardView captionWordCard;
    public int currentIndex;


    /**
     * Builds a fresh timeline sized by getSize() and refills it from CaptionEditStore's audio and
     * video clips. If the video track can't be appended, it returns early, and neither the sticker
     * package nor the animation packages are installed.
     */
    public final void buildTimeline() {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        Point size = getSize();
        videoEditRes.imageWidth = size.x;
        videoEditRes.imageHeight = size.y;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        // 24 fps, square pixels, 44.1 kHz mono.
        NvsRational videoFps = new NvsRational(24, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 1;

        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes, 1);
        // Render order follows the Z values set on stickers and effects.
        timeline.enableRenderOrderByZValue(true);

        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            LogUtils.log(tag, "append video track failed!");
            return;
        }
        // The video voice flag is used as the track gain.
        videoTrack.setVolumeGain(CaptionEditStore.getInstance().getVoiceSettings().getVoice(), CaptionEditStore.getInstance().getVoiceSettings().getVoice());
        if (!CaptionEditStore.getInstance().getAudioClips().isEmpty()) {
            for (ClipInfo clip : CaptionEditStore.getInstance().getAudioClips()) {
                NvsAudioTrack audioTrack = timeline.appendAudioTrack();
                if (audioTrack == null) {
                    LogUtils.log(tag, "append audio track failed!");
                    continue;
                }
                List<ClipItemInfo> tracks = clip.getTracks();
                if (!tracks.isEmpty()) {
                    for (ClipItemInfo track : tracks) {
                        // Audio clip times are milliseconds converted to microseconds.
                        NvsClip audioClip = audioTrack.addClip(track.getFilePath(), track.getCurrentStartInTotalTime() * 1000L,
                                track.getClipStartTime() * 1000L, track.getClipEndTime() * 1000L);
                        if (audioClip != null) {
                            audioClip.setVolumeGain(track.getVolume() * 1.f/100, track.getVolume()* 1.f /100);
                        }
                    }
                }
            }
        }
        for (ClipItemInfo clip : CaptionEditStore.getInstance().getVideoClips()) {
            if (clip.getRoleInTheme() == 2) {
                // The tail clip uses the current language's tail video.
                clip.setFilePath(LanguageResources.getTailVideoPath());
            }
            NvsVideoClip videoClip = videoTrack.appendClip(clip.getFilePath());
            if (videoClip != null) {
                videoClip.setImageMotionAnimationEnabled(false);
                videoClip.setImageMotionMode(0);
                videoClip.setRefImageFillMode(2);
                applyClipInfo(videoClip, clip);
            }
        }
        clearTransitions(videoTrack);

        // Install a sticker package.
        StringBuilder stickerPackageId = new StringBuilder();
        String stickerAsset = "assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.5.animatedsticker";
        String stickerLicence = "assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.lic";
        // Installs the sticker package and stores its id under "key_sticker_id", which other
        // sticker adds read back.
        int result = streamingContext.getAssetPackageManager().installAssetPackage(stickerAsset, stickerLicence,
                3, true, stickerPackageId);
        LogUtils.log(tag, "安装返回码:" + result);
        assetPackageUuid = stickerPackageId.toString();
        LogUtils.log(tag, assetPackageUuid);
        PreferenceStore.getInstance().putString("key_sticker_id", stickerPackageId.toString());

        installStickerAssets();
    }


    /**
     * Plays a clip's range, then calls stopVideo when playback was not running before the call.
     */
    public void playClipRange(int clipOrder, int trackIndex, int type) {
        boolean isPlaying = playState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
        ClipItemInfo clipItemInfo = null;
        long st, et;
        if (type == 1) {
            clipItemInfo = CaptionEditStore.getInstance().getVideoClips().get(clipOrder);
            st = getClipStartOffset(clipOrder) * 1000L;
            et = getClipStartOffset(clipOrder) * 1000L + clipItemInfo.getClipDuration() * 1000L;
        } else {
            clipItemInfo = CaptionEditStore.getInstance().getAudioClips().get(trackIndex).getTracks().get(clipOrder);
            st = clipItemInfo.getClipStartTime() * 1000L;
            et = clipItemInfo.getClipEndTime() * 1000L;
        }
        if (et - getCurPlayPos() <= 100 * 1000) {
            startPlayback(st, et);
        } else {
            startPlayback(getCurPlayPos(), et);
        }
        if (!isPlaying) {
            stopVideo();
        }
    }


    /**
     * Installs the animation packages again. The lists are cleared first so their indexes match
     * enum order for addEmojiSticker and addEffectAnimatedSticker.
     */
    public final void installStickerAssets() {
        horizontalTags.clear();
        outAnimations.clear();
        combinationAnimations.clear();
        StickerAnimIn[] values = StickerAnimIn.values();
        for (StickerAnimIn animIn : values) {
            StringBuilder builder = new StringBuilder();
            int ret = streamingContext.getAssetPackageManager().installAssetPackage(animIn.asset, animIn.licence,
                    17, true, builder);
            String tag = builder.toString();
            horizontalTags.add(tag);
            LogUtils.log("Emoji", "installEmojiSticker:" + ret + ", IN " + animIn + ", uuid=" + tag);
        }
        StickerAnimOut[] outs = StickerAnimOut.values();
        for (StickerAnimOut animOut : outs) {
            StringBuilder builder = new StringBuilder();
            int ret = streamingContext.getAssetPackageManager().installAssetPackage(animOut.asset, animOut.licence,
                    18, true, builder);
            String tag = builder.toString();
            outAnimations.add(tag);
            LogUtils.log("Emoji", "installEmojiSticker:" + ret + ", OUT " + animOut + ", uuid=" + tag);
        }
        StickerAnimCombination[] combinations = StickerAnimCombination.values();
        for (StickerAnimCombination combination : combinations) {
            StringBuilder builder = new StringBuilder();
            int ret = streamingContext.getAssetPackageManager().installAssetPackage(combination.asset, combination.licence,
                    16, true, builder);
            String tag = builder.toString();
            combinationAnimations.add(tag);
            LogUtils.log("Emoji", "installEmojiSticker:" + ret + ", COMBINATION " + combination + ", uuid=" + tag);
        }
    }


    /**
     * True when the caption has an emoji and lasts at least 500 ms.
     */
    public final boolean isEmojiLongEnough(CaptionItemModel captionItem) {
        if (captionItem == null) {
            return false;
        }
        long start = TimeUtils.parseTimeMillis(captionItem.getBt());
        long end = TimeUtils.parseTimeMillis(captionItem.getEt());
        return !TextUtils.isEmpty(captionItem.getEmoji()) && end - start >= 500L;
    }


    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and binds views. The caption and word-card views share the two dividers
     * as guides.
     */
    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit_video, this);
        captionContainer = findViewById(R.id.preview_layout);
        captionGroup = findViewById(R.id.caption_group);
        videoContainer = findViewById(R.id.video_container);
        topView = firstDivider = findViewById(R.id.first_divider);
        bottomView = secondDivider = findViewById(R.id.second_divider);
        captionView = findViewById(R.id.caption_view);
        captionView.setDividerViews(firstDivider, secondDivider);
        wordCardView = captionWordCard = findViewById(R.id.word_card_view);
        captionWordCard.setDividers(firstDivider, secondDivider);
        drawRect = findViewById(R.id.draw_rect);
        maskView = findViewById(R.id.last_clip_mask);
        disposable = new io.reactivex.disposables.CompositeDisposable();
        liveWindow = findViewById(R.id.live_window);
        streamingContext = NvsStreamingContext.getInstance();
        // Divisor for onScroll.
        captionTrackIndex = getResources().getDimensionPixelOffset(R.dimen.video_view_offset);
        initViews();
        initStickerTouch();
        setupVibratorListeners();
        setBackgroundColor(Color.TRANSPARENT);

        // The default hide hook hides the edit layout.
        callback = () -> hideEditLayout();
    }
}
