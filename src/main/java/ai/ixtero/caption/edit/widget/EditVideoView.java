package ai.ixtero.caption.edit.widget;

import config.AppConfig;
import config.AppResources;

import annotations.NonNull;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.CustomFx;
import ai.ixtero.caption.comm.effect.EffectManager;
import ai.ixtero.caption.comm.effect.SubtitleEvent;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.UserManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.FileUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.EglConstants;
import ai.ixtero.caption.edit.caption.CaptionElementView;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.model.BitmapModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.jaygoo.widget.RangeSeekBar;
import com.meicam.sdk.NvsAnimatedSticker;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.ScrollListener;
import prefs.PrefsManager;
import render.RenderState;
import task.ExportTask;

/**
 * Preview and export view for the caption editor. It turns captions and watermarks into timeline
 * stickers, then compiles the timeline.
 */
public class EditVideoView extends ConstraintLayout implements ScrollListener {

    public interface TimelineListener {
        void onTimelinePrepared(NvsTimeline timeline, int type);

        void onTimelineProgress(NvsTimeline timeline, int total, int current);

        void onCompileSuccess(NvsTimeline timeline, boolean isDirect, String path, int quality, boolean withAudio);

        void onCompileFinish(NvsTimeline timeline, int reason);

        void onCaptionTypeChanged(int type);
    }

    public interface PlaybackListener {
        void onSeek(long pos);

        void onPlay();

        void onPause();

        void onStop();

        void onRangeChanged(long min, long max);

    }

    public interface HideCallback {
        void hide();
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public static final String APP_NAME = "ixtero";

    public static final int DEFAULT_TRACK = 1;
    public static final int HANDLE_AUDIO = 2;
    public final static int DEFAULT_STICKER_LIMIT = 18;
    public static final int DELAY_MS = 500;

    /**
     * Message codes consumed by the handler: A refreshes, B continues after caption stickers, C
     * adds watermarks and then exports.
     */
    public static final int EVENT_CODE_A = 0x1350;
    public static final int EVENT_CODE_B = 0x1351;
    public static final int EVENT_CODE_C = 0x1352;
    public static final int ELEMENT_REQUEST_CODE = 0x1353;

    public int exportQuality;
    public boolean directExport;
    public NvsTimelineAnimatedSticker captionSticker;
    public NvsTimelineAnimatedSticker emojiSticker;
    public CaptionItemModel captionItem;
    public RangeSeekBar progressSeekBar;
    public HideCallback callback;
    public TextView currentTimeText;
    public TextView countView;
    public Vibrator vibrator;
    public View adjustButton;
    public String currentEmoji;
    public String currentStickerId;
    public int emojiCount;
    public CaptionItemModel currentCaptionItem;
    public NvsTimeline timeline;
    public float currentScale;
    public PlaybackListener listener;
    public String exportPath;
    public TimelineListener timelineListener;
    public NvsSize timelineSize;
    public NvsTimelineVideoFx videoFx;
    public List<CaptionTimeModel> captionTimeModels;
    public int renderWidth;
    public int renderHeight;
    public int alignedWidth;
    public String currentText;
    public int alignedHeight;
    public int imageHeight;
    public int imageWidth;
    public final String tag = EditVideoView.class.getSimpleName();
    public final List<NvsTimelineAnimatedSticker> stickerList = new ArrayList<>();
    public int captionTimeScaleMode = 0;
    public boolean cancelCompiling = false;
    public long compileStartTime = 0L;
    public int captionShowType = EglConstants.DEFAULT_VALUE;
    public final ArrayList<String> horizontalTags = new ArrayList<>();
    public final ArrayList<String> outAnimations = new ArrayList<>();
    public final ArrayList<String> combinationAnimations = new ArrayList<>();
    public final PointF emojiTranslation = new PointF();
    public List<NvsTimelineAnimatedSticker> addedStickers = new ArrayList<>();
    public List<SubtitleEvent.CaptionEffectItem> effectItems = new ArrayList<>();
    public final Rect boundsRect = new Rect();
    public int playState = 0;
    public boolean editMode = false;
    public boolean isLocked = false;
    public boolean isLoaded = false;
    public boolean firstLoad = true;
    public boolean isAnimating = false;
    public float fontScale = 1.0F;
    public final Map<String, Double> captionTextCache = new HashMap<>();
    public boolean autoFit = true;
    public boolean scaleEnabled = true;
    public float baseScale = 1.0f;
    public float baseScale2 = 1.0f;
    public Map<GarrevoItemInfo, NvsTimelineAnimatedSticker> garrevoStickers = new HashMap<>();

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == EVENT_CODE_A) {
                callRefresh(EditVideoView.this);
            }
            if (msg.what == EVENT_CODE_B) {
                callAfterCaptionStickers(EditVideoView.this);
            }
            if (msg.what == EVENT_CODE_C) {
                callAddWatermarkStickers(EditVideoView.this);
            }
            if (msg.what == ELEMENT_REQUEST_CODE) {
                refresh(EditVideoView.this);
            }

        }
    };

    public VideoRatio videoRatio = VideoRatio.ORIGINAL;
    public Bitmap coverBitmap = null;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Object lock = new Object();
    public boolean bitmapRequested = false;
    public boolean bitmapCaptured = false;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;
    public Group controlGroup;
    public ConstraintLayout contentLayout;
    public View coverView;
    public View maskView;
    public CaptionView captionView;
    public WordCardView wordCardView;
    public DrawRect drawRect;
    public io.reactivex.disposables.a_2 disposables;
    public final BlueLiveWindow liveWindow;
    public NvsStreamingContext streamingContext;
    public int captionTrackIndex;
    public HideCallback hideListener;

    public EditVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Static forwarders give anonymous listeners and handler code access to this view's members.
     */
    public static void callAfterCaptionStickers(EditVideoView view) {
        view.afterCaptionStickers();
    }

    public static String callGetGiphyType(EditVideoView view, CaptionItemModel.Sticker sticker) {
        return view.getGiphyType(sticker);
    }

    public static void callStartPlayback(EditVideoView view, long start, long end) {
        view.startPlayback(start, end);
    }

    public static float getBaseScale(EditVideoView view) {
        return view.baseScale;
    }

    public static int callGetCaptionShowType(EditVideoView view) {
        return view.getCaptionShowType();
    }

    public static PlaybackListener getListener(EditVideoView view) {
        return view.listener;
    }

    public static EmojiPosition callGetEmojiPosition(EditVideoView view) {
        return view.getEmojiPosition();
    }

    /**
     * Returns the value just set, so callers can use it inline.
     */
    public static boolean setLocked(EditVideoView view, boolean locked) {
        view.isLocked = locked;
        return locked;
    }

    private boolean hasEffectConfig() {
        return CaptionManager.getInstance().getEffectConfig(currentCaptionItem) != null;
    }

    public static CaptionView getCaptionView(EditVideoView view) {
        return view.captionView;
    }

    public static boolean isEditMode(EditVideoView view) {
        return view.editMode;
    }

    public static void deliverEmptyBitmap(BitmapCallback bitmapCallback) {
        bitmapCallback.onBitmap(null);
    }

    public static CaptionItemModel getCaptionItem(EditVideoView view) {
        return view.captionItem;
    }

    public static View getAdjustButton(EditVideoView view) {
        return view.adjustButton;
    }

    private void startExport() {
        // When the user has cancelled, the stickers added for export are removed and no output is
        // written.
        if (cancelCompiling) {
            LogUtils.log(tag, "startCompile but user canceled");
            removeAllStickers();
            return;
        }
        ClipEditInfo clipInfo = CaptionManager.getInstance().getClipEditInfo();
        if (timeline != null && clipInfo != null) {
            setupCompileCallbacks();
            if ("Untitled".equals(clipInfo.getProjectName())) {
                try {
                    FileUtils.getFileName(new File(((ClipItemInfo) CaptionManager.getInstance().getClipItems().get(0)).getFilePath()));
                } catch (Exception e) {
                }
            } else {
                clipInfo.getProjectName();
            }
            // The file name comes from the current time in milliseconds. A null path aborts the
            // export with a toast.
            if ((exportPath = ExportUtils.createExportPath("" + System.currentTimeMillis())) == null) {
                ToastUtils.getInstance().show(getContext().getString(AppResources.string.export_failed));
                return;
            }
            LogUtils.log(tag, "导出视频高度>>>" + alignedHeight);
            // The timeline is resized to the aligned output size before compiling, and the whole
            // duration is exported at the chosen quality.
            applyVideoSize2(alignedWidth, alignedHeight);
            NvsStreamingContext context = streamingContext;
            NvsTimeline exportTimeline = timeline;
            ExportUtils.compile(context, exportTimeline, exportPath, 0L, exportTimeline.getDuration(), exportQuality);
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
     * Renders each caption without effects to bitmaps, places them through an ExportTask, then
     * continues with EVENT_CODE_B.
     */
    private void addWordCardStickers() {
        int img = AppConfig.captionPadding;
        CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();

        ClipEditInfo clipInfo = CaptionManager.getInstance().getClipEditInfo();
        // The caption height is a fraction of the target height: 7% when the frame is at least as
        // wide as it is tall, otherwise 4.375%. For example, height 1080 gives 75.6, converted
        // from dp to px.
        int sh = clipInfo.getTargetWidth() >= clipInfo.getTargetHeight() ? DensityUtils.dpToPx(getContext(), (float) clipInfo.getTargetHeight() * 0.07F) : DensityUtils.dpToPx(getContext(), (float) clipInfo.getTargetHeight() * 0.04375F);
        if (info != null) {
            stickerList.clear();
            // Stays -1 for instrumental clips, where no caption stickers are built.
            emojiCount = -1;
            if (!CaptionManager.getInstance().isInstrumental()) {
                emojiCount = getEmojiCount();
                int showType = CaptionManager.getInstance().getShowType();
                boolean existTop = showType == 2 || showType == 4;
                CaptionElementView mainTextView = captionView.getMainCaptionTextView();
                Drawable mainDrawable = mainTextView.getBackground();
                // Backgrounds are removed so the captured caption bitmaps hold only the text.
                // Text, words and backgrounds are restored once every item has been rendered.
                mainTextView.setBackground(null);
                mainTextView.applyElementType(-1);
                String mainText = mainTextView.getText().toString();
                List<CaptionItemModel.WordItem> mainWordItems = mainTextView.getWords();

                CaptionElementView tranTextView = captionView.getTransCaptionTextView();
                Drawable tranDrawable = tranTextView.getBackground();
                tranTextView.setBackground(null);
                mainTextView.applyElementType(-1);
                List<CaptionItemModel.WordItem> tranWordItems = tranTextView.getWords();
                String tranText = tranTextView.getText().toString();

                int languageId = info.getLanguageId();
                List<List<BitmapModel>> mainBitmapList = new ArrayList<>();
                List<BitmapModel> tranBitmapList = new ArrayList<>();
                List<CaptionItemModel> items = new ArrayList<>();
                boolean wasEffect = captionView.isEffect();

                // 字幕框 提前备份
                CaptionItemModel backCaptionItemModel = captionView.getCaptionItemModel();
                List<CaptionItemModel> list = CaptionManager.getInstance().getCaptionItems();
                for (CaptionItemModel item : list) {
                    ClipEditInfo.EffectConfig effectConfig = CaptionManager.getInstance().getEffectConfig(item);
                    TemplateItem templateItem = CaptionManager.getInstance().getTemplateItem(item, true);
                    // Only items without an effect config are rendered to bitmaps here. Items with
                    // effects are handled by the custom video effect added through applyVideoSize.
                    if (effectConfig == null) {
                        captionView.setIsEffect(false);
                        captionView.bindCaption(item.getS(), item.getTs(), item);
                        // y = 1 anchors the main line to the bottom of its view and the
                        // translation to the top. y = 0 swaps both anchors.
                        int y = 1;
                        if (templateItem != null) {
                            if (templateItem.getAlignment() != 0 && info.getTemplateItem().getAlignment() > 3) {
                                y = 0;
                            }
                        }
                        List<List<CaptionItemModel.WordItem>> wordItemList = new ArrayList<>();
                        // Show types 1 and 3 render each split line as its own bitmap. Other types
                        // render all phrases as one bitmap.
                        if (showType == 1 || showType == 3) {
                            wordItemList.addAll(CaptionHandler.splitLines(item));
                        } else {
                            wordItemList.add(item.getPhrases());
                        }
                        String bt = item.getBt();
                        String et = item.getEt();
                        List<BitmapModel> bitmapModel = new ArrayList<>();
                        for (int i = 0; i < wordItemList.size(); i++) {
                            if (imageHeight == 0) {
                                imageHeight = timeline.getVideoRes().imageHeight;
                            }
                            if (imageWidth == 0) {
                                imageWidth = timeline.getVideoRes().imageWidth;
                            }
                            List<CaptionItemModel.WordItem> itemList = wordItemList.get(i);
                            mainTextView.setWords(itemList);
                            mainTextView.setText(CaptionHandler.joinWords(itemList, languageId), true);
                            int width = mainTextView.getTextViewWidth() + 2 * img;
                            int height = mainTextView.getTextViewHeight() + 2 * img;

                            // When the line has words, its time range narrows to the first word's
                            // start and the last word's end. An empty line keeps the item's own
                            // times.
                            if (itemList != null && !itemList.isEmpty()) {
                                bt = itemList.get(0).getBt();
                                et = itemList.get(itemList.size() - 1).getEt();
                            }
                            LogUtils.log("添加", "realWidth = " + width + " realHeight = " + height);
                            int h;
                            if (y != 0) {
                                h = mainTextView.getBottom() - height / 2;
                            } else {
                                h = mainTextView.getTop() + height / 2;
                            }
                            // 视图坐标换算为时间线坐标
                            int y2 = (h - imageHeight / 2) * renderHeight / imageHeight;
                            BitmapModel mainBitmapModel = new BitmapModel(createCaptionBitmap(mainTextView.getTextView(), height, width), y2, bt, et);
                            bitmapModel.add(mainBitmapModel);
                        }
                        mainBitmapList.add(bitmapModel);


                        if (existTop) {
                            String bt2 = item.getBt();
                            String et2 = item.getEt();

                            tranTextView.setWords(item.getTransPhrases());
                            tranTextView.setText(item.getTs(), false);
                            int width = tranTextView.getTextViewWidth() + 2 * img;
                            int height = tranTextView.getTextViewHeight() + 2 * img;

                            int h;
                            if (y != 0) {
                                h = tranTextView.getTop() + height / 2;
                            } else {
                                h = tranTextView.getBottom() - height / 2;
                            }

                            int y2 = (h - imageHeight / 2) * renderHeight / imageHeight;

                            BitmapModel tranBitmapModel = new BitmapModel(createCaptionBitmap(tranTextView.getTextView(), height, width), y2, bt2, et2);
                            tranBitmapList.add(tranBitmapModel);
                        }
                        items.add(item);
                        applyDefaultStickerLocation(mainTextView, tranTextView, item);
                    }
                }
                mainTextView.setText(mainText, true);
                mainTextView.setWords(mainWordItems);
                mainTextView.setBackground(mainDrawable);

                tranTextView.setText(tranText, false);
                tranTextView.setWords(tranWordItems);
                tranTextView.setBackground(tranDrawable);

                // 恢复为原先的效果
                captionView.setIsEffect(wasEffect);

                if (backCaptionItemModel != null) {
                    captionView.bindCaption(backCaptionItemModel.getS(), backCaptionItemModel.getTs(), backCaptionItemModel);
                }


                EmojiPosition position = EmojiPosition.Top;
                int emojiPosition = info.getEmojiPosition();
                // A stored value of -1 means no position was chosen, and Top is used.
                if (emojiPosition != -1) {
                    position = EmojiPosition.from(emojiPosition);
                }
                // Clears caption stickers of types 1 and 2 before the task adds a new set, so
                // repeated runs do not stack them.
                removeStickerByType(1);
                removeStickerByType(2);

                AsyncTask<String, String, Integer> task = new ExportTask(showType, renderWidth, imageWidth, mainBitmapList, tranBitmapList, timeline, items, horizontalTags, outAnimations, combinationAnimations, position, sh, baseScale, new ExportTask.ExportListener() {
                    @Override
                    public void onStickersAdded(List<NvsTimelineAnimatedSticker> list1) {
                        // The task reports back asynchronously. Posting EVENT_CODE_B routes the
                        // follow-up step through the handler's thread.
                        getStickers2(EditVideoView.this).addAll(list1);
                        getHandler(EditVideoView.this).sendEmptyMessage(EVENT_CODE_B);
                        LogUtils.log("添加", "字幕添加完成");
                    }
                });
                task.execute();
            } else {
                // Instrumental clips have no caption bitmaps and go straight to the follow-up
                // step.
                handler.sendEmptyMessage(EVENT_CODE_B);
            }
        }

        // Runs whether or not caption info exists, as long as any effect config is present.
        if (!CaptionManager.getInstance().getEffectConfigs().isEmpty()) {
            applyVideoSize(alignedWidth, alignedHeight);
        }

    }

    public static NvsTimeline getTimeline(EditVideoView view) {
        return view.timeline;
    }

    /**
     * Resizes the clip's target to width × height, then prepares the effect engine and adds a
     * full-length custom effect.
     */
    private void applyVideoSize(int width, int height) {
        CaptionInfo info = CaptionManager.getInstance().getCaptionInfo();
        ClipEditInfo clipInfo = CaptionManager.getInstance().getClipEditInfo();
        if (clipInfo == null || info == null) {
            return;
        }
        RenderState.reset();
        // The font scale must be taken before the target width is overwritten, because it is the
        // ratio of the new width to the old one. For example, 720 / 1080 ≈ 0.667.
        clipInfo.setFontSizeScale(width * 1f / clipInfo.getTargetWidth());
        clipInfo.setTargetWidth(width);
        clipInfo.setTargetHeight(height);

        EffectManager.EffectConfig config = EffectManager.getInstance().getConfig();
        if (config == null) {
            config = new EffectManager.EffectConfig();
            config.setWidth(width)
                    .setHeight(height);
        }
        // Width and height are always taken from the just-updated clip info, even for an existing
        // config.
        config.setWidth(clipInfo.getTargetWidth())
                .setHeight(clipInfo.getTargetHeight());

        EffectManager.getInstance().prepare(config, new EffectManager.PrepareCallback() {
            @Override
            public void onPrepared() {
                String fxPath = EffectManager.getInstance().getFxPath();
                CustomFx customFilter = new CustomFx(EditVideoView.this.getContext(), fxPath, width, height, clipInfo.getTargetWidth(), clipInfo.getTargetHeight());
                EditVideoView view = EditVideoView.this;
                // The custom effect spans the whole timeline. Its Z value of 40 keeps it below the
                // watermark stickers, which use 100.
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

    private void dismissHideCallback() {
        // The callback is cleared after it fires, so hide runs at most once per assignment.
        HideCallback hideCallback = callback;
        if (hideCallback != null) {
            hideCallback.hide();
            callback = null;
        }
    }

    public static Rect getBoundsRect(EditVideoView view) {
        return view.boundsRect;
    }

    public static int callGetEmojiPositionOffset(SubtitleEvent assEvent, EmojiPosition position) {
        return getEmojiPositionOffset(assEvent, position);
    }

    public static float callGetEffectScale(SubtitleEvent assEvent) {
        return getEffectScale(assEvent);
    }

    /**
     * Adds the non-pro watermark as timeline stickers, then starts export.
     */
    private void addWatermarkStickers() {
        boolean proUser = UserManager.getInstance().isPro();
        // Pro users and clips of type 2 get no watermark and export directly.
        if (proUser || CaptionManager.getInstance().getClipEditInfo().getType() == 2) {
            startExport();
        } else {
            String watermarkConfigForSize = captionView.getWatermarkAndSize();
            // The config string must have the form name_width_height with numeric sizes. Otherwise
            // the index or parseInt calls throw.
            String[] split = watermarkConfigForSize.split("_");
            String watermark = split[0];
            String iconName = watermark + ".png";
            String watermarkPath = getContext().getFilesDir() + "/watermark/captionVideo/" + iconName;
            Bitmap bitmap = BitmapFactory.decodeFile(watermarkPath);
            // If the watermark file cannot be decoded, no stickers are added but export still
            // starts below.
            if (bitmap != null) {
                long mainVideoTotalDuration = timeline.getDuration();
                long tailDuration = getTailVideoDuration();
                // 跳过片尾时长
                long validDuration = mainVideoTotalDuration - tailDuration;
                Bitmap bitmap1 = scaleBitmap(bitmap, DensityUtils.toPx(Integer.parseInt(split[1])), DensityUtils.toPx(Integer.parseInt(split[2])));
                if (captionView.getWatermarkView() != null) {
                    if (imageWidth == 0) {
                        imageWidth = CaptionManager.getInstance().getClipEditInfo().getTargetWidth();
                    }
                    if (validDuration > 1000000) {
                        List<Integer> pointList = captionView.getWatermarkPosition("right");
                        // Forty back-to-back 40 ms stickers start at 1 s, so they cover 1.0 s to
                        // 2.6 s of the timeline (40 × 40000 µs = 1.6 s) and hand over to the long
                        // segments below, which start at 2.6 s.
                        for (int i = 0; i < 40; i++) {
                            NvsAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(i * 40000L + 1000000, 40000, PrefsManager.getInstance().getString("key_sticker_id"), watermarkPath);
                            if (animatedSticker != null) {
                                float width = animatedSticker.getOriginalBoundingRect().right - animatedSticker.getOriginalBoundingRect().left;
                                // Any exception while placing a burst sticker is swallowed. The
                                // sticker is still kept with whatever scale and translation were
                                // applied.
                                try {
                                    // 缩放是屏幕中心点的缩放
                                    animatedSticker.setScale((float) renderWidth / width * (bitmap1.getWidth() * 1.0f / imageWidth));

                                    animatedSticker.setZValue(100);

                                    // Converts the view-space offset of the watermark centre from
                                    // the view centre into render pixels. Both translations are
                                    // negated when applied.
                                    int translationX = (imageWidth / 2 - pointList.get(0) - captionView.getWatermarkView().getWidth() / 2) * renderWidth / imageWidth;

                                    int l = pointList.get(1) + captionView.getWatermarkView().getHeight() / 2;

                                    int tY = (l - imageHeight / 2) * renderHeight / imageHeight;

                                    animatedSticker.setTranslation(new PointF(-translationX, -tY));
                                } catch (Exception e) {
                                }
                                ((List) stickerList).add(animatedSticker);
                            }
                        }
                    }
                    if (validDuration > 2600) {
                        // Timeline times are in microseconds, so n counts whole 20 s segments. For
                        // example, validDuration 45 s gives n = 2 and total = 3: 2.6–20 s, 20–40
                        // s, then 40–45 s with the 5 s remainder.
                        long n = validDuration / 20000 / 1000;
                        long total = n + 1;
                        String position = "right";
                        long lastValidDuration = validDuration % 20000000;
                        for (int i = 0; i < total; i++) {
                            NvsAnimatedSticker animatedSticker = null;
                            // The first segment always starts at 2.6 s, after the short burst
                            // above. It either runs to the end of a clip shorter than 20 s (12 s
                            // gives 2.6–12 s) or stops at the 20 s boundary (2.6 s + 17.4 s).
                            if (i == 0) {
                                if (total == 1) {
                                    animatedSticker = timeline.addCustomAnimatedSticker(2600000L, lastValidDuration - 2600000L, PrefsManager.getInstance().getString("key_sticker_id"), watermarkPath);
                                } else {
                                    animatedSticker = timeline.addCustomAnimatedSticker(2600000L, 17400000L, PrefsManager.getInstance().getString("key_sticker_id"), watermarkPath);
                                }
                            } else {
                                if (i == n) {
                                    animatedSticker = timeline.addCustomAnimatedSticker(i * 20000000L, lastValidDuration, PrefsManager.getInstance().getString("key_sticker_id"), watermarkPath);
                                } else {
                                    animatedSticker = timeline.addCustomAnimatedSticker(i * 20000000L, 20000000, PrefsManager.getInstance().getString("key_sticker_id"), watermarkPath);
                                }
                            }
                            if (animatedSticker != null) {
                                // Even segments use the right-hand position and odd ones the left,
                                // so the watermark switches sides every 20 s.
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
                                animatedSticker.setScale((float) renderWidth / width * (bitmap1.getWidth() * 1.0f / imageWidth));

                                animatedSticker.setZValue(100);

                                int translationX = (imageWidth / 2 - captionView.getWatermarkPosition(position).get(0) - captionView.getWatermarkView().getWidth() / 2) * renderWidth / imageWidth;

                                int l = captionView.getWatermarkPosition(position).get(1) + captionView.getWatermarkView().getHeight() / 2;

                                int tY = (l - imageHeight / 2) * renderHeight / imageHeight;
                                animatedSticker.setTranslation(new PointF(-translationX, -tY));
                                ((List) stickerList).add(animatedSticker);
                            }
                        }
                    }
                }

            }
            // Reached whether or not any watermark was added, so export always follows this step.
            startExport();
        }

    }
}
