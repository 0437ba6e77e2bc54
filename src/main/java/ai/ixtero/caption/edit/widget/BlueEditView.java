/*
 * Hosts the editing timeline, where one horizontal scroll view carries the video, audio, word
 * card, caption, word effect and Garrevo tracks, plus a ruler and a mini view, and keeps them in
 * step. Time maps to pixels as ms * pixelWidthUnit / timeInterval. timeInterval comes from a
 * nine-step zoom table, and each zoom step is pushed to the tracks through applyTimeInterval.
 * Pinch gestures are intercepted here and turned into zoom steps, and the scroll position saved at
 * the start of the gesture is converted so the same moment stays in view. Edit data is read from
 * the shared CaptionEditStore. Panel methods switch which tracks are visible, and initData or
 * restoreSnapshot reload the tracks from the store.
 */
package ai.ixtero.caption.edit.widget;

import app.events.EventPoster;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.GarrevoItemInfo;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.WordCardTrackInfo;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.edit.EditActivity;
import ai.ixtero.caption.edit.NumericCodes;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;
import ai.ixtero.caption.edit.handle.HandleModel;
import ai.ixtero.caption.edit.redoundo.ClipEditInfoSnapShot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import prefs.PreferenceStore;
import route.RouteHelper;
import ai.ixtero.caption.comm.widget.CustomHorizontalScrollView;
import listener.ScrollListener;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 蓝色风格编辑视图组件 / Blue-style edit view component
 * <p>
 * 继承 ConstraintLayout，管理视频编辑时间轴上的各条轨道，包含：
 * - CustomHorizontalScrollView：可横向滚动的轨道容器
 * - VideoContent：视频轨道（含 Garrevo mask）
 * - AudioEditView：音频轨道编辑视图
 * - WordCardEditView：词卡轨道编辑视图
 * - CaptionLineView：字幕轨道编辑视图
 * - WordEffectLineView：特效轨道视图
 * - GarrevoLineView：B-roll 素材轨道视图
 * - EditMiniView：迷你轨道视图
 * - BlueTimelineView：时间轴标尺
 * - addCapLayout：添加字幕按钮区域
 * - chooseVideoButton：选择视频按钮
 * - captionIconLayout：字幕引导图标入口
 * <p>
 * 同时负责：
 * - 缩放等级管理（9 档时间间隔，通过双指手势或按钮调整）
 * - 触屏事件拦截（多指触碰转缩放手势）
 * - 滚动与播放进度联动
 * - 用户引导（首次使用提示）
 * <p>
 * 各子视图在 onMeasure 中统一测量，在 onLayout 中由 ConstraintLayout 执行布局。
 *
 * <p>EN: Constraint layout (ConstraintLayout subclass) that manages the
 *     tracks of the video editing timeline, including:
 *     - CustomHorizontalScrollView: horizontally scrollable track container
 *     - VideoContent: video track (with Garrevo mask)
 *     - AudioEditView: audio track editing view
 *     - WordCardEditView: word card track editing view
 *     - CaptionLineView: caption track editing view
 *     - WordEffectLineView: word effect track view
 *     - GarrevoLineView: B-roll asset track view
 *     - EditMiniView: mini track view
 *     - BlueTimelineView: timeline ruler
 *     - addCapLayout: add-caption button area
 *     - chooseVideoButton: choose-video button
 *     - captionIconLayout: caption guide icon entry
 *     Also responsible for:
 *     - Zoom level management (9 time interval steps via pinch gesture or buttons)
 *     - Touch event interception (multi-finger touch → pinch zoom)
 *     - Scroll-to-playback-progress sync
 *     - User guide prompts (first-time tips)
 *     All child views are measured uniformly in onMeasure and laid out
 *     by ConstraintLayout in onLayout.
 */
public class BlueEditView extends ConstraintLayout implements ScrollListener {

    public final String tag = BlueEditView.class.getSimpleName();
    public VideoContent videoContent;
    public CustomHorizontalScrollView horizontalScrollView;
    public EditMiniView miniView;
    /**
     * External listener for horizontal scroll changes, which the scroll view's own listener
     * forwards. Null means changes are dropped. It is set through setOnScrollChangeListener.
     */
    public CustomHorizontalScrollView.OnScrollChangeListener scrollChangeListener;
    public CaptionLineView captionLineView;
    public WordEffectLineView wordEffectLineView;
    public NestedScrollView mainScrollView;
    public GarrevoLineView garrevoLineView;
    public NestedScrollView secondaryScrollView;
    public AudioEditView audioEditView;
    public WordCardEditView wordCardEditView;
    public LinearLayout addCapLayout;
    public FrameLayout captionIconLayout;

    /**
     * Records whether showCaptionIcon has displayed the icon. showCaptionIcon and hideCaptionIcon
     * act only when this flag differs from what they set. The caption and word effect panels
     * re-show the icon only while it is true and the edit is free-limited.
     */
    public boolean captionIconShown = false;
    public ImageView chooseVideoButton;
    /**
     * Milliseconds covered by one pixelWidthUnit of track width. setZoomLevel,
     * setZoomLevelInternal and initData overwrite it. Every time-to-pixel conversion here divides
     * by it, so it must stay above zero.
     */
    public int timeInterval = NumericCodes.DEFAULT_TIME_INTERVAL; // 时间间隔（毫秒）
    public BlueTimelineView timelineView;

    // 拖拽状态：1 和 2 表示正在拖拽
    public int dragState = 0;
    // 判断是不是在拖拽状态
    public boolean dragActive = false;

    // 各缩放等级对应的时间间隔（毫秒）
    public static final long[] zoomIntervals = {
            66, 100, 167, 333, 500, 1000, 2000, 5000, 10000
    };
    /**
     * Minimum gap in ms between two accepted setZoomLevel calls. The zoom-out half of the pinch
     * path uses setZoomLevelInternal, which is not throttled.
     */
    public static final long zoomThrottleMillis = 80;

    /**
     * Clamp bounds for zoomLevel. The upper bound is 8, the last index of zoomIntervals, so a
     * clamped level is always a valid index into the table.
     */
    public int minZoomLevel = 0;
    public int maxZoomLevel = zoomIntervals.length - 1;
    /**
     * Index into zoomIntervals; level 6 is 2000 ms. It starts independently of timeInterval, and
     * initData realigns the two only when the stored time scale is one of the table entries.
     */
    public int zoomLevel = 6; // 默认缩放等级

    public ScaleGestureDetector scaleGestureDetector;
    /**
     * True between onScaleBegin and onScaleEnd. updateProgress does nothing while it is set, so
     * playback progress cannot move the tracks under the fingers.
     */
    public boolean scaling = false;
    /**
     * Product of scale factors since the last applied step. It is reset to 1 after each step, so
     * each further step needs roughly another 1% spread or pinch.
     */
    public float pinchScale = 1.0f;
    public final float scaleThreshold = 0.01f;

    /**
     * Wall-clock time of the last setZoomLevel call that got past the throttle.
     */
    public long lastZoomTime = 0;
    /**
     * Pixel width, read from a dimension resource, that stands for timeInterval ms on every track.
     * It is fixed for the life of the view.
     */
    public final int pixelWidthUnit;

    // 缩放手势完成后需要延迟执行的操作
    public boolean zoomPending = false;
    /**
     * Time in ms at the scroll position when a pinch began, or -1 when no gesture is active. After
     * each step, setZoomLevel scrolls back to this time. Because only a gesture sets it, button
     * zooms do not scroll.
     */
    public long pendingScrollTime = -1;
    /**
     * Scroll offset and interval captured at onScaleBegin, with -1 meaning unset. onScaleEnd uses
     * them to convert the old offset when the gesture made a zoom-out step.
     */
    public int savedScrollX = -1;
    public int savedTimeInterval = -1;
    /**
     * Playback position handed in through setPendingPosition. onScaleEnd scrolls to it when the
     * gesture made no zoom-out step.
     */
    public long pendingPosition = 0;

    public BlueEditView(Context context) {
        this(context, null);
    }

    public BlueEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews runs, because every findViewById there
        // looks up children created by this call.
        LayoutInflater.from(context).inflate(R.layout.view_blue_edit, this);
        pixelWidthUnit = getResources().getDimensionPixelOffset(R.dimen.pixel_width_unit);
        initViews();
    }

    /**
     * 初始化所有子视图引用和监听器 / Initializes all child view references and listeners
     */
    private void initViews() {
        // CustomHorizontalScrollView：滚动容器，所有子轨道视图的滚动由它同步
        horizontalScrollView = findViewById(R.id.timeline_scroll_view);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        // 监听水平滚动变化，转发给 scrollChangeListener（外部监听者）
        horizontalScrollView.setOnScrollChangeListener(new CustomHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(CustomHorizontalScrollView v, int left, int top, int type) {
                // The listener is checked on each event, so it can be set or replaced at any time
                // after construction.
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollChanged(v, left, top, type);
                }
            }
        });

        videoContent = findViewById(R.id.video_content);
        miniView = findViewById(R.id.edit_mini_view);
        captionLineView = findViewById(R.id.caption_line_view);
        wordEffectLineView = findViewById(R.id.word_effect_line_view);
        mainScrollView = findViewById(R.id.main_scroll_view);
        audioEditView = findViewById(R.id.audio_edit_view);
        garrevoLineView = findViewById(R.id.garrevo_line_view);
        addCapLayout = findViewById(R.id.add_caption_layout);
        chooseVideoButton = findViewById(R.id.choose_video_button);
        captionIconLayout = findViewById(R.id.caption_icon_layout);

        // Each track that scrolls with the timeline receives the shared scroll view, so they all
        // read one scroll position.
        audioEditView.setHorizontalScrollView(horizontalScrollView);
        wordCardEditView = findViewById(R.id.word_card_edit_view);
        wordCardEditView.setHorizontalScrollView(horizontalScrollView);
        secondaryScrollView = findViewById(R.id.secondary_scroll_view);

        captionLineView.setHorizontalScrollView(horizontalScrollView);
        // Tapping the caption line posts event 50, the same event as a tap on the track click
        // area.
        captionLineView.setOnClickListener(BlueEditView::onCaptionLineClick);
        addCapLayout.setOnClickListener(this::onAddCapClick);
        garrevoLineView.setHorizontalScrollView(horizontalScrollView);

        // 时间轴：使用当前缩放等级的间隔初始化 / Timeline: init with the interval of the current zoom level
        timelineView = findViewById(R.id.timeline_view);
        // The ruler starts at level 6, which is 2000 ms with factor 1.0. initData may later
        // replace both values from the saved time scale.
        timelineView.setTimeInterval(zoomIntervals[zoomLevel]);
        timelineView.setZoomFactor(getZoomFactor(zoomLevel));

        // 视频尺寸变化时，同步更新字幕轨道宽度、B-roll 线视图宽度、时间轴宽度、添加字幕按钮区域宽度
        videoContent.setOnSizeChangeListener(new VideoContent.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int fullWidth) {
                // Runs whenever the video track reports a new full width, so the caption track,
                // the Garrevo track and the ruler stay exactly as long as the video.
                captionLineView.setViewWidth(fullWidth);
                garrevoLineView.setViewWidth(fullWidth);
                ViewGroup.LayoutParams params = timelineView.getLayoutParams();
                // The width is written only when it differs, because setLayoutParams requests
                // another layout pass.
                if(params != null && params.width != fullWidth) {
                    params.width = fullWidth;
                    timelineView.setLayoutParams(params);
                }
                LinearLayout.LayoutParams addCapLayoutParams = (LinearLayout.LayoutParams) addCapLayout.getLayoutParams();
                if (addCapLayoutParams != null) {
                    // The add-caption area is inset by the horizontal margin, with half of it on
                    // the left. For example, a full width of 3000 px and a margin of 40 px give a
                    // width of 2960 and a left margin of 20.
                    addCapLayoutParams.width = fullWidth - DensityUtils.getHorizontalMargin(getContext());
                    addCapLayoutParams.leftMargin = DensityUtils.getHorizontalMargin(getContext()) / 2;
                    addCapLayout.setLayoutParams(addCapLayoutParams);
                }
            }
        });
        View compatView = findViewById(R.id.track_click_area);
        compatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.getInstance().post(50);
            }
        });
        // 选择视频逻辑
        chooseVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a current edit. The route receives the edit id cast to
                // int and the index at which the video track would insert the new clip.
                if (CaptionEditStore.getInstance().getClipEditInfo() != null) {
                    final Map<String, Object> mapData = new HashMap<>();
                    mapData.put("open_choose_video", 4);
                    mapData.put("edit_id", (int) CaptionEditStore.getInstance().getClipEditInfo().getId());
                    mapData.put("add_index", videoContent.getAddIndex());
                    RouteHelper.navigateWithObjectParams(
                            "/module_choose/ChooseVideoActivity",
                            mapData
                    );
                    wordCardEditView.selectIndex(-1, true);// 取消选择词卡
                }
            }
        });
        captionIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转
                long time = getUnlockStartTime();
                // Converts milliseconds to pixels as ms * pixelWidthUnit / timeInterval, in long
                // arithmetic, the same way updateProgress does.
                int position = (int) (time * pixelWidthUnit / timeInterval);
                horizontalScrollView.scrollTo(position, 0);
                hideCaptionIcon();
            }
        });

        wordEffectLineView.setOnDragScrollListener(new WordEffectLineView.OnDragScrollListener() {
            @Override
            public void onScrollStateChanged(int dragState) {
                // Copies the word effect track's drag state. Any value other than 1 or 2 ends a
                // drag and re-arms the one-time event posted in onScrollTo.
                BlueEditView.this.dragState = dragState;
                if (BlueEditView.this.dragState != 1 && BlueEditView.this.dragState != 2) {
                    // 不处在拖动状态
                    dragActive = false;
                }
            }

            @Override
            public void onScrollTo(long position) {
                // Scroll requests from the word effect track are followed only during a drag.
                // Event 8 is posted once, at the first request of each drag, and every request
                // then moves all tracks through updateProgress.
                if (BlueEditView.this.dragState == 1 || BlueEditView.this.dragState == 2) {
                    if (!dragActive) {
                        EventPoster.getInstance().post(8);
                        dragActive = true;
                    }
                    BlueEditView.this.updateProgress(position);
                }
            }
        });

        wordEffectLineView.setOnCaptionHandlerListener(new WordEffectLineView.OnCaptionHandlerListener() {
            @Override
            public void update() {
            }

            @Override
            public void onCaptionRemoved(int handlerIndex) {
                if (captionLineView != null) {
                    // A removed handler selects the same handler index on the caption line, then
                    // events 76 and 68 are posted in that order.
                    captionLineView.selectHandlerItem(handlerIndex);
                    EventPoster.getInstance().post(76);
                    EventPoster.getInstance().post(68);
                }
            }
        });

        // 初始化缩放手势检测器
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous event, so multiplying it in gives
                // the total spread since the last applied step.
                float scaleFactor = detector.getScaleFactor();
                // 累计缩放值
                pinchScale *= scaleFactor;

                // 根据累计缩放值判断缩放等级
                if (pinchScale > 1.0f + scaleThreshold) {
                    if (canZoomOut()) {
                        zoomPending = true;// 标记手势中发生了缩小
                        zoomOutInternal();
                        pinchScale = 1.0f;
                    }
                } else if (pinchScale < 1.0f - scaleThreshold) {
                    if (canZoomIn()) {
                        // Through setZoomLevel, this step converts pendingScrollTime at the new
                        // interval and scrolls there, so the time captured at onScaleBegin keeps
                        // its scroll position.
                        zoomIn();
                        pinchScale = 1.0f;
                    }
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Scroll and interval are captured before any step, so every later conversion
                // starts from the state before the gesture.
                scaling = true;
                pinchScale = 1.0f;
                zoomPending = false;
                // 保存当前滚动位置和缩放状态
                savedScrollX = horizontalScrollView.getScrollX();
                savedTimeInterval = timeInterval;
                // 计算当前可见的起始时间
                pendingScrollTime = (long) ((float) (horizontalScrollView.getScrollX() * timeInterval) / pixelWidthUnit);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (videoContent != null) {
                    // Thumbnails are reloaded once, after the gesture, rather than at each step.
                    videoContent.reloadClipThumbs();
                }
                if (!zoomPending) {
                    // scaling must be cleared before updateProgress, because updateProgress
                    // returns at once while it is true.
                    scaling = false;
                    pinchScale = 1.0f;
                    // 缩放时需要更新ScrollX
                    BlueEditView.this.updateProgress(pendingPosition);
                    pendingScrollTime = -1;
                } else {
                    scaling = false;
                    pinchScale = 1.0f;
                    // 按新的时间间隔换算缩放前的滚动位置
                    if (savedScrollX >= 0 && savedTimeInterval > 0) {
                        // Scales the old offset by the ratio of the two intervals, so 600 px at
                        // 2000 ms becomes 1200 px at 1000 ms. Double arithmetic keeps the product
                        // from overflowing int. The scroll is posted to the scroll view, so it
                        // runs after this callback returns.
                        final int targetScroll = (int) ((double) savedScrollX * savedTimeInterval / BlueEditView.this.timeInterval);
                        horizontalScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalScrollView.scrollTo(targetScroll, 0);
                            }
                        });
                    }
                    // 清理待处理状态
                    pendingScrollTime = -1;
                    savedScrollX = -1;
                    savedTimeInterval = -1;
                }
            }
        });

        // 监听 mini_view 高度变化，动态调整 chooseVideoButton 位置
        miniView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so that the first layout pass always positions the button.
            int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                int currentHeight = miniView.getHeight();
                if (currentHeight != lastHeight) {
                    // 高度发生变化
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) chooseVideoButton.getLayoutParams();
                    // The choose-video button sits 18 dp plus the mini view's current height from
                    // the top and 12 dp from the end, so it follows the mini view as it grows or
                    // shrinks.
                    params.setMargins(0, DensityUtils.dp2px(18) + currentHeight, DensityUtils.dp2px(12), 0);
                    chooseVideoButton.setLayoutParams(params);
                    lastHeight = currentHeight;
                }
            }
        });
    }

    /**
     * 从快照恢复各轨道数据并刷新所有子视图 / Restore all track data from snapshot and refresh all sub-views
     *
     * @param snapShot 快照对象（可能只包含部分轨道的序列化数据）/ Snapshot object (may contain only serialized data for some tracks)
     */
    public void restoreSnapshot(ClipEditInfoSnapShot snapShot) {
        // An empty string in a snapshot field means that track was not captured, and that track is
        // left as it is. The edit info from the store is changed in place.
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (snapShot == null) {
            return;
        }
        boolean flag = false;
        // 恢复视频轨道并检测视频时长是否变化
        if (!TextUtils.isEmpty(snapShot.getVideo())) {
            // The duration is read before and after the refresh. A change sets flag, which forces
            // a word card reload even when the snapshot holds no word card data.
            long duration = editInfo.getVideoDuration();
            editInfo.getVideo().refreshFromSnapshot(snapShot.getVideo());
            // rebuildTimeline uses the current interval, so the restored clips match the present
            // zoom.
            videoContent.rebuildTimeline(timeInterval);
            if(duration != editInfo.getVideoDuration()) {
                flag = true;
            }
        }
       // 恢复音频轨道
        if (!TextUtils.isEmpty(snapShot.getAudio())) {
            editInfo.getAudio().refreshFromSnapshot(snapShot.getAudio());
            audioEditView.setClips(editInfo.getAudio().getTracks(), timeInterval);
        }
       // 如果视频时长变化或词卡数据变化，刷新词卡视图
        if (flag || !TextUtils.isEmpty(snapShot.getWordCard())) {
            wordCardEditView.setWordCardData(CaptionEditStore.getInstance().getClipEditInfo());
        }
        // 刷新字幕轨道
        captionLineView.refreshData();
        captionLineView.restoreSnapshot(snapShot);
       // 刷新特效轨道
        List<CaptionItemModel> effects = snapShot.getCaptionItems();
        // The word effect track reloads only when the snapshot holds at least one caption item; a
        // null or empty list skips it.
        if (effects != null && !effects.isEmpty()) {
            wordEffectLineView.refreshData();
        }
       // 恢复并刷新 B-roll 轨道
        List<GarrevoItemInfo> brolls = snapShot.getBrolls();
        // A null list leaves the B-roll track as it is. An empty list clears it. The list is
        // stored on the edit info before garrevoLineView.refresh() runs.
        if (brolls != null) {
            editInfo.setBrolls(brolls);
            // Once the list is stored, the track reloads from the edit info. setGarrevoItems then
            // passes the same list and refreshes the video track's Garrevo views.
            garrevoLineView.reloadItems();
            setGarrevoItems(brolls);
        }
    }

    public int getAddIndex() {
        return videoContent.getAddIndex();
    }

    public void setOnScrollChangeListener(CustomHorizontalScrollView.OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public void selectCaption(int index) {
        if (captionLineView != null) {
            captionLineView.selectCaption(index);
        }
    }

    public void setAddCap(LinearLayout addCap) {
        captionLineView.setLoadCapView(addCap);
    }

    /**
     * 缩放等级增加一级 / Zoom in one level
     */
    public void zoomIn() {
        // A higher level picks a longer interval, so fewer pixels per ms, and the call goes
        // through the 80 ms throttle.
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    public void setGarrevoItems(List<GarrevoItemInfo> brolls) {
        garrevoLineView.setItems(brolls);
        // The video track's Garrevo views are refreshed as shown only while the Garrevo track is
        // visible.
        videoContent.refreshGarrevoViews(garrevoLineView.getVisibility() == VISIBLE);
    }

    /**
     * 缩放等级减少一级 / Zoom out one level
     */
    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    public boolean canZoomIn() {
        return zoomLevel < maxZoomLevel;
    }

    public boolean canZoomOut() {
        return zoomLevel > minZoomLevel;
    }

    /**
     * 手势缩放场景的缩减缩放等级
     */
    public final void zoomOutInternal() {
        // Called from onScale. It skips the throttle and the pendingScrollTime scroll, and leaves
        // the scroll restore to onScaleEnd.
        if (canZoomOut()) {
            setZoomLevelInternal(zoomLevel - 1);
        }
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * 设置缩放等级（带节流保护，80ms 内忽略重复调用）/ Sets zoom level with throttle protection (ignores repeated calls within 80ms)
     *
     * @param level 目标缩放等级 / Target zoom level
     */
    public void setZoomLevel(int level) {
        long now = System.currentTimeMillis();
        // Rejected calls do not move the stamp, so calls at 0, 50 and 90 ms apply at 0 and 90. A
        // call that passes the throttle stamps the time before clamping, so even a no-op call at
        // the end of the range blocks the next 80 ms.
        if (now - lastZoomTime < zoomThrottleMillis) return;
        lastZoomTime = now;

        // 确保缩放等级在有效范围内 / Ensure zoom level is within valid range
        level = Math.max(minZoomLevel, Math.min(maxZoomLevel, level));
        if (level == zoomLevel) return;

        zoomLevel = level;
        // 更新时间轴缩放 / Update timeline zoom
        if (timelineView != null) {
            timelineView.setTimeInterval(zoomIntervals[zoomLevel]);
            timelineView.setZoomFactor(getZoomFactor(zoomLevel));
        }

        // 从缩放等级数组读取实际间隔值 / Read actual interval value from zoom level array
        int newInterval = (int) zoomIntervals[zoomLevel];
        timeInterval = newInterval;
        // 通知时间间隔变化 / Notify the time interval change
        EventPoster.getInstance().postIntEvent(151, newInterval);
        LogUtils.d("setZoomLevel", "" + newInterval);
        applyTimeInterval(newInterval);
        // 缩放手势开始时记录的时间点，按新的间隔换算滚动位置
        long scrollTime = pendingScrollTime;
        if (scrollTime >= 0) {
            // Converts the gesture's start time back to pixels at the new interval: 30000 ms with
            // a pixelWidthUnit of 60 at 1000 ms gives 1800 px. Outside a gesture the value is -1,
            // so button zooms keep the current scrollX.
            int scrollX = (int) ((float) (scrollTime * pixelWidthUnit) / newInterval);
            horizontalScrollView.scrollTo(scrollX, 0);
        }
    }

    /**
     * 设置缩放等级（手势专用，不带节流）。
     */
    private void setZoomLevelInternal(int level) {
        // Same steps as setZoomLevel, but with no throttle, no log and no pendingScrollTime
        // scroll.
        level = Math.max(minZoomLevel, Math.min(maxZoomLevel, level));
        if (level == zoomLevel) return;

        zoomLevel = level;
        if (timelineView != null) {
            timelineView.setTimeInterval(zoomIntervals[zoomLevel]);
            timelineView.setZoomFactor(getZoomFactor(zoomLevel));
        }

        int newInterval = (int) zoomIntervals[zoomLevel];
        timeInterval = newInterval;
        EventPoster.getInstance().postIntEvent(151, newInterval);
        applyTimeInterval(newInterval);
    }

    // 等级 0~4 逐级减小缩放因子，其余等级为 1
    public final float getZoomFactor(int level) {
        // Levels 0 to 4 return 2.0, 1.8, 1.6, 1.4 and 1.2. Levels 5 to 8, and any out-of-range
        // value, return 1.0.
        if (level < 0 || level > 4) {
            return 1.0f;
        }
        return 2.0f - level * 0.2f;
    }

    /**
     * 缩放等级改变时，将新的时间间隔同步到所有子视图 / Propagate new time interval to all sub-views when zoom level changes
     *
     * @param newInterval 新的时间间隔（毫秒）/ New time interval (ms)
     */
    public final void applyTimeInterval(int newInterval) {
        // Most tracks are updated only when both the view and the edit info exist. The caption
        // track needs only its view, and the word effect track takes the interval regardless.
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // 更新迷你视图 / Update mini view
        if (miniView != null && editInfo != null) {
            miniView.setTimeInterval(newInterval);
        }

        // 更新视频轨道 / Update video track
        if (videoContent != null && editInfo != null) {
            videoContent.updateTimeInterval(newInterval);
        }

        // 更新音频轨道编辑视图 / Update audio track editing view
        if (audioEditView != null && editInfo != null && editInfo.getAudio() != null) {
            audioEditView.setClips(editInfo.getAudio().getTracks(), newInterval);
        }

        // 更新字幕轨道编辑视图 / Update caption track editing view
        if (captionLineView != null) {
            captionLineView.setTimeInterval(newInterval);
        }

        // 更新词卡编辑视图 / Update word card editing view
        if (wordCardEditView != null && editInfo != null) {
            // Writing the interval as the edit's time scale lets initData restore this zoom level
            // later. The word card track then reloads from the store at that scale.
            editInfo.setTimeScale(newInterval);
            wordCardEditView.setWordCardData(CaptionEditStore.getInstance().getClipEditInfo());
        }

        if(garrevoLineView != null) {
            if(editInfo != null) {
                // garrevo
                garrevoLineView.setEditInfo(newInterval);
            }
        }
        wordEffectLineView.setData(newInterval);
    }

    public CustomHorizontalScrollView getHorizontalScrollView() {
        return horizontalScrollView;
    }

    public void resetCaptionLine() {
        captionLineView.reset();
    }

    public void refreshCaptionView() {
        captionLineView.refreshView();
    }

    public List<WordEffectItem> getWordEffectList() {
        return wordEffectLineView.getWordEffectList();
    }

    public void refreshWordEffects() {
        wordEffectLineView.refreshData();
    }

    public void refreshWordEffectList() {
        wordEffectLineView.refreshWords();
    }

    public void resetWordEffects() {
        wordEffectLineView.reloadWords();
    }

    public void setCaptionEmoji(String emoji, String hexCode) {
        if (captionLineView != null) {
            captionLineView.setEmoji(emoji, hexCode);
        }
    }

    public long getUnlockStartTime() {
        return captionLineView.getUnlockStartTime();
    }

    /**
     * A removed video range updates both the caption range and the word cards, so the two tracks
     * shift together.
     */
    public void updateCaptionRange(long start, long end) {
        captionLineView.updateRange(start, end);
        wordCardEditView.onVideoDeleted(start, end);
    }

    public void setCaptionGif(Media media, GPHContentType gphContentType) {
        if (captionLineView != null) {
            captionLineView.setGif(media, gphContentType);
        }
    }

    /**
     * A trim drag is passed with identical arguments to the caption track and to the word card
     * track.
     */
    public void onDragTransfer(int dragType, int scrollX, long start, long end, long difference) {
        captionLineView.onDragTransfer(dragType, scrollX, start, end, difference);
        wordCardEditView.onVideoTrim(dragType, scrollX, start, end, difference);
    }

    // 拖拽结束

    public void onDragRangeEnd(long start, long end) {
        // At drag end the caption track receives the final range, while the word card track is
        // only re-laid out.
        captionLineView.onDragRangeEnd(start, end);
        wordCardEditView.requestLayout();
    }

    public void setEffectId(long effectId) {
        // The effect chosen in the editor's effect lists becomes the project's effect (its config loaded from the
        // downloaded package), as the recognition panel's choice does (event 99); 0 is "no effect".
        if (effectId == 0) {
            CaptionEffectUtils.updateEffectConfig(getContext(), null);
        } else {
            EffectManager.getInstance().selectEffect(effectId);
            CaptionEffectUtils.updateEffectConfig(getContext(), EffectManager.getInstance().getEffectConfig(effectId));
        }
        captionLineView.setEffectId(effectId);
    }

    public boolean isCaptionLineReady() {
        return captionLineView.isReady();
    }

    public void clearCaptionSelection() {
        captionLineView.setClick(-1);
    }

    public void refreshCaptionItems() {
        if (captionLineView != null) {
            captionLineView.refreshItems();
        }
    }

    public void setGarrevoMaskVisible(boolean visible) {
        videoContent.setGarrevoMaskVisible(visible);
    }

    /**
     * 获取字幕距离时间最近的 item
     */
    public CaptionItemModel getPointToCaptionItem() {
        return captionLineView.getPointToCaptionItem();
    }

    public void setState(int state) {
        captionLineView.setState(state);
    }

    public void clearGarrevoSelection() {
        garrevoLineView.setClick(-1);
    }

    public long getRecoDuration() {
        if (captionLineView != null) {
            return captionLineView.getRecoDuration();
        }
        // Returns 0 when the caption track is absent.
        return 0;
    }

    // 更新字幕加载

    public void updateCaptionLoading(boolean isShow, int index) {
        captionLineView.updateLoading(isShow, index);
    }

    public void loadWaveform(String path, String pcmPath) {
        if (captionLineView != null) {
            captionLineView.loadWaveform(path, pcmPath);
        }
    }

    public void clearAudioSelection() {
        audioEditView.setClick(-1);
    }

    public void clearWordCardSelection() {
        wordCardEditView.selectIndex(-1, true);
    }

    public void updateWordCardItem(WordCardTrackInfo.WordCardItemInfo wordCardItemInfo) {
        if (wordCardEditView != null) {
            wordCardEditView.selectClip(wordCardItemInfo);
        }
    }

    public void showCaptionLineOnly() {
        captionLineView.setVisibility(View.VISIBLE);
        wordEffectLineView.setVisibility(View.GONE);
    }

    public void updateVideoRange(int handlerType, long inItemStartInTotalTime) {
        // The refresh is posted to the video track, so it runs after the current call returns.
        videoContent.post(new Runnable() {
            @Override
            public void run() {
                videoContent.refreshClipViews();
            }
        });
    }

    /**
     * 取消其它的选中
     */
    public void setSelectedItem(int type, boolean isClicked) {
        // A click on type 1 or 8 selects on the video track, and a click on type 2 clears the
        // audio selection; other types do nothing. A non-click clears the video, audio, caption
        // and word card selections.
        if (isClicked) {
            switch (type) {
                case 1:
                case 8:// 视频选中
                    videoContent.refreshSelection(true);
                    break;
                case 2:// 音频选中
                    audioEditView.setClick(-1);
                    break;
            }
        } else {
            videoContent.refreshSelection(false);
            clearAudioSelection();
            clearCaptionSelection();
            clearWordCardSelection();
        }

    }

    public void resetVideoSelection() {
        // Messages are switched off around the refresh so that clearing the selection sends none.
        // They are switched back on afterwards in every case.
        videoContent.setSendMsg(false);
        videoContent.refreshSelection(false);
        videoContent.setSendMsg(true);
    }

    public void refreshCaptionList(boolean autoScrollToCurrent) {

        // Caption data is reloaded only when the store has caption info, but the list refresh runs
        // either way.
        if (CaptionEditStore.getInstance().getCaptionInfo() != null) {
            captionLineView.refreshData();
        }

        captionLineView.refreshList(autoScrollToCurrent);
    }

    public void showAddPanel(boolean invokeToCurrent) {
        // 类型 2 的编辑显示主轨道面板，否则显示字幕面板
        if (CaptionEditStore.getInstance().getClipEditInfo() != null && CaptionEditStore.getInstance().getClipEditInfo().getType() == 2) {
            updateMainPanel();
        } else {
            showCaptionPanel(invokeToCurrent, false);
        }

    }

    /**
     * Mini view types set by the panels are 0 for caption, 1 for secondary, 2 for main and 3 for
     * Garrevo; showWordEffectPanel leaves the type unchanged.
     */
    public void showMainPanel() {
        captionIconLayout.setVisibility(View.GONE);
        captionLineView.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.VISIBLE);
        garrevoLineView.setVisibility(View.GONE);
        videoContent.refreshSelection(false);
        captionLineView.setCanShowLoadView(false);
        addCapLayout.setVisibility(View.GONE);
        miniView.setCurrentType(2);
    }

    public void showCaptionPanel(boolean invokeToCurrent, boolean openSelectVideoActivity) {
        if (invokeToCurrent) {
            captionLineView.showAddView();
        } else {
            captionLineView.hideAddView();
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) captionIconLayout.getLayoutParams();
        // The caption icon is placed 72 dp from the top. It is shown again only if it was marked
        // shown and the edit is free-limited; otherwise its visibility stays as it was.
        layoutParams.setMargins(0, DensityUtils.dp2px(72), 0, 0);
        captionIconLayout.setLayoutParams(layoutParams);
        if (CaptionEditStore.getInstance().getClipEditInfo() != null && CaptionEditStore.getInstance().getClipEditInfo().isFreeLimit() && captionIconShown) {
            captionIconLayout.setVisibility(View.VISIBLE);
        }
        captionLineView.setVisibility(View.VISIBLE);
        mainScrollView.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        garrevoLineView.setVisibility(View.GONE);
        wordEffectLineView.setVisibility(View.GONE);
        // The video selection follows openSelectVideoActivity, and the Garrevo mask is turned off.
        videoContent.refreshSelection(openSelectVideoActivity);
        captionLineView.setCanShowLoadView(true);
        setGarrevoMaskVisible(false);
        miniView.setCurrentType(0);
    }

    public void showCaptionIcon() {
        // Guarded by the flag, so repeated calls do no repeated work. The lock badge is hidden for
        // VIP users and shown for everyone else.
        if (!captionIconShown) {
            captionIconShown = true;
            captionIconLayout.setVisibility(View.VISIBLE);
            if (ProUserManager.getInstance().isVip()) {
                captionIconLayout.findViewById(R.id.lock_icon).setVisibility(View.GONE);
            } else {
                captionIconLayout.findViewById(R.id.lock_icon).setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideCaptionIcon() {
        if (captionIconShown) {
            captionIconShown = false;
            captionIconLayout.setVisibility(View.GONE);
        }
    }

    public void showWordEffectPanel() {
        captionLineView.hideAddView();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) captionIconLayout.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(72), 0, 0);
        captionIconLayout.setLayoutParams(layoutParams);
        if (CaptionEditStore.getInstance().getClipEditInfo() != null && CaptionEditStore.getInstance().getClipEditInfo().isFreeLimit() && captionIconShown) {
            captionIconLayout.setVisibility(View.VISIBLE);
        }
        captionLineView.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        garrevoLineView.setVisibility(View.GONE);
        wordEffectLineView.setVisibility(View.VISIBLE);
        // The layout is requested right after the word effect track becomes visible, so it is
        // measured at once.
        wordEffectLineView.requestLayout();
        videoContent.refreshSelection(false);
        captionLineView.setCanShowLoadView(true);
        setGarrevoMaskVisible(false);
    }

    public void showSecondaryPanel() {
        captionIconLayout.setVisibility(View.GONE);
        captionLineView.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.VISIBLE);
        mainScrollView.setVisibility(View.GONE);
        garrevoLineView.setVisibility(View.GONE);
        videoContent.refreshSelection(false);
        captionLineView.setCanShowLoadView(false);
        addCapLayout.setVisibility(View.GONE);
        miniView.setCurrentType(1);
    }

    /**
     * Leaves addCapLayout, wordEffectLineView and the video selection as they are, and turns the
     * Garrevo mask on.
     */
    public void showGarrevoPanel() {
        captionIconLayout.setVisibility(View.GONE);
        captionLineView.setVisibility(View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        mainScrollView.setVisibility(View.GONE);
        garrevoLineView.setVisibility(View.VISIBLE);
        captionLineView.setCanShowLoadView(false);
        setGarrevoMaskVisible(true);
        miniView.setCurrentType(3);
    }

    public void refreshAudio() {
        audioEditView.updateItemCount();
    }

    public void refreshWordCards() {
        if (wordCardEditView != null) {
            wordCardEditView.setWordCardData(CaptionEditStore.getInstance().getClipEditInfo());
        }
    }

    private static void onCaptionLineClick(View v) {
        EventPoster.getInstance().post(50);
    }

    private void onAddCapClick(View v) {
        // Posts event 7 and hides the add-caption area; addManualCaption reuses this path.
        EventPoster.getInstance().post(7);
        addCapLayout.setVisibility(View.GONE);
    }

    /**
     * 用当前编辑信息初始化各轨道数据 / Initializes all tracks from the current edit info
     */
    public void initData() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        // A stored time scale of 0 keeps the current interval. A non-zero scale always becomes
        // timeInterval, but the level and the ruler change only when the scale equals a table
        // entry: 1000 sets level 5, while 1500 leaves them as they were.
        if (editInfo != null && editInfo.getTimeScale() != 0) {
            timeInterval = editInfo.getTimeScale();
            for (int i = 0; i < zoomIntervals.length; i++) {
                if (zoomIntervals[i] == timeInterval) {
                    zoomLevel = i;
                    timelineView.setTimeInterval(zoomIntervals[i]);
                    timelineView.setZoomFactor(getZoomFactor(i));
                    break;
                }
            }
        }
        // Type 2 edits hide the ruler and the choose-video button and open the main panel before
        // the tracks load.
        if (editInfo != null && editInfo.getType() == 2) {
            timelineView.setVisibility(View.GONE);
            chooseVideoButton.setVisibility(View.GONE);
            showMainPanel();
            updateMainPanel();
        }
        miniView.refresh();
        // Every track then loads at timeInterval, with no event 151 posted, unlike a zoom change.
        videoContent.setData(timeInterval);
        audioEditView.setClips(CaptionEditStore.getInstance().getAudioTracks(), timeInterval);
        wordCardEditView.setWordCardData(CaptionEditStore.getInstance().getClipEditInfo());
        captionLineView.refreshData();
        garrevoLineView.reloadItems();
        wordEffectLineView.setData(timeInterval);
        timelineView.setDuration(editInfo.getDuration());
    }

    // 是否存在含片段的音频轨道
    public final boolean hasAudioTracks() {
        List<ClipInfo> audioTracks = CaptionEditStore.getInstance().getAudioTracks();
        if (audioTracks != null) {
            // Returns true only if some audio track holds at least one clip. A missing list, or
            // tracks that are all empty, give false.
            for (ClipInfo clipInfo : audioTracks) {
                if (clipInfo.getTracks() != null && !clipInfo.getTracks().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    // 有音频轨道时显示主轨道，否则显示添加字幕按钮区域
    public void updateMainPanel() {
        boolean show = hasAudioTracks();
        addCapLayout.setVisibility(show ? View.GONE: View.VISIBLE);
        mainScrollView.setVisibility(show ? View.VISIBLE: View.GONE);
        secondaryScrollView.setVisibility(View.GONE);
        miniView.setCurrentType(2);
    }

    // 同步滚动位置
    @Override
    public void onScroll(float offset, int type) {
        // Tracks follow the offset only when the video track exists. The word effect track is
        // skipped while its own drag, state 1 or 2, drives the scroll, so it does not get its own
        // movement back.
        if (videoContent != null) {
            videoContent.onScroll(offset, type);
            audioEditView.onScroll(offset, type);
            captionLineView.onScroll(offset, type);
            wordCardEditView.onScroll(offset, type);
            garrevoLineView.onScroll(offset, type);
            // 特效轨道正在拖拽时不同步
            if (this.dragState != 1 && this.dragState != 2) {
                wordEffectLineView.onScroll(offset, type);
            }
        }
    }

    public void setClipOrderId(long orderId) {
        captionLineView.setClipOrderId(orderId);
    }

    public void updateTimelineDuration(long totalDuration) {
        timelineView.setDuration(totalDuration);
    }

    public void setTimelineDuration(long totalDuration) {
        if (timelineView != null) {
            timelineView.setDuration(totalDuration);
        }
    }

    // scrollview 通过时间计算
    public void updateProgress(long currentProgressMills) {
        // Ignored during a pinch; onScaleEnd applies pendingPosition instead.
        if(scaling) return;
        LogUtils.d("updateProgress", "" + timeInterval);
        // Long arithmetic, then truncation: 30000 ms with a pixelWidthUnit of 60 at 2000 ms gives
        // 900 px, and 30010 ms also gives 900.
        int offset = (int) (currentProgressMills * pixelWidthUnit / timeInterval);
        horizontalScrollView.scrollTo(offset, 0);
        // 调试
        LogUtils.d("updateProgress", timelineView.getWidth() + "   " + videoContent.getWidth());
        LogUtils.d("updateProgress", "timeLineView宽度=" + timelineView.getWidth() + ", mVideoLine宽度=" + videoContent.getWidth());
    }

    public void resetScroll() {
        if (horizontalScrollView != null) {
            horizontalScrollView.scrollTo(0, 0);
        }
    }

    public int getViewScrollX() {
        return horizontalScrollView.getScrollX();
    }

    /**
     * 在 onLayout 中处理 RTL（从右到左）布局模式的适配 / Handles RTL layout mode adaptation in onLayout
     * 在 RTL 模式下：
     * - 将水平滚动视图的 X 轴方向翻转（scaleX=-1），使滚动方向与视觉方向一致
     * - 递归镜像所有子视图，使文本和箭头等在 RTL 语境下正确显示
     */
    public final void checkRtlLayout() {
        // Runs on every layout pass. setScaleX assigns rather than multiplies, so repeating the
        // flip leaves the views mirrored instead of toggling them back.
        int direction = getLayoutDirection();

        boolean rtl = direction == View.LAYOUT_DIRECTION_RTL;

        LogUtils.d(tag, "checkHandleRtl: " + rtl);

        if (rtl) {
            // The scroll view is flipped and forced to LTR, so its content runs from the visual
            // right. mirrorView then flips each leaf view again, so text and icons read normally
            // inside the flipped container.
            horizontalScrollView.setScaleX(-1f);
            horizontalScrollView.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            mirrorView(horizontalScrollView);
        }
    }

    /**
     * 在 onMeasure 中根据 widthSize 统一设置所有子 View 的 itemOffset（对称偏移量）/ Uniformly sets itemOffset (symmetric offset) for all child views based on widthSize in onMeasure
     * 遍历所有子 View，统一 measure / Iterates all child views and measures uniformly
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.d("WaveformDebug", "BlueEditView.onMeasure: " +
                "modeW=" + MeasureSpec.getMode(widthMeasureSpec) +
                ", sizeW=" + MeasureSpec.getSize(widthMeasureSpec) +
                ", modeH=" + MeasureSpec.getMode(heightMeasureSpec) +
                ", sizeH=" + MeasureSpec.getSize(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量后的实际尺寸
        LogUtils.d("WaveformDebug", "BlueEditView.onMeasure: measuredW=" + getMeasuredWidth() +
                ", measuredH=" + getMeasuredHeight());

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Offsets are set only for an exact width. For example, 1080 px with 24 px padding on both
        // sides gives 516 px, which every track receives and the ruler takes as its start offset.
        if (widthMode == MeasureSpec.EXACTLY) {
            // widthOffset为居中偏移量 / widthOffset is the centering offset
            int widthOffset = (widthSize - getPaddingStart() - getPaddingEnd()) / 2;
            miniView.setOffSet(widthOffset);
            videoContent.setOffSet(widthOffset);
            audioEditView.setOffSet(widthOffset);
            wordCardEditView.setOffSet(widthOffset);
            captionLineView.setOffSet(widthOffset);
            garrevoLineView.setOffSet(widthOffset);
            timelineView.setStartOffSet(widthOffset);
        }

        // Every child is measured again with this view's own specs after the ConstraintLayout
        // pass, so the offsets set above are already in place when the children measure.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 递归镜像视图（用于 RTL 布局适配）。
     */
    public final void mirrorView(View view) {
        // Only leaf views are flipped; groups are walked but keep their scale.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                mirrorView(group.getChildAt(i));
            }
        } else {
            view.setScaleX(-1f);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtils.d("WaveformDebug", "BlueEditView.onLayout: " +
                "changed=" + changed +
                ", l=" + left + ", t=" + top + ", r=" + right + ", b=" + bottom);

        super.onLayout(changed, left, top, right, bottom);

        LogUtils.d("WaveformDebug", "BlueEditView.onLayout: width=" + getWidth() +
                ", height=" + getHeight());

        // RTL handling runs after layout, when the resolved layout direction is available.
        checkRtlLayout();
    }

    // ====== 多指手势缩放 / Multi-touch Pinch Scaling ======
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当检测到多指操作时拦截事件，交给 pinch zoom 逻辑处理 / Intercept events when multi-touch is detected, delegate to pinch zoom logic
        if (ev.getPointerCount() > 1) {
            // Once a second finger is down, the event stream is taken from the child tracks, and
            // the rest of the gesture comes to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //把事件传递给 ScaleGestureDetector
        if (event.getPointerCount() > 1 && scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
            EventPoster.getInstance().post(8);
            return true;
        }
        return super.onTouchEvent(event);
    }

    // 手势事件执行完毕之前先记录当前的位置
    public void setPendingPosition(long position) {
        pendingPosition = position;
    }

    public void applyHandleModel(HandleModel handleModel) {
        // Dispatch by handle type: 1, 5 and 8 go to the video track, 2 to audio, 3 to caption, 4
        // to word card, 6 to Garrevo and 7 to word effect. Any other type is ignored.
        if (handleModel.getType() == 1 || handleModel.getType() == 5 || handleModel.getType() == 8) {
            videoContent.onHandleItemClick(handleModel);
        } else if (handleModel.getType() == 2) {
            // Audio
            audioEditView.handleOperation(handleModel);
        } else if (handleModel.getType() == 3) {
            captionLineView.applyHandle(handleModel);
        } else if (handleModel.getType() == 4) {
            wordCardEditView.onNavigationAction(handleModel);
        } else if (handleModel.getType() == 6) {
            garrevoLineView.handleAction(handleModel);
        } else if (handleModel.getType() == 7) {
            wordEffectLineView.onHandleClick(handleModel);
        }

    }

    /**
     * 增加音频片段 / Add audio clip
     *
     * @param path              音频文件路径 / Audio file path
     * @param time              音频时长 / Audio duration
     * @param position          在总时长中的起始位置 / Start position in total time
     * @param isBackgroundMusic 是否为背景音乐 / Whether it is background music
     * @param name              显示名称 / Display name
     * @param type              为 0 时片段类型为 2，否则为 4 / Clip type 2 when 0, otherwise 4
     * @return 是否添加成功 / Whether the clip was added
     */
    public boolean addAudioClip(String path, long time, long position, boolean isBackgroundMusic, String name, int type) {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getClipEditInfo();
        long totalDuration = CaptionEditStore.getInstance().getTotalDuration();
        // Nothing is added without a current edit.
        if(clipEditInfo == null) return false;
        List<ClipItemInfo> clipItems = null;
        List<ClipInfo> audioClips = clipEditInfo.getAudio().getTracks();

        // 找到第一个空轨道，或能容纳该片段的空隙所在的轨道
        for(ClipInfo clipInfo : audioClips) {
            List<ClipItemInfo> list = clipInfo.getTracks();
            if(list.isEmpty()) {
                clipItems = list;
                break;
            }
            boolean flag = position + time < list.get(0).getCurrentStartInTotalTime();
            for(int i = 0 ; i < list.size(); i++) {
                ClipItemInfo itemInfo = list.get(i);
                // An item's end is its start plus its trimmed length, clipEnd minus clipStart.
                if(itemInfo.getCurrentStartInTotalTime() + (itemInfo.getClipEndTime() - itemInfo.getClipStartTime())  < position) {
                    if(i == list.size() - 1 || position + time < list.get(i + 1).getCurrentStartInTotalTime()) {
                        flag = true;
                        break;
                    }
                }
            }
            if(!flag) continue;
            clipItems = list;
            break;
        }

        // When no track fits, a toast is shown and nothing is added.
        if(clipItems == null) {
            ToastUtils.getInstance().showToast(R.string.no_audio_space);
            return false;
        }
        ClipItemInfo clipItem = new ClipItemInfo();
        clipItem.setType(type == 0 ? 2 : 4);
        clipItem.setFilePath(path);
        clipItem.setDuration(time);
        clipItem.setClipStartTime(0);
        // 超出总时长的部分被裁掉
        if(position < totalDuration && position + time > totalDuration) {
            clipItem.setClipEndTime(totalDuration - position);
        }else {
            clipItem.setClipEndTime(time);
        }
        // Background music gets volume 30, except in type 2 edits; every other case gets 100.
        clipItem.setVolume(isBackgroundMusic && clipEditInfo.getType() != 2 ? 30 : 100);
        clipItem.setCurrentStartInTotalTime(position);
        clipItem.setDisplayName(name);
        int insertIndex = 0;
        // Inserts after every item that starts at or before position, which keeps the track
        // ordered by start. A clip with an equal start goes after the existing item.
        while (insertIndex < clipItems.size() && clipItems.get(insertIndex).getCurrentStartInTotalTime() <= position) {
            insertIndex++;
        }
        clipItems.add(insertIndex, clipItem);
        // The track list was changed in place, so the audio view is only told that its item count
        // changed.
        audioEditView.updateItemCount();

        return true;
    }

    public void refreshVideoContent() {
        videoContent.refreshClipViews();
    }

    public void updateVideoInterval() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getClipEditInfo();
        if (videoContent != null && editInfo != null) {
            // Reapplies the current interval to the video track only.
            videoContent.updateTimeInterval(timeInterval);
        }
    }

    public void reloadVideoContent() {
        videoContent.rebuildTimeline(0);
    }

    // 是否引导要单独记录
    public void scheduleGuideDisplay() {
        // Nothing is scheduled while the icon is missing or gone. Posting to the icon runs the
        // guide later, not inside the caller.
        if (captionIconLayout == null) return;
        if (captionIconLayout.getVisibility() == View.GONE) return;
        captionIconLayout.post(this::showUserGuide);
    }

    /**
     * 引导提示气泡 / User guidance tooltip popup
     */
    public final void showUserGuide() {
        Context context = getContext();
        // Returns without showing anything for a missing, finishing or destroyed activity context.
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }

        CaptionInfo model = CaptionEditStore.getInstance().getCaptionInfo();
        // The shown flag is stored per order id, using 0 when there is no caption info. It is
        // saved before the popup is built, so a failure below still counts as shown.
        String key = "key_has_shown_user_guide_reco_all_caption_" + (model != null ? model.getOrderId() : 0);
        boolean hasShown = PreferenceStore.getInstance().getBoolean(key);
        if (hasShown) return;
        PreferenceStore.getInstance().putBoolean(key, true);

        try {
            // 创建气泡布局 / Create bubble layout
            View popupView = LayoutInflater.from(context).inflate(R.layout.popup_caption_guide, null);
            // Measuring with an unspecified spec gives the popup's natural size, which the
            // placement below needs before the popup is shown.
            popupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            // Outside touches are enabled so a tap outside closes the popup, and a tap on the
            // bubble itself closes it through dismissPopup.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupView.setOnClickListener(view -> dismissPopup(popupWindow, view));

            int[] location = new int[2];
            captionIconLayout.getLocationOnScreen(location);
            LogUtils.d(tag, String.format(Locale.ENGLISH, "captionIcon locate at %d-%d, size %dx%d",
                        location[0], location[1], captionIconLayout.getWidth(), captionIconLayout.getHeight()));

            LogUtils.d(tag, String.format(Locale.ENGLISH, "PopupWindow decor view size %dx%d",
                        popupView.getMeasuredWidth(), popupView.getMeasuredHeight()));

            // The popup's right edge lines up with the icon's right edge, and its bottom sits 32
            // dp below the icon's top. For example, an icon at x 900 and 120 wide, a 400x200 popup
            // and 96 px for 32 dp at 3x density give x 620 and y equal to the icon top minus 104.
            popupWindow.showAtLocation(captionIconLayout, Gravity.NO_GRAVITY,
                    location[0] + captionIconLayout.getWidth() - popupView.getMeasuredWidth(),
                    location[1] - popupView.getMeasuredHeight() + DensityUtils.dp2px(32));
        } catch (Exception e) {
            // 防止 Activity 销毁或 Tab 切换导致异常 / Prevent exceptions from Activity destruction or tab switching
        }
    }

    public static void dismissPopup(PopupWindow finalPopupWindow, View v) {
        finalPopupWindow.dismiss();
    }

    public void setFreeLimitState(long duration) {
        // The video track gets the new free-time limit, the caption track refreshes its locked
        // state, and the icon is hidden.
        videoContent.setFreeTimeLimitState(duration);
        captionLineView.refreshFreeLimitState();
        hideCaptionIcon();
    }

    public void requestVideoLayout() {
        videoContent.requestLayout();
    }

    public void scrollCaptionTo(int index) {
        captionLineView.scrollToIndex(index);
    }

    public void setCaptionListUpdateListener(EditActivity.CaptionListUpdateListener listener) {
        if (captionLineView != null) {
            captionLineView.setOnCaptionListUpdateListener(listener);
        }
    }

    public void updateUnlockState() {
        // Unlock state is 1 for VIP users and 0 for everyone else, matched by the lock badge. Clip
        // views refresh afterwards in both cases.
        if (ProUserManager.getInstance().isVip()) {
            if (captionIconLayout != null) {
                captionIconLayout.findViewById(R.id.lock_icon).setVisibility(View.GONE);
            }
            captionLineView.setUnlockState(1);
        } else {
            if (captionIconLayout != null) {
                captionIconLayout.findViewById(R.id.lock_icon).setVisibility(View.VISIBLE);
            }
            captionLineView.setUnlockState(0);
        }
        videoContent.refreshClipViews();
    }

    public void renameSpeaker(String oldSpeaker, String newSpeaker) {
        captionLineView.renameSpeaker(oldSpeaker, newSpeaker);
    }

    // ---- Members the editor calls that the track had no form of ----

    /**
     * Captions arrived from recognition. An order with residue time (only part recognised) shows
     * the caption icon that jumps to the locked part.
     */
    public void refreshCaptions(boolean hasResidueTimeOrder) {
        // Captions are reloaded without scrolling to the current one, then the icon follows
        // hasResidueTimeOrder.
        refreshCaptionList(false);
        if (hasResidueTimeOrder) {
            showCaptionIcon();
        } else {
            hideCaptionIcon();
        }
    }

    /** The free limit is off: nothing is locked any more. */
    public void clearFreeLimitState() {
        hideCaptionIcon();
        captionLineView.refreshFreeLimitState();
        videoContent.refreshClipViews();
    }

    public void refreshTracks(boolean autoScrollToCurrent) {
        // initData reloads every track from the store and resyncs the zoom, then the caption list
        // refreshes with the caller's scroll choice.
        initData();
        captionLineView.refreshList(autoScrollToCurrent);
    }

    /** Video of end - start ms was inserted at start: later captions and word cards move. */
    public void insertRange(long start, long end) {
        captionLineView.onVideoInserted(start, end);
        wordCardEditView.onVideoInserted(start, end);
    }

    public void selectCaption(int index, boolean notify) {
        if (captionLineView != null) {
            captionLineView.selectCaption(index, notify);
        }
    }

    /** Ends a fling of the tracks where they are. */
    public void stopScroll() {
        horizontalScrollView.smoothScrollBy(0, 0);
    }

    /** Enabled selects the clip under the playhead; disabled clears the clip selection. */
    public void setSelectionEnabled(boolean enabled) {
        videoContent.refreshSelection(enabled);
    }

    public void addManualCaption() {
        onAddCapClick(addCapLayout);
    }

    public void addTextCaption() {
        wordCardEditView.onAddTextClicked();
    }

    /** Scrolls to the clip at index, offset by time ms into it. A negative index does nothing. */
    public void scrollToClip(int index, long time) {
        List<ClipItemInfo> clips = CaptionEditStore.getInstance().getCurrentTracks();
        // A null list or an index past the end also does nothing.
        if (index < 0 || clips == null || index >= clips.size()) return;
        long start = 0;
        for (int i = 0; i < index; i++) {
            // The start is the sum of the durations of the clips before index. Clips of 3000 and
            // 5000 ms with index 2 and time 500 scroll to 8500 ms.
            start += clips.get(i).getClipDuration();
        }
        updateProgress(start + time);
    }
}
