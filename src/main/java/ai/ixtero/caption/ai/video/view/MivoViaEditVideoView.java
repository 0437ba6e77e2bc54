/*
 * Shows a Meishe timeline preview of an edited video with captions and exports it to an MP4.
 * rebuildTimeline builds the timeline from the clips and audio tracks in the shared
 * CaptionEditStore, fits the live window to the view and plays its first 1000 µs. Playback,
 * seeking and the caption overlay are driven by callbacks on the shared NvsStreamingContext.
 * setEffectId and refreshEffect rewrite the caption template style in the store and regenerate ASS
 * effect text, which the caption view draws for each frame. Export runs as a chain: compileVideo →
 * addCaptionStickers → addWatermark → startCompile; afterwards the compile callbacks or
 * pauseEditing restore the preview size and remove what export added.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.effect.AssCaptionRenderer;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.effect.EffectAssGenerator;
import ai.ixtero.caption.comm.effect.common.CaptionEffectUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.EffectStyleModel;
import ai.ixtero.caption.comm.model.EffectWholeConfig;
import ai.ixtero.caption.comm.model.EmojiPosition;
import ai.ixtero.caption.comm.model.VideoRatio;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgShadow;
import ai.ixtero.caption.comm.model.caption.style.CaptionFgStrokeLayer;
import ai.ixtero.caption.comm.model.font.FontFamilyEntity;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.CacheFilePaths;
import ai.ixtero.caption.comm.utils.ExportUtils;
import ai.ixtero.caption.comm.utils.MediaUtils;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.utils.TimelineUtils;
import ai.ixtero.caption.comm.utils.UtilExtensionFunctionsKt;
import ai.ixtero.caption.edit.model.BitmapModel;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.Analytics;
import app.caption.rect.CaptionRectUtils;
import app.caption.sticker.CaptionStickerTask;
import app.AppContextHolder;
import app.events.EventPoster;
import app.main.AppConstants;
import cn.norvofen.caption.R;
import media.MediaScanner;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.PreferenceStore;

/**
 * Keeps little project data itself: captions, clips and edit sizes are read from and written back
 * to the CaptionEditStore singleton. The fields mostly cache sizes, the timeline and the objects
 * that export adds to it.
 */
public class MivoViaEditVideoView extends ConstraintLayout {

    private static final String TAG = "MivoViaEditVideoView";

    /**
     * Custom video fx that draws the ASS effect captions during export; changeEffectSize sets it
     * and clearEffectFx removes it.
     */
    private NvsTimelineVideoFx timelineFx;

    /**
     * On-screen caption layer; export also borrows it to render each phrase into a bitmap.
     */
    private MivoViaCaptionView captionView;

    /**
     * Overlay sized by adjustViewRatio and hidden by hidePreviewCover.
     */
    private View previewCover;

    /**
     * Mirrors previewSize.height; used to map view y offsets into timeline coordinates for
     * stickers.
     */
    private int previewHeight;

    /**
     * Mirrors previewSize.width; used for sticker scale and x translation.
     */
    private int previewWidth;

    private final BlueLiveWindow liveWindow;

    /**
     * Size the timeline is set back to after export, from computePreviewSize or from
     * pauseEditing's fallback.
     */
    private NvsSize previewSize;

    /**
     * Size of the live window after fitting to the view (updateTargetSize); addCaptionStickers and
     * addWatermark fill it from the timeline resolution when it is still 0.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Current timeline; buildTimeline replaces it and onDetachedFromWindow sets it to null.
     */
    private NvsTimeline timeline;

    private NvsStreamingContext streamingContext;

    /**
     * Output file of the current export; the compile callbacks scan it and pauseEditing deletes
     * it.
     */
    private String exportPath;

    private VideoListener videoListener;

    private CompileListener compileListener;

    /**
     * Caption and watermark stickers added for export, so they can be taken off the timeline
     * afterwards.
     */
    private final List<NvsTimelineAnimatedSticker> animatedStickers = new ArrayList<>();

    /**
     * Export size: set by getSize during buildTimeline and again by compileVideo, then applied by
     * startCompile.
     */
    private int compileWidth;

    private int compileHeight;

    /**
     * When true, startCompile removes the stickers and does not export; nothing in this class sets
     * it back.
     */
    private boolean cancelCompiling = false;

    private ImageView playButton;

    /**
     * When false, taps on the play button and the live window are ignored.
     */
    private boolean canPlay = true;

    /**
     * Starts true so the first buildTimeline skips clearing cached resources; it is false for
     * every later build, which then clears them.
     */
    private boolean cacheDirty = true;

    /**
     * Start and end times of each caption, in the same order as CaptionEditStore's caption list,
     * so an index here is also a caption index.
     */
    private List<CaptionTimeModel> captionTimes = new ArrayList<>();

    public MivoViaEditVideoView(@NonNull Context context) {
        this(context, null);
    }

    public MivoViaEditVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout first, because liveWindow and the views in initViews are found inside
     * it.
     */
    public MivoViaEditVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_ai_video_edit_video, this);

        liveWindow = findViewById(R.id.live_window);
        // The streaming context is a process-wide singleton, so the callbacks set on it in this
        // class are shared with any other user.
        streamingContext = NvsStreamingContext.getInstance();

        initViews();
    }


    /**
     * Wires clicks and the context callbacks; setting these callbacks replaces whatever the shared
     * context held before.
     */
    private void initViews() {
        captionView = (MivoViaCaptionView) findViewById(R.id.ai_video_caption_view);
        previewCover = findViewById(R.id.preview_cover);
        playButton = (ImageView) findViewById(R.id.play_button);

        playButton.setOnClickListener(this::onPlayClick);
        liveWindow.setOnClickListener(this::onLiveWindowClick);

        streamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Only state 3 (playback) reports onPlayStarted. Every other state change reports onStop.
                if (state == 3) {
                    if (videoListener != null) {
                        videoListener.onPlayStarted();
                    }
                    playButton.setVisibility(GONE);
                } else {
                    if (videoListener != null) {
                        videoListener.onStop();
                    }
                    playButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline timeline) {

            }

        });

        // Positions reported here are in microseconds; onTimeUpdated receives milliseconds
        // (position / 1000).
        streamingContext.setPlaybackCallback2(new NvsStreamingContext.PlaybackCallback2() {
            @Override
            public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
                if (videoListener != null) {
                    // Uses the outer class's timeline for the duration rather than the callback's
                    // argument.
                    videoListener.onPositionChanged(MivoViaEditVideoView.this.timeline.getDuration(), position);
                    videoListener.onTimeUpdated(position / 1000);
                }
            }
        });

    }

    /**
     * Play button handler; canPlay gates it the same way as onLiveWindowClick.
     */
    private void onPlayClick(View view) {
        if (!canPlay) return;
        togglePlay();
    }

    /**
     * 获取缩放比例
     */
    private float getScale() {
        // Landscape example on a 1080x2340 screen with a 1920x1080 target: 1.778 is above 0.4615,
        // so scale = 1920 / 1080 ≈ 1.778. Its result is stored as the edit scale in
        // rebuildTimeline.
        float scale;
        if (videoWidth > videoHeight) {
            if ((videoWidth * 1.0f) / videoHeight > (DensityUtils.getScreenWidth(getContext()) * 1.0f) / DensityUtils.getScreenHeight(getContext())) {
                scale = (videoWidth * 1.0f) / DensityUtils.getScreenWidth(getContext());
            } else {
                scale = (videoHeight * 1.0f) / DensityUtils.getScreenHeight(getContext());
            }
        } else {
            scale = (videoWidth * 1.0f) / DensityUtils.getScreenHeight(getContext());
        }
        return scale;
    }

    /**
     * 获取切图尺寸，宽必须是4的倍数，高必须是2的倍数
     */
    private Point getSize() {
        // computeVideoSize already floors width to a multiple of 4 and height to an even number;
        // the rounding below only ever rounds upward, e.g. 1082 becomes 1084 and 607 becomes 608.
        int[] videoSize = computeVideoSize();
        int width = videoSize[0];
        int height = videoSize[1];
        if (width % 4 != 0) {
            int offset = 4 - width % 4;
            width = width + offset;
        }
        if (height % 2 != 0) {
            int offset = 2 - height % 2;
            height = height + offset;
        }

        // The rounded size also becomes the default export size, used by changeEffectSize when
        // caption effects are rendered.
        compileWidth = width;
        compileHeight = height;
        return new Point(width, height);
    }

    private int getStreamingEngineState() {
        return streamingContext.getStreamingEngineState();
    }

    /**
     * Stretches to exactly newWidth x newHeight without keeping the aspect, with filtering:
     * 200x100 to 100x100 gives factors 0.5 and 1.0. Any zero dimension returns the input bitmap
     * itself.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        if (width == 0 || height == 0 || newWidth == 0 || newHeight == 0) {
            return origin;
        }
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Must run after the caption list changes, because getCurCaptionModel and refreshSubtitleFrame
     * match positions against these times by index.
     */
    public void reloadCaptionTimes() {
        captionTimes.clear();
        captionTimes.addAll(CaptionHandler.toTimeModels(CaptionEditStore.getInstance().getCaptions()));
    }

    /**
     * Applies caption effect effectId to the template in the store; 0 means no effect and goes
     * back to the plain style. Both paths first reset colours, stroke and shadow to the first
     * template of the first package, so leftovers from a previous effect do not remain.
     */
    public void setEffectId(long effectId) {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (info == null) return;
        if (info.getTemplateItem() == null) return;
        TemplateItem templateItem = info.getTemplateItem();
        // Throws if there are no template packages or the first package is empty; the two try
        // blocks below only guard the stroke and shadow copies.
        CaptionFg defaultFg = TemplateManager.getInstance().getTemplatePackages().get(0).getTemplateList().get(0).getForeground();

        CaptionFg templateFg = templateItem.getForeground();
        templateFg.setTextColor(defaultFg.getTextColor());
        templateFg.setTextBackgroundColor(defaultFg.getTextBackgroundColor());
        templateFg.setTextHighlightColor(null);
        templateFg.setTextHighlightColor2(null);
        templateFg.setTextHighlightColor3(null);
        templateFg.setTextHighlightColor4(null);
        try {
            templateFg.getStrokeLayers().get(0).setTextColor(defaultFg.getStrokeLayers().get(0).getTextColor());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "setEffectId: set stroke exception: " + e);
        }
        try {
            templateFg.getShadow().setShadowColor(defaultFg.getShadow().getShadowColor());
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "setEffectId: set shadow exception: " + e);
        }

        // Stroke and shadow sizes start at 0; applyEffectStyle sets them again for an effect with
        // a style model.
        templateFg.setStrokeSizeNo(0);
        templateFg.setShadowSizeNo(0);

        if (effectId == 0) {
            resetLocation();
            CaptionEffectUtils.updateEffectConfig(getContext(), null);
            // Font size in dp from the target height: 7% for landscape or square, 4.375% for
            // portrait. A 1920x1080 target gives 75; a 1080x1920 target gives 84. It is then
            // converted to pixels.
            int fontSize = editInfo.getTargetWidth() >= editInfo.getTargetHeight() ? (int) (editInfo.getTargetHeight() * 1.0f * 0.07f) : (int) (editInfo.getTargetHeight() * 1.0f * 0.04375f);
            fontSize = DensityUtils.dpToPx(getContext(), fontSize);
            info.getTemplateItem().getForeground().setFontSize(fontSize);
            info.getTemplateItem().setEffectCaseType(0);
            updateSubtitleAtCurrent();
        } else {
            resetLocation();
            EffectWholeConfig wholeConfig = EffectManager.getInstance().loadWholeConfig(effectId);
            EffectConfigItem configItem = null;
            EffectStyleModel styleModel = null;
            if (wholeConfig != null) {
                configItem = wholeConfig.getEffectConfigItem();
                styleModel = wholeConfig.getEffectStyleModel();
            }

            // An effect whose config is not loaded (its files are not here yet) has nothing to
            // apply, and the saved effect settings stay as they are.
            if (configItem == null) {
                return;
            }
            // Placement comes before the style, and the colour highlights are reapplied to all
            // captions before the effect config is stored.
            applyResetLocation(configItem);
            if (CaptionEditStore.getInstance().getCaptions() != null) {
                CaptionHandler.applyColorHighlights(CaptionEditStore.getInstance().getCaptions(), false, true);
            }
            CaptionEffectUtils.updateEffectConfig(getContext(), configItem);

            TemplateItem item = info.getTemplateItem();
            // For language id 14, unless the config turns mirroring off, alignments 1 and 2 are
            // swapped and every other value becomes 0; other languages use the config's alignment
            // as is.
            if (info.getLanguageId() == 14 && !configItem.isDisableMirrorTextAlignmentWhenRTL()) {
                if (configItem.getTextAlignment() == 1) {
                    item.getForeground().setTextAlignment(2);
                } else if (configItem.getTextAlignment() == 2) {
                    item.getForeground().setTextAlignment(1);
                } else {
                    item.getForeground().setTextAlignment(0);
                }
            } else {
                item.getForeground().setTextAlignment(configItem.getTextAlignment());
            }
            item.setEffectCaseType(configItem.getTextCase());
            applyEffectStyle(configItem, styleModel, item);
            // A config without a positive font size falls back to 14.
            if (configItem.getFontSize() > 0) {
                info.getTemplateItem().getForeground().setFontSize(configItem.getFontSize());
            } else {
                info.getTemplateItem().getForeground().setFontSize(14);
            }

            List<FontFamilyEntity> families = EffectManager.getFontFamilies(wholeConfig,info.getLanguageId());

            // The first font family for the language becomes the caption font. If its file is not
            // on the device yet, a download starts (only with a network) and refreshEffect is not
            // called here; otherwise the effect is regenerated straight away.
            if (!families.isEmpty()) {
                info.getTemplateItem().getForeground().setFontId(families.get(0).getId());
                FontManager.getInstance().addBuiltInFamily(families.get(0), getContext());
                FontItem fontItem = FontManager.getInstance().getFontItemById((int) families.get(0).getId());
                if (fontItem != null && TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        EventPoster.getInstance().postEvent(53);
                        FontManager.getInstance().downloadFont(fontItem);
                    }
                } else {
                    refreshEffect();

                }
            } else {
                refreshEffect();

            }
        }
    }


    /**
     * The order matters: computePreviewSize may read the new timeline, updateTargetSize needs
     * previewSize, and getScale reads the videoWidth and videoHeight that updateTargetSize just
     * set. Returns early when the store has no edit info.
     */
    public void rebuildTimeline() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) return;

        buildTimeline();
        computePreviewSize();
        updateTargetSize();
        clipEditInfo.setScale(getScale());
        // Fill mode 1 on the live window; the timeline is then resized to previewSize before it is
        // connected to the window.
        liveWindow.setFillMode(1);
        setVideoSize(previewSize.width, previewSize.height);
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
        liveWindow.invalidate();
        // After 200 ms plays only the first 1000 µs of the new timeline.
        liveWindow.postDelayed(new Runnable() {
            @Override
            public void run() {
                playRange(0, 1000);
            }
        }, 200);
        // The default caption place is set before the effect is refreshed and before the caption
        // view receives the caption info.
        applyDefaultLocation();

        refreshEffect();

        captionView.setData(clipEditInfo.getCaptionInfo());
    }

    public void applyEffectId(long effectId) {
        setEffectId(effectId);
    }

    /**
     * Fits previewSize into this view's current size with the original ratio, then uses the result
     * for the live window's layout size, the videoWidth/videoHeight fields and the store's target
     * size. Caption font sizes and effect resolutions elsewhere come from that target size.
     */
    private void updateTargetSize() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        NvsSize targetSize = MediaUtils.calculateFitSize(previewSize,
                new NvsSize(width, height),
                false, VideoRatio.ORIGINAL);

        ViewGroup.LayoutParams layoutParams = liveWindow.getLayoutParams();
        layoutParams.width = targetSize.width;
        layoutParams.height = targetSize.height;
        liveWindow.setLayoutParams(layoutParams);

        videoWidth = targetSize.width;
        videoHeight = targetSize.height;
        clipEditInfo.setTargetWidth(targetSize.width);
        clipEditInfo.setTargetHeight(targetSize.height);
    }

    /**
     * Uses the capped source size when the store gives non-zero dimensions; otherwise asks
     * MediaUtils for a size from the timeline and the current videoWidth/videoHeight.
     */
    private void computePreviewSize() {
        int[] videoSize = computeVideoSize();
        if (videoSize[0] != 0 && videoSize[1] != 0) {
            int[] limit = limitVideoSize(videoSize[0], videoSize[1]);
            previewSize = new NvsSize(limit[0], limit[1]);
        } else {
            previewSize = MediaUtils.getTimelineSize(timeline, videoWidth, videoHeight);
        }

        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
    }

    /**
     * 设置特效
     */
    private void applyEffectStyle(EffectConfigItem configItem,
                                  EffectStyleModel styleModel,
                                  TemplateItem templateItem) {
        if (styleModel != null) {
            // Default first highlight, replaced below when the style lists at least one highlight
            // colour.
            templateItem.getForeground().setTextHighlightColor("#FFFB47");

            List<String> highLights = styleModel.getHighlightColors();
            if (highLights != null && !highLights.isEmpty()) {
                // At most four highlight colours are used, in list order; entries past the fourth
                // are ignored.
                for (int m = 0; m < highLights.size(); m++) {
                    String color = highLights.get(m);
                    if (m == 0) {
                        templateItem.getForeground().setTextHighlightColor(CaptionEffectUtils.cssRgbToHex(color));
                    } else if (m == 1) {
                        templateItem.getForeground().setTextHighlightColor2(CaptionEffectUtils.cssRgbToHex(color));
                    } else if (m == 2) {
                        templateItem.getForeground().setTextHighlightColor3(CaptionEffectUtils.cssRgbToHex(color));
                    } else if (m == 3) {
                        templateItem.getForeground().setTextHighlightColor4(CaptionEffectUtils.cssRgbToHex(color));
                    }
                }
            }

            // Active colours replace the foreground's list only when the style gives at least one.
            List<String> actColors = styleModel.getActiveColors();
            if (actColors != null && !actColors.isEmpty()) {
                List<String> colors = new ArrayList<>();
                for (String color : actColors) {
                    colors.add(CaptionEffectUtils.cssRgbToHex(color));
                }
                templateItem.getForeground().setActiveColors(colors);
            }

            templateItem.getForeground().setStrokeSizeNo(styleModel.getDefaultStroke());
            // A positive default shadow wins; otherwise the default blur value is used as the
            // shadow size.
            int sd = styleModel.getDefaultShadow();
            if (sd > 0) {
                templateItem.getForeground().setShadowSizeNo(sd);
            } else {
                templateItem.getForeground().setShadowSizeNo(styleModel.getDefaultBlur());
            }

            String pcs = styleModel.getPrimaryColor();
            if (!TextUtils.isEmpty(pcs)) {
                templateItem.getForeground().setTextColor(CaptionEffectUtils.cssRgbToHex(pcs));
            }

            String scs = styleModel.getSecondaryColor();
            if (!TextUtils.isEmpty(scs)) {
                templateItem.getForeground().setTextBackgroundColor(CaptionEffectUtils.cssRgbToHex(scs));
            }

            // The outline colour goes on every stroke layer; the back colour goes on the shadow
            // only when the foreground has one.
            String outLineColorString = configItem.getOutlineColor();
            if (!TextUtils.isEmpty(outLineColorString)) {
                List<CaptionFgStrokeLayer> layers = templateItem.getForeground().getStrokeLayers();
                String color = CaptionEffectUtils.cssRgbToHex(outLineColorString);
                for (CaptionFgStrokeLayer layer : layers) {
                    layer.setTextColor(color);
                }
            }

            String backColorString = configItem.getBackColor();
            if (!TextUtils.isEmpty(backColorString)) {
                CaptionFgShadow shadow = templateItem.getForeground().getShadow();
                if (shadow != null) {
                    shadow.setShadowColor(CaptionEffectUtils.cssRgbToHex(backColorString));
                }
            }

        }
    }


    /**
     * Turns captions into export stickers. With an effect selected (or no caption info), captions
     * are rendered by changeEffectSize as an ASS video fx after a 1000 ms delay. Otherwise each
     * phrase of each caption is drawn through the on-screen caption view into a bitmap, and a
     * CaptionStickerTask places them on the timeline. Both paths end in addWatermark.
     */
    private void addCaptionStickers() {
        int padding = AppConstants.MARGIN_TINY;
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        // Emoji size uses the same 7% / 4.375% of target height as the caption font, converted to
        // pixels.
        int tiktokEmojiSize = (editInfo.getTargetWidth() >= editInfo.getTargetHeight() ? DensityUtils.dpToPx(getContext(), editInfo.getTargetHeight() * 1.0f * 0.07f) : DensityUtils.dpToPx(getContext(), editInfo.getTargetHeight() * 1.0f * 0.04375f));
        if (info == null || editInfo.getEffectId() != 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeEffectSize(compileWidth, compileHeight);
                    addWatermark();
                }
            }, 1000);
            return;
        }
        // Drops references from an earlier export before new stickers are collected.
        animatedStickers.clear();
        // getCaptions() hands back an empty list when there are no captions, never null, so
        // this return is not taken and such a project still reaches addWatermark.
        if (CaptionEditStore.getInstance().getCaptions() == null) {
            return;
        }
        // The preview text and words are saved because the loop below writes each phrase into the
        // same caption view; they are restored after the loop.
        String preview_content = captionView.getCaptionView().getText().toString();
        List<CaptionItemModel.WordItem> preview_words = captionView.getCaptionView().getWords();
        int languageId = info.getLanguageId();

        List<List<BitmapModel>> stickers = new ArrayList<>();
        for (CaptionItemModel captionItem : CaptionEditStore.getInstance().getCaptions()) {
            List<List<CaptionItemModel.WordItem>> list = new ArrayList<>();
            // One bitmap is made per phrase group of a caption, and one list of bitmaps per
            // caption.
            List<List<CaptionItemModel.WordItem>> captionPhraseArr = CaptionHandler.groupPhrasesByBreak(captionItem);
            list.addAll(captionPhraseArr);
            // bt and et start as the caption's times; a non-empty phrase replaces them with its
            // first word's start and last word's end. An empty phrase keeps the times left by the
            // phrase before it.
            String bt = captionItem.getBt();
            String et = captionItem.getEt();

            List<BitmapModel> words = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (videoHeight == 0) {
                    videoHeight = timeline.getVideoRes().imageHeight;
                }
                if (videoWidth == 0) {
                    videoWidth = timeline.getVideoRes().imageWidth;
                }

                List<CaptionItemModel.WordItem> phrase = list.get(i);
                captionView.getCaptionView().setWords(phrase);
                captionView.getCaptionView().setText(CaptionHandler.joinWords(phrase, languageId), true);

                // The measured text size plus MARGIN_TINY on each side gives the sticker bitmap
                // size.
                int realWidth = captionView.getCaptionView().getTextViewWidth() + padding * 2;
                int realHeight = captionView.getCaptionView().getTextViewHeight() + padding * 2;
                if (phrase != null && !phrase.isEmpty()) {
                    CaptionItemModel.WordItem first = phrase.get(0);
                    bt = first.getBt();

                    CaptionItemModel.WordItem last = phrase.get(phrase.size() - 1);
                    et = last.getEt();
                }

                LogUtils.logVerbose("添加", "realWidth = " + realWidth + " realHeight = " + realHeight);
                // 将预览中的纵向位置换算到时间线坐标（以中心为原点）
                int locationY = (captionView.getCaptionView().getTop() + realHeight / 2);
                // Example: top 1500 and realHeight 100 give a centre of 1550; with videoHeight
                // 1920 and previewHeight 3840 that is (1550 − 960) × 3840 / 1920 = 1180.
                locationY = ((locationY - videoHeight / 2) * previewHeight) / videoHeight;

                words.add(new BitmapModel(captureViewBitmap(captionView.getCaptionView().getTextView(),
                        realHeight, realWidth),
                        locationY, bt, et));
            }
            stickers.add(words);
        }

        captionView.getCaptionView().setText(preview_content, true);
        captionView.getCaptionView().setWords(preview_words);
        // The task receives the preview and view widths so it can scale bitmaps from view pixels
        // to the timeline, plus the caption list for timing.
        CaptionStickerTask task =
                new CaptionStickerTask(1, previewWidth, videoWidth, stickers,
                        new ArrayList<>(),
                        timeline,
                        CaptionEditStore.getInstance().getCaptions(), null, null, null,
                        EmojiPosition.Top, tiktokEmojiSize,
                        0.0f,
                        new CaptionStickerTask.StickersCallback() {
                            @Override
                            public void onStickersReady(List<NvsTimelineAnimatedSticker> list) {
                                animatedStickers.addAll(list);
                                addWatermark();
                                LogUtils.logVerbose("添加", "字幕添加完成");
                            }
                        });
        task.execute();
    }


    /**
     * 切换时间线后需要主动调用一下seek
     */
    public void resumePlayback() {
        long position = 0;
        if (timeline != null) {
            position = streamingContext.getTimelineCurrentPosition(timeline);
        }
        rebuildTimeline();
        seekTimeline(timeline, position);
        final long seekPosition = position;
        // Listeners are told about the restored position after 400 ms; the timeline read inside is
        // the rebuilt one.
        liveWindow.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onPositionChanged(timeline.getDuration(), seekPosition);
                    videoListener.onTimeUpdated(seekPosition / 1000);
                }
            }
        }, 400);
    }

    /**
     * 根据视频尺寸更改特效大小
     */
    private void changeEffectSize(int videoWidth, int videoHeight) {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();

        if (info == null) {
            return;
        }
        if (!hasEffect()) {
            return;
        }
        if (info.getOrderId() == 0) {//默认字幕不需要处理
            return;
        }

        // Rect data cached for the preview size is reset before the effects are prepared at the
        // new resolution.
        CaptionRectUtils.reset();
        editInfo.setFontSizeScale((videoWidth * 1.0f) / editInfo.getTargetWidth());
        editInfo.setTargetWidth(videoWidth);
        editInfo.setTargetHeight(videoHeight);
        // Reuses the generator's current parameters when present, changing only the play
        // resolution.
        EffectAssGenerator.PlayResolution resolution = EffectAssGenerator.getInstance().getParams();
        if (resolution == null) {
            resolution = new EffectAssGenerator.PlayResolution();
        }
        resolution.setPlayResX(editInfo.getTargetWidth())
                .setPlayResY(editInfo.getTargetHeight());
        EffectAssGenerator.getInstance().prepareEffects(resolution, new EffectAssGenerator.GenerateCallback() {
            @Override
            public void onFinished() {
                String assStr = EffectAssGenerator.getInstance().getAssText();
                AssCaptionRenderer renderer = new AssCaptionRenderer(getContext(), assStr, videoWidth, videoHeight, editInfo.getTargetWidth(), editInfo.getTargetHeight());
                timelineFx = timeline.addCustomTimelineVideoFx(0, timeline.getDuration(), renderer);
                if (timelineFx != null) {
                    timelineFx.setZValue(40);
                }
            }
        });

    }

    /**
     * 截图，四周留出边距
     */
    @Nullable
    private Bitmap captureViewBitmap(View captionWindow, int viewHeight, int viewWidth) {
        // The view is drawn into a bitmap that is smaller by MARGIN_TINY on each side, then copied
        // onto a full-size bitmap at that offset, leaving a transparent border. With realWidth
        // already including the margins, the inner size equals the text view's size. Returns null
        // when there is nothing to draw.
        int width = viewWidth - AppConstants.MARGIN_TINY * 2;
        int height = viewHeight - AppConstants.MARGIN_TINY * 2;
        if (width <= 0 || height <= 0) return null;
        // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // Bind a canvas to it
        Canvas canvas = new Canvas(bitmap);
        // draw the view on the canvas
        captionWindow.draw(canvas);
        Bitmap resizeBm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas resizeCanvas = new Canvas(resizeBm);

        resizeCanvas.drawBitmap(bitmap, AppConstants.MARGIN_TINY, AppConstants.MARGIN_TINY, null);
        return resizeBm;
    }

    /**
     * 应用插入位置
     */
    private void applyResetLocation(EffectConfigItem configItem) {
        // Reset-location mode of the effect: 1 applies the effect's location only to portrait
        // sources, 2 only to landscape or square ones, 3 always; 0, any other value and the
        // unmatched orientation reset the location.
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (configItem.getResetLocation() == 0) {
            resetLocation();
        }

        if (configItem.getResetLocation() == 1) {
            if (clipEditInfo.getWidth() < clipEditInfo.getHeight()) {
                applyLocation(configItem);
            } else {
                resetLocation();
            }
        } else if (configItem.getResetLocation() == 2) {
            if (clipEditInfo.getWidth() >= clipEditInfo.getHeight()) {
                applyLocation(configItem);
            } else {
                resetLocation();
            }
        } else if (configItem.getResetLocation() == 3) {
            applyLocation(configItem);
        } else {
            resetLocation();
        }
    }

    /**
     * Example: x = 0.5 gives 1 − 0.5⁴ = 0.9375, so most of the movement happens early.
     */
    private double easeOutQuart(double x) {
        return 1 - Math.pow(1 - x, 4);
    }

    /**
     * 平移动画：按缓动曲线在 duration 内生成 timePoints 个关键帧，结束时回到原位
     */
    private void animateTranslation(NvsVideoFx fx,
                                    long start,
                                    long duration,
                                    double moveX,
                                    double moveY,
                                    int timePoints) {

        // Integer step: duration 6,250,000 µs and 5 points give 1,250,000 µs. Progress is then 0,
        // 0.2 … 0.8, eased to 0, 0.5904, 0.8704, 0.9744, 0.9984 of the move, with 0 set again at
        // start + duration.
        long timeStep = duration / timePoints;

        // 生成关键帧
        for (int i = 0; i < timePoints; i++) {
            // 计算进度（0-1）
            double progress = i / (double) timePoints;

            // 应用缓动函数
            double easedProgress = easeOutQuart(progress);

            // 计算时间点
            long time = start + i * timeStep;

            // 设置关键帧
            fx.setFloatValAtTime("Trans X", (float) (moveX * easedProgress), time);
            fx.setFloatValAtTime("Trans Y", (float) (moveY * easedProgress), time);
        }

        // 重置到初始位置
        fx.setFloatValAtTime("Trans X", 0, start + duration);
        fx.setFloatValAtTime("Trans Y", 0, start + duration);
    }


    /**
     * 添加水印
     */
    private void addWatermark() {

        // Pro users get no watermark and go straight to export; every early return below also goes
        // to startCompile, so the export chain keeps going.
        if (ProUserManager.getInstance().isProUser()) {
            startCompile();
            return;
        }

        String watermarkPath = captionView.getWatermarkPath();

        // The decoded bitmap is used only for its width in the scale below.
        Bitmap bitmap = BitmapFactory.decodeFile(watermarkPath);
        if (bitmap == null) {
            startCompile();
            return;
        }
        // The watermark is one sticker per 20 s segment (timeline times are microseconds),
        // alternating between the right and left positions.
        long duration = timeline.getDuration();
        long segmentDuration = 20 * 1000000L;
        long segmentCount = duration / (segmentDuration);
        long lastSegmentDuration = duration % (segmentDuration);

        if (captionView.getWatermarkView() == null) {
            startCompile();
            return;
        }
        if (videoWidth == 0) {
            videoWidth = CaptionEditStore.getInstance().getEditInfo().getTargetWidth();
        }

        NvsTimelineAnimatedSticker sticker = null;
        // Example at 45 s: segmentCount 2 and remainder 5 s give stickers from 1 s lasting 19 s,
        // from 20 s lasting 20 s, and from 40 s lasting 5 s. At 15 s only the first branch runs:
        // from 1 s, lasting 14 s.
        if (duration > 1 * 1000) {
            for (long i = 0; i < segmentCount + 1; i++) {
                if (i == 0) {
                    if (segmentCount + 1 == 1) {
                        // The sticker package id is the one buildTimeline stored after installing
                        // the bundled package.
                        sticker = timeline.addCustomAnimatedSticker(1 * 1000000L, lastSegmentDuration - 1 * 1000000L, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                    } else {
                        sticker = timeline.addCustomAnimatedSticker(1 * 1000000L, segmentDuration - 1 * 1000000L, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                    }
                } else if (i == segmentCount) {
                    sticker = timeline.addCustomAnimatedSticker(i * segmentDuration, lastSegmentDuration, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                } else {
                    sticker = timeline.addCustomAnimatedSticker(i * segmentDuration, segmentDuration, PreferenceStore.getInstance().getString("key_sticker_id"), watermarkPath);
                }
                if (sticker != null) {
                    String pos;
                    if (i % 2 == 0) {
                        pos = "right";
                    } else {
                        pos = "left";
                    }

                    // Width of the sticker as the SDK lays it out, before scaling.
                    float localWidth = sticker.getOriginalBoundingRect().right - sticker.getOriginalBoundingRect().left;
                    if (videoWidth == 0) {
                        videoWidth = timeline.getVideoRes().imageWidth;
                    }
                    if (videoHeight == 0) {
                        videoHeight = timeline.getVideoRes().imageHeight;
                    }

                    // Matches the watermark view's share of the view width on the timeline: a 200
                    // px bitmap, videoWidth 1080, previewWidth 1080 and a 100 px box give 200 /
                    // 1080 × 1080 / 100 = 2.0.
                    float logoScale = ((bitmap.getWidth() * 1.0f) / videoWidth);
                    logoScale = (previewWidth / localWidth) * logoScale;
                    sticker.setScale(logoScale);
                    // Z value 100 places the watermark above the effect fx at 40.
                    sticker.setZValue(100);

                    // x is the watermark centre's distance from the view centre, scaled by
                    // previewWidth / videoWidth. y is the centre measured from the view's middle
                    // and scaled the same way vertically. Both are negated for the translation.
                    int x = (videoWidth / 2 - captionView.computeWatermarkPosition(pos).get(0) - captionView.getWatermarkView().getWidth() / 2)
                            * previewWidth / videoWidth;
                    int y = captionView.computeWatermarkPosition(pos).get(1) + captionView.getWatermarkView().getHeight() / 2;

                    y = ((y - videoHeight / 2) * previewHeight) / videoHeight;
                    sticker.setTranslation(new PointF(-x, -y));
                    animatedStickers.add(sticker);
                }
            }
        }
        startCompile();
    }

    /**
     * 应用片段变换，按序号循环选用 12 种动画之一
     */
    private void applyClipAnimation(NvsVideoClip videoClip, int index) {
        // Example: index 13 gives type 1, a vertical slide in the reversed direction. Types 6–11
        // reuse the same six motions in a different order.
        int type = index % 12;
        if (type == 0) {
            animateSlide(videoClip, false, false);
        } else if (type == 1) {
            animateSlide(videoClip, false, true);
        } else if (type == 2) {
            animateSlide(videoClip, true, true);
        } else if (type == 3) {
            animateSlide(videoClip, true, false);
        } else if (type == 4) {
            animateZoom(videoClip, false);
        } else if (type == 5) {
            animateZoom(videoClip, true);
        } else if (type == 6) {
            animateSlide(videoClip, false, true);
        } else if (type == 7) {
            animateSlide(videoClip, false, false);
        } else if (type == 8) {
            animateSlide(videoClip, true, false);
        } else if (type == 9) {
            animateSlide(videoClip, true, true);
        } else if (type == 10) {
            animateZoom(videoClip, true);
        } else {
            animateZoom(videoClip, false);
        }
    }

    /**
     * 应用平移动画效果
     *
     * @param videoClip  视频片段
     * @param animateX   是否水平
     * @param fromBottom 是否反向开始移动
     */
    private void animateSlide(NvsVideoClip videoClip, boolean animateX, boolean fromBottom) {
        // Appends a separate Transform 2D fx to the clip (applyClipTransform already added one for
        // scale). The clip is shown at 1.2x and moved by ±0.2 in normalized coordinates.
        NvsFx fx = videoClip.appendBuiltinFx("Transform 2D");
        if (fx == null) {
            return;
        }
        fx.setBooleanVal("Is Normalized Coord", true);
        fx.setBooleanVal("Force Identical Position", true);
        fx.setFloatVal("Scale X", 1.2f);
        fx.setFloatVal("Scale Y", 1.2f);

        long leftDuration = videoClip.getTrimOut() - videoClip.getTrimIn();
        // 12,500,000 µs; keys are placed every half of it. Example: a 20 s trimmed clip gives
        // ceil(20 / 12.5) = 2 and 5 keys at 0, 6.25, 12.5, 18.75 and 25 s, with values −0.2, 0.2,
        // −0.2, 0.2, −0.2 (signs flipped when fromBottom is true).
        long durationUs = (long) (1250000 * 2 * 5);
        int durationCount = (int) Math.ceil((double) leftDuration / durationUs);
        for (int i = 0; i < durationCount * 2 + 1; ++i) {

            long time = i * durationUs / 2;
            double endPosition = i % 2 == 0 ? -0.2 : 0.2;
            if (fromBottom) {
                endPosition = -endPosition;
            }
            if (animateX) {
                fx.setFloatValAtTime("Trans X", endPosition, time);
            } else {
                fx.setFloatValAtTime("Trans Y", endPosition, time);
            }
        }
    }

    /**
     * Alternates the scale between 1.0 and 1.2 on the same 6.25 s key spacing as animateSlide.
     * Without zoomOutFirst, index 0 is 1.0, then 1.2, and so on; zoomOutFirst starts at 1.2.
     */
    public void animateZoom(NvsVideoClip videoClip, boolean zoomOutFirst) {
        NvsVideoFx fx = videoClip.appendBuiltinFx("Transform 2D");
        if (fx == null) {
            return;
        }
        if (zoomOutFirst) {
            fx.setFloatVal("Scale X", 1.2f);
            fx.setFloatVal("Scale Y", 1.2f);
        } else {
            fx.setFloatVal("Scale X", 1f);
            fx.setFloatVal("Scale Y", 1f);
        }

        long leftDuration = videoClip.getTrimOut() - videoClip.getTrimIn();
        long durationUs = (long) (1250000 * 2 * 5);
        int durationCount = (int) Math.ceil((double) leftDuration / durationUs);
        for (int i = 0; i < durationCount * 2 + 1; ++i) {
            boolean zoomIn;
            zoomIn = i % 2 == 0;
            if (zoomOutFirst) {
                zoomIn = !zoomIn;
            }

            double endValue = zoomIn ? 1.0f : 1.2f;

            long time = i * durationUs / 2;
            fx.setFloatValAtTime("Scale X", endValue, time);
            fx.setFloatValAtTime("Scale Y", endValue, time);

            //平移特效
            if (zoomIn) {
                animateTranslation(fx, time, durationUs / 2, -0.024f, 0.036f, 5);
            }
        }
    }

    /**
     * Caps the source size from the store to 2160x3840 for portrait, or 3840x2160 for landscape
     * and square, keeping the aspect. Example: 4096x2160 becomes 3840x2025, then 3840x2024 after
     * flooring width to a multiple of 4 and height to even. Missing edit info gives 0x0.
     */
    private int[] computeVideoSize() {
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        int originVideoWidth = 0;
        int originVideoHeight = 0;
        if (editInfo != null) {
            originVideoWidth = editInfo.getWidth();
            originVideoHeight = editInfo.getHeight();
        }

        LogUtils.logVerbose(TAG, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);
        int limitWidth = 2160;
        int limitHeight = 3840;
        int videoWidth = 0;
        int videoHeight = 0;

        if (originVideoWidth >= originVideoHeight) {
            int tempW = limitHeight;
            limitHeight = limitWidth;
            limitWidth = tempW;
        }
        if (originVideoWidth > limitWidth) {
            videoHeight = (int) (originVideoHeight * ((limitWidth * 1.0f) / originVideoWidth));
            videoWidth = limitWidth;
        } else {
            videoHeight = originVideoHeight;
            videoWidth = originVideoWidth;
        }

        if (videoHeight > limitHeight) {
            videoWidth = (int) (videoWidth * ((limitHeight * 1.0f) / videoHeight));
            videoHeight = limitHeight;
        }

        //最终尺寸
        videoWidth = videoWidth / 4 * 4;
        videoHeight = videoHeight / 2 * 2;
        LogUtils.logVerbose(TAG, "videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * The same capping as computeVideoSize for a given size: 1080x1920 stays 1080x1920, and
     * 2500x5000 becomes 2160x4320 and then 1920x3840.
     */
    private int[] limitVideoSize(int originVideoWidth, int originVideoHeight) {

        LogUtils.logVerbose(TAG, "originVideoWidth = " + originVideoWidth + " originVideoHeight = " + originVideoHeight);
        int limitWidth = 2160;
        int limitHeight = 3840;
        int videoWidth = 0;
        int videoHeight = 0;

        if (originVideoWidth >= originVideoHeight) {
            int tempW = limitHeight;
            limitHeight = limitWidth;
            limitWidth = tempW;
        }
        if (originVideoWidth > limitWidth) {
            videoHeight = (int) (originVideoHeight * ((limitWidth * 1.0f) / originVideoWidth));
            videoWidth = limitWidth;
        } else {
            videoHeight = originVideoHeight;
            videoWidth = originVideoWidth;
        }

        if (videoHeight > limitHeight) {
            videoWidth = (int) (videoWidth * ((limitHeight * 1.0f) / videoHeight));
            videoHeight = limitHeight;
        }

        //最终尺寸
        videoWidth = videoWidth / 4 * 4;
        videoHeight = videoHeight / 2 * 2;
        LogUtils.logVerbose(TAG, "videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * 更改视频尺寸
     */
    private void setVideoSize(int videoWidth, int videoHeight) {
        // Clears the live window's frame before the timeline size changes; does nothing without a
        // timeline.
        if (timeline != null) {
            int[] videoSize = limitVideoSize(videoWidth, videoHeight);
            LogUtils.logVerbose("changeVideoSize", "width = " + videoWidth + " height = " + videoHeight);
            liveWindow.clearVideoFrame();
            boolean isChange = timeline.changeVideoSize(videoSize[0], videoSize[1]);
            LogUtils.logVerbose("changeVideoSize", "limitWidth = " + videoSize[0] +
                    " limitHeight = " + videoSize[1] + "isChange = " + isChange);
        }
    }

    /**
     * 清除位置信息
     */
    private void resetLocation() {
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        if (info == null) {
            return;
        }
        if (info.getTemplateItem() == null) {
            return;
        }
        // Clears the effect alignment; for template alignments 2, 5 and 8 the x location is also
        // set to −1.
        info.getTemplateItem().setEffectAlignment(0);
        int alignment = info.getTemplateItem().getAlignment();
        if (alignment == 2 || alignment == 5 || alignment == 8) {
            info.getTemplateItem().setLocationX(-1);
        }
    }

    /**
     * Starts an export at the given size. Clip times in the store are milliseconds, so the sum is
     * multiplied by 1000 to compare with the timeline's microsecond duration. Example: clips
     * totalling 9,000 ms against a 10,000,000 µs timeline append a black image trimmed to
     * 1,000,000 µs to track 0, but only if that image file already exists.
     */
    public void compileVideo(int videoWidth, int videoHeight) {
        this.compileWidth = videoWidth;
        this.compileHeight = videoHeight;

        stopPlaybackIfRunning();
        long totalDuration = 0;
        for (ClipItemInfo clipItemInfo : CaptionEditStore.getInstance().getVideoTracks()) {
            totalDuration += clipItemInfo.getClipEndTime() - clipItemInfo.getClipStartTime();
        }
        totalDuration = totalDuration * 1000;
        LogUtils.logVerbose(TAG, "compileVideo 时间长度:" + totalDuration);
        if (timeline == null) {
            return;
        }
        if (totalDuration < timeline.getDuration()) {

            String imagePath = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/other/black.jpeg";
            File imagePathFile = new File(imagePath);
            if (imagePathFile.exists()) {
                LogUtils.logVerbose(TAG, "文件存在");

                NvsVideoClip clip = timeline.getVideoTrackByIndex(0).appendClip(imagePathFile.getAbsolutePath());
                clip.setImageMotionAnimationEnabled(false);
                clip.setRefImageFillMode(2);
                // The trim and motion mode are set only when the clip reports video type 1.
                if (clip.getVideoType() == 1) {
                    LogUtils.logVerbose(TAG, "是图片");
                    clip.changeTrimOutPoint(timeline.getDuration() - totalDuration, true);
                    clip.setImageMotionMode(0);
                }
            }
        }
        // The rest of the export continues from here, partly asynchronously.
        addCaptionStickers();
    }

    /**
     * Fills a new ARGB_8888 bitmap of the given size with one solid colour.
     */
    public Bitmap createBackground(int width, int height) {
        // 1. 创建空白 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 2. 创建画布并绑定到Bitmap
        Canvas canvas = new Canvas(bitmap);

        // 3. 绘制背景色
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#1D1D25"));
        canvas.drawRect(0, 0, width, height, paint); // 填充整个Bitmap

        return bitmap;
    }

    /**
     * Gives a cached PNG of the solid background for this size, writing it on first use;
     * buildTimeline uses it in place of a video file that no longer exists.
     */
    public String getBlackImagePath(int width, int height) {
        String imagePath = CacheFilePaths.getScenePngPathForSize(width, height);
        if (new File(imagePath).exists()) {
            return imagePath;
        } else {
            Bitmap bitmap = createBackground(width, height);
            File file = new File(imagePath);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 将 Bitmap 写入文件
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // PNG 无损压缩
                return imagePath;
            } catch (IOException ignored) {
            }
        }
        return imagePath;
    }

    /**
     * Stops if playing, otherwise plays to the end. Example: duration 10,000,000 µs and position
     * 9,950,000 µs differ by 50,000, so playback starts from 0.
     */
    public void togglePlay() {
        LogUtils.logVerbose(TAG, "StreamingContext stopVideo");
        if (getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            LogUtils.logVerbose(TAG, "StreamingContext real stopVideo");
            streamingContext.stop(7);
        } else {
            if (timeline == null) {
                return;
            }
            if (timeline.getDuration() - getCurPlayPos() <= 100000) {//最后100ms可以看作播放结束，从头开始播放
                playRange(0, -1);
            } else {
                playRange(getCurPlayPos(), -1);
            }
            Analytics.getInstance().trackEvent("play_ai_video");
        }
    }


    public void updateCaption(CaptionItemModel newCaptionItem) {
        captionView.updateCaptionItem(newCaptionItem);
    }

    public void hidePreviewCover() {
        previewCover.setVisibility(GONE);
    }

    /**
     * The result is an absolute position from the timeline start, not a step from the current
     * position; the listener receives the position read back after seeking.
     */
    public void seekByOffset(float offsetX, int toolbarWidth) {
        // The drag offset is measured in PIXELS_PER_SECOND steps, each equal to 1000 ms. An
        // offset of 90 at 60 pixels per second gives 1500 ms, which is seeked as 1,500,000 µs.
        // Nothing happens during playback.
        float scale = (offsetX / AppConstants.PIXELS_PER_SECOND) * 1000;
        long newPos = (long) scale;
        if (getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            seekTimeline(timeline, newPos * 1000);

            if (videoListener != null && timeline != null) {
                videoListener.onPositionChanged(timeline.getDuration(), getCurPlayPos());
            }
        }
    }

    /**
     * 应用默认位置
     */
    private void applyDefaultLocation() {
        // Only acts when no caption y is set (−1) or the font size is 0. Example: a 1080x1920
        // target gives 84 dp and top 84 × 14 = 1176; 1920x1080 gives 75 dp and top 75 × 9 = 675;
        // alignment is set to 8.
        CaptionInfo info = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (info == null) {
            return;
        }

        if (info.getTemplateItem().getLocationY() == -1
                || info.getTemplateItem().getForeground().getFontSize() == 0) {
            int fontSizeDp = (editInfo.getTargetWidth() >= editInfo.getTargetHeight() ? (int) (editInfo.getTargetHeight() * 1.0f * 0.07f) : (int) (editInfo.getTargetHeight() * 1.0f * 0.04375f));

            int top;
            if (editInfo.getTargetWidth() >= editInfo.getTargetHeight()) {
                top = fontSizeDp * 9;
            } else {
                top = fontSizeDp * 14;
            }
            info.getTemplateItem().setAlignment(8);
            info.getTemplateItem().setLocationY(top);
            info.getTemplateItem().getForeground().setFontSize(DensityUtils.dpToPx(getContext(), fontSizeDp));
        }
    }


    private void onLiveWindowClick(View view) {
        if (!canPlay) return;
        togglePlay();
    }

    /**
     * Called by each startCompile, so the three compile callbacks on the shared context are
     * replaced every time.
     */
    private void registerCompileCallbacks() {
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {

            @Override
            public void onCompileFinished(NvsTimeline timeline) {
                // After a finished or failed export the timeline goes back to the preview size; a
                // finished one also clears the compile configuration, reseeks to show a frame and
                // adds the file to the media store.
                setVideoSize(previewSize.width, previewSize.height);
                streamingContext.setCompileConfigurations(null);
                seekTimeline(MivoViaEditVideoView.this.timeline, getCurPlayPos());
                MediaScanner.scanFile(exportPath, "video/mp4");
                if (compileListener != null) {
                    // Type 0 is passed to every CompileListener call in this class.
                    compileListener.onCompileFinished(timeline, 0);
                }
            }

            @Override
            public void onCompileFailed(NvsTimeline timeline) {
                setVideoSize(previewSize.width, previewSize.height);
                if (compileListener != null) {
                    compileListener.onCompileFailed(timeline, 0);
                }
            }

            @Override
            public void onCompileProgress(NvsTimeline timeline, int progress) {
                LogUtils.logVerbose(TAG, "时间线生成：" + progress);
                if (compileListener != null) {
                    compileListener.onCompileProgress(timeline, progress, 0);
                }
            }
        });

        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline nvsTimeline, boolean isCanceled) {
                // A successful export removes the caption and watermark stickers again; a
                // cancelled one leaves them for pauseEditing's removeStickers.
                if (!isCanceled) {
                    streamingContext.setCompileConfigurations(null);
                    LogUtils.logVerbose(TAG, "导出视频完成:" + System.currentTimeMillis());
                    MediaScanner.scanFile(exportPath, "video/mp4");
                    for (NvsTimelineAnimatedSticker sticker : animatedStickers) {
                        timeline.removeAnimatedSticker(sticker);
                    }
                }
                if (compileListener != null) {
                    compileListener.onCompileCompleted(nvsTimeline, isCanceled, exportPath, 0, true);
                }
            }
        });

        streamingContext.setCompileCallback3(new NvsStreamingContext.CompileCallback3() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean succeededEncodeWithHardware, int errorType, String errorMessage, int flags) {
                // Error types 0 and 1 are not reported; any other value is sent to analytics with
                // the encoder and error details.
                if (errorType != 0 && errorType != 1) {
                    LogUtils.logVerbose(TAG, "Compile Error" + " isHardwareEncoder = " + succeededEncodeWithHardware + " errorType = " + errorType
                            + " errorMessage = " + errorMessage + " flags = " + flags);
                    Map<String, Object> errMap = new HashMap<>();
                    errMap.put("isHardwareEncoder", succeededEncodeWithHardware);
                    errMap.put("errCode", errorType);
                    errMap.put("errMessage", errorMessage);
                    errMap.put("errFlag", flags);
                    errMap.put("functionType", "AI Video");
                    Analytics.getInstance().trackEventWithParams("dev_meishe_compile_error", errMap);
                }
            }
        });
    }

    /**
     * 创建NVSTimeline
     */
    private void buildTimeline() {
        // Timeline format: export-sized video (getSize), square pixels, 24 fps, 44,100 Hz mono
        // audio.
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        Point point = getSize();
        videoEditRes.imageWidth = point.x;
        videoEditRes.imageHeight = point.y;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(24, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 1;

        if (!cacheDirty) {
            streamingContext.clearCachedResources(false);
        }
        cacheDirty = false;

        // The previous timeline is dropped from the shared context before it is replaced.
        MediaUtils.removeTimeline(timeline);
        // Render order follows z value, which the effect fx (40) and watermark stickers (100) rely
        // on.
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes, 1);
        timeline.enableRenderOrderByZValue(true);
        NvsVideoTrack track = timeline.appendVideoTrack();
        if (track == null) {
            LogUtils.logVerbose(TAG, "append video track failed!");
            return;
        }

        // The main video track's left and right gains both take the video clip's voice value.
        track.setVolumeGain(CaptionEditStore.getInstance().getVideoClip().getVoice(),
                CaptionEditStore.getInstance().getVideoClip().getVoice());

        // One audio track per ClipInfo. Clip times are stored in milliseconds and converted to
        // microseconds; a volume of 80 becomes a gain of 0.8 on both channels.
        if (!CaptionEditStore.getInstance().getAudioTracks().isEmpty()) {
            for (ClipInfo clipInfo : CaptionEditStore.getInstance().getAudioTracks()) {
                NvsAudioTrack nvsAudioTrack = timeline.appendAudioTrack();
                if (nvsAudioTrack == null) {
                    LogUtils.logVerbose(TAG, "append audio track failed!");
                    continue;
                }
                List<ClipItemInfo> clipItemInfos = clipInfo.getTracks();
                if (!clipItemInfos.isEmpty()) {
                    for (ClipItemInfo clipItemInfo : clipItemInfos) {
                        NvsClip nvsClip = nvsAudioTrack.addClip(clipItemInfo.getFilePath(),
                                clipItemInfo.getCurrentStartInTotalTime() * 1000L,
                                clipItemInfo.getClipStartTime() * 1000L,
                                clipItemInfo.getClipEndTime() * 1000L);
                        if (nvsClip != null) {
                            nvsClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
                        }

                    }
                }
            }
        }


        for (int i = 0; i < CaptionEditStore.getInstance().getVideoClip().getTracks().size(); i++) {
            ClipItemInfo clipItemInfo = CaptionEditStore.getInstance().getVideoTracks().get(i);
            NvsVideoClip videoClip = null;
            // A clip whose file is missing is replaced by a solid image at the edit size, so the
            // clip count still matches.
            if (new File(clipItemInfo.getFilePath()).exists()) {
                videoClip = track.appendClip(clipItemInfo.getFilePath());
            } else {
                videoClip = track.appendClip(getBlackImagePath(CaptionEditStore.getInstance().getEditInfo().getWidth(),
                        CaptionEditStore.getInstance().getEditInfo().getHeight()));
            }
            if (videoClip == null) continue;
            // Image motion is turned off so still images are not panned automatically.
            videoClip.setImageMotionAnimationEnabled(false);
            videoClip.setImageMotionMode(0);
            videoClip.setRefImageFillMode(2);
            applyClipTransform(videoClip, clipItemInfo, i);
        }

        // Removes the default transition at each clip index.
        clearTransitions(track);
        StringBuilder stickerId = new StringBuilder();
        // Installs the bundled animated sticker package with its licence; the id it returns is
        // stored for addWatermark, which reads it back from preferences.
        int ret = streamingContext.getAssetPackageManager().installAssetPackage("assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.5.animatedsticker"
                , "assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.lic", 3, true, stickerId);
        LogUtils.logVerbose(TAG, "安装返回码:" + ret);
        PreferenceStore.getInstance().putString("key_sticker_id", stickerId.toString());
    }

    private boolean hasEffect() {
        return CaptionEditStore.getInstance().getEditInfo().getEffectId() != 0;
    }

    /**
     * Converts the playhead from µs to ms and returns the first caption whose start and end, both
     * inclusive, contain it; at a shared boundary the earlier caption wins. Returns null between
     * captions.
     */
    public CaptionItemModel getCurCaptionModel() {
        long curPlayTime = (getCurPlayPos() / 1000);
        for (int i = 0; i < captionTimes.size(); i++) {
            CaptionTimeModel timeModel = captionTimes.get(i);
            if (curPlayTime <= timeModel.getEndTime() && curPlayTime >= timeModel.getStartTime()) {
                return CaptionEditStore.getInstance().getCaption(i);
            }
        }
        return null;
    }

    public long getCurPlayPos() {
        return streamingContext.getTimelineCurrentPosition(timeline);
    }

    public Bitmap getFirstFrameBitmap() {
        if (timeline != null) {
            // Grabs the frame at 1000 µs.
            return streamingContext.grabImageFromTimeline(timeline, 1000, null);
        }
        return null;
    }


    public BlueLiveWindow getLiveWindow() {
        return liveWindow;
    }

    /**
     * Trims the clip with the store's millisecond times converted to µs, then scales it to cover
     * the edit canvas. Type 1 clips also get one of the moving animations, chosen by index.
     */
    private void applyClipTransform(NvsVideoClip videoClip, ClipItemInfo clipItemInfo, int i) {
        if (videoClip == null) return;
        long inPoint = clipItemInfo.getClipStartTime() * 1000;
        long outPoint = clipItemInfo.getClipEndTime() * 1000;
        videoClip.changeTrimInPoint(inPoint, true);
        videoClip.changeTrimOutPoint(outPoint, true);
        float clipScale = getClipScale(clipItemInfo);
        NvsFx transform2DFx = videoClip.appendBuiltinFx("Transform 2D");
        if (transform2DFx == null) return;
        transform2DFx.setFloatVal("Scale X", clipScale);
        transform2DFx.setFloatVal("Scale Y", clipScale);

        if (clipItemInfo.getType() == 1) {
            applyClipAnimation(videoClip, i);
        }
    }

    /**
     * Undoes an export in progress: pauses compiling, returns the timeline to preview size,
     * removes stickers and the effect fx, reseeks to redraw and deletes the partial output file.
     */
    public void pauseEditing() {
        LogUtils.logVerbose(TAG, "pauseCompiling");
        if (streamingContext != null) {
            streamingContext.pauseCompiling();
            stopPlaybackIfRunning();
        }
        // Fallback when the preview was never sized; uses this view's current size.
        if (previewSize == null) {
            int width = getWidth();
            int height = getHeight();
            previewSize = MediaUtils.getTimelineSize(timeline, width, height);
        }
        setVideoSize(previewSize.width, previewSize.height);

        removeStickers();
        clearEffectFx();
        seekTimeline(timeline, getCurPlayPos());
        try {
            if (!TextUtils.isEmpty(exportPath)) {
                File file = new File(exportPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, "删除文件出错");
        }
    }

    /**
     * Does nothing while already playing; endTime −1 means play to the end.
     */
    private void playRange(long startTime, long endTime) {
        LogUtils.logVerbose(TAG, "StreamingContext video playVideo");
        if (getStreamingEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            streamingContext.playbackTimeline(timeline,
                    startTime,
                    endTime,
                    1,
                    true,
                    0);
        }
    }

    /**
     * Time is in ms. With an effect the caption view draws a frame rendered from the ASS text;
     * otherwise it draws the plain caption for that time.
     */
    public void updateSubtitleAt(long currentPlayPos) {
        if (hasEffect()) {
            captionView.setIsEffect(true);
            refreshSubtitleFrame(currentPlayPos);

        } else {
            captionView.setIsEffect(false);
            captionView.refreshCaption(currentPlayPos);
        }

    }


    /**
     * Three cases draw nothing: no ASS text yet, no caption slot at this time, or computeRect
     * returning null. Otherwise the frame data and its bounds from CaptionRectUtils's getters,
     * read after computeRect for this time, are passed to the caption view.
     */
    private void refreshSubtitleFrame(long currentTimeMs) {
        if (EffectAssGenerator.getInstance().getAssText() == null) {
            captionView.renderEffect(null, null, currentTimeMs);
            LogUtils.logVerbose(TAG, "无 动态字幕 time = " + currentTimeMs);
            return;
        }
        if (hasEffect() && CaptionHandler.indexOfTimeSlot(currentTimeMs, captionTimes) != -1) {
            ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
            int[] data = CaptionRectUtils.computeRect(editInfo.getTargetWidth(),
                    editInfo.getTargetHeight(),
                    EffectAssGenerator.getInstance().getAssText(),
                    (int) currentTimeMs, EffectManager.getInstance().shouldConvertToStraightAlpha(CaptionEditStore.getInstance().getEditInfo().getEffectId()));
            if (data != null) {
                Rect push = new Rect();
                push.set(CaptionRectUtils.getLeft(),
                        CaptionRectUtils.getTop(),
                        CaptionRectUtils.getRight(),
                        CaptionRectUtils.getBottom());
                LogUtils.logVerbose(TAG, "有动态字幕 time = " + currentTimeMs);
                captionView.renderEffect(data, push, currentTimeMs);
            } else {
                LogUtils.logVerbose(TAG, "有动态字幕，但libass拿到为null time = " + currentTimeMs);
                captionView.renderEffect(null, null, currentTimeMs);
            }
        } else {
            LogUtils.logVerbose(TAG, "无动态字幕或者时间不在范围内 time = " + currentTimeMs);
            captionView.renderEffect(null, null, currentTimeMs);
        }
    }

    /**
     * 应用动态特效
     */
    public void refreshEffect() {
        // Regenerates the effect captions at the target size, or at the source size when the
        // target is still 0x0. Nothing happens without an effect id.
        final ClipEditInfo editInfo = CaptionEditStore.getInstance().getEditInfo();
        if (editInfo == null) return;
        if (editInfo.getEffectId() != 0) {
            EffectConfigItem item = EffectManager.getInstance().getConfigItem(editInfo.getEffectId());
            if (item == null) {
                EffectManager.getInstance().loadWholeConfig(editInfo.getEffectId());
            }
            int width = 0;
            int height = 0;
            if (editInfo.getTargetWidth() != 0 && editInfo.getTargetHeight() != 0) {
                width = editInfo.getTargetWidth();
                height = editInfo.getTargetHeight();
            } else {
                width = editInfo.getWidth();
                height = editInfo.getHeight();
            }

            EffectAssGenerator.PlayResolution resolution = new EffectAssGenerator.PlayResolution();
            resolution.setPlayResX(width)
                    .setPlayResY(height);
            EffectAssGenerator.getInstance().prepareEffects(resolution, new EffectAssGenerator.GenerateCallback() {
                @Override
                public void onFinished() {
                    // The effect id is read again when the callback runs, so a reset to 0 in
                    // between skips generation; only the caption under the playhead is generated,
                    // then the overlay is redrawn.
                    if (editInfo.getEffectId() != 0) {
                        CaptionItemModel itemModel = getCurCaptionModel();
                        if (itemModel != null) {
                            EffectAssGenerator.getInstance().generateAssAsync(itemModel, true);
                            updateSubtitleAtCurrent();
                        }
                    }
                }
            });
        }
    }

    public void clearTransitions(NvsVideoTrack track) {
        for (int i = 0; i < track.getClipCount(); i++) {
            track.setBuiltinTransition(i, null);
        }
    }

    /**
     * Every seek in this class goes through here with the same mode and flags.
     */
    private void seekTimeline(NvsTimeline timeline, long timestamp) {
        streamingContext.seekTimeline(timeline, timestamp, 1, 256);
    }

    public void setOnVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Same stop as togglePlay, but never starts playback.
     */
    public void stopPlaybackIfRunning() {
        LogUtils.logVerbose(TAG, "StreamingContext stopVideo");
        if (getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            LogUtils.logVerbose(TAG, "StreamingContext real stopVideo");
            streamingContext.stop(7);
        }
    }

    /**
     * Drops the timeline and clears the callbacks that point at this view, so the shared context
     * no longer calls into it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.removeTimeline(timeline);
        timeline = null;
        if (streamingContext != null) {
            streamingContext.setStreamingEngineCallback(null);
            streamingContext.setCompileCallback(null);
            streamingContext.setCompileCallback2(null);
            streamingContext.setPlaybackCallback2(null);
        }
    }

    /**
     * Removes the tracked stickers first, then any sticker still on the timeline;
     * removeAnimatedSticker's return value drives the loop to the next one until none are left.
     */
    private void removeStickers() {
        if (timeline != null) {
            for (NvsTimelineAnimatedSticker sticker : animatedStickers) {
                timeline.removeAnimatedSticker(sticker);
            }

            NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
            int count = 0;
            while (sticker != null) {
                sticker = timeline.removeAnimatedSticker(sticker);
                LogUtils.logDebug(TAG, "remove remain sticker " + (++count));
            }
        }
    }

    /**
     * Empties every existing audio track and fills track i again from the i-th ClipInfo, using the
     * same ms-to-µs and volume conversion as buildTimeline. No tracks are added, so when no track
     * exists at an index that entry is skipped. Ends with a seek so the change is heard.
     */
    public void refreshAudio() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) return;
        if (clipEditInfo.getAudio() == null) return;
        int trackCount = timeline.audioTrackCount();
        for (int i = 0; i < trackCount; i++) {
            timeline.getAudioTrackByIndex(i).removeAllClips();
        }
        if (!CaptionEditStore.getInstance().getAudioTracks().isEmpty()) {
            for (int i = 0; i < CaptionEditStore.getInstance().getAudioTracks().size(); i++) {
                NvsAudioTrack nvsAudioTrack = timeline.getAudioTrackByIndex(i);
                if (nvsAudioTrack == null) {
                    LogUtils.logVerbose(TAG, "append audio track failed!");
                    continue;
                }
                ClipInfo clipInfo = CaptionEditStore.getInstance().getAudioTracks().get(i);
                List<ClipItemInfo> clipItemInfos = clipInfo.getTracks();
                if (!clipItemInfos.isEmpty()) {
                    for (ClipItemInfo clipItemInfo : clipItemInfos) {
                        NvsClip nvsClip = nvsAudioTrack.addClip(clipItemInfo.getFilePath(),
                                clipItemInfo.getCurrentStartInTotalTime() * 1000L,
                                clipItemInfo.getClipStartTime() * 1000L,
                                clipItemInfo.getClipEndTime() * 1000L);
                        if (nvsClip != null) {
                            nvsClip.setVolumeGain(clipItemInfo.getVolume() * 1.0f / 100, clipItemInfo.getVolume() * 1.0f / 100);
                        }
                    }
                }
            }
        }
        seekTimeline(timeline, getCurPlayPos());
    }


    /**
     * Only acts while the export fx exists. It resets the font scale and the target size that
     * changeEffectSize changed for export (back to videoWidth and videoHeight from
     * updateTargetSize), clears cached rects and regenerates the effect for the preview.
     */
    public void clearEffectFx() {
        if (timelineFx != null) {
            timeline.removeTimelineVideoFx(timelineFx);
            timelineFx = null;
            CaptionEditStore.getInstance().getEditInfo().setFontSizeScale(1f);
            CaptionEditStore.getInstance().getEditInfo().setTargetWidth(videoWidth);
            CaptionEditStore.getInstance().getEditInfo().setTargetHeight(videoHeight);
            CaptionRectUtils.reset();
            refreshEffect();
        }
    }

    /**
     * 应用位置
     */
    private void applyLocation(EffectConfigItem configItem) {
        EffectConfigItem.Location location = configItem.getLocation();
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (location == null || clipEditInfo == null) {
            return;
        }
        // Placement applies only to effect alignments 1, 4 and 7. Example: left 0.1 and top 0.8 on
        // a 1080x1920 target give x 108 and y 1536.
        if (!(configItem.getAlignment() == 1 || configItem.getAlignment() == 4 || configItem.getAlignment() == 7)) {
            return;
        }
        int x = (int) (clipEditInfo.getTargetWidth() * location.getLeft());
        int y = (int) (clipEditInfo.getTargetHeight() * location.getTop());

        CaptionInfo captionInfo = clipEditInfo.getCaptionInfo();
        if (captionInfo == null) return;

        captionInfo.getTemplateItem().setLocationX(x);
        captionInfo.getTemplateItem().setLocationY(y);
        captionInfo.getTemplateItem().setEffectAlignment(configItem.getAlignment());
    }


    public void updateCaptionText(String newText, CaptionItemModel itemModel) {
        captionView.setPendingCaption(newText, itemModel);
    }


    /**
     * Positions in onPositionChanged are microseconds; onTimeUpdated is milliseconds.
     */
    public interface VideoListener {

        void onPositionChanged(long duration, long position);

        void onPrepared();

        void onTimeUpdated(long timeMs);

        void onPlayStarted();

        void onStop();

    }

    public interface CompileListener {

        void onCompileFinished(NvsTimeline timeline, int type);

        void onCompileFailed(NvsTimeline timeline, int type);

        void onCompileStateChanged(int state);

        void onCompileProgress(NvsTimeline timeline, int progress, int type);

        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled, String outputPath, int type, boolean flag);

    }

    public void setCancelCompiling(boolean cancelCompiling) {
        this.cancelCompiling = cancelCompiling;
    }

    public void setOnCompileListener(CompileListener compileListener) {
        this.compileListener = compileListener;
    }

    /**
     * Last step of the export chain; returns without exporting when edit info or the timeline is
     * missing, and removes the stickers if the user cancelled.
     */
    private void startCompile() {
        ClipEditInfo clipEditInfo = CaptionEditStore.getInstance().getEditInfo();
        if (clipEditInfo == null) {
            return;
        }

        if (cancelCompiling) {
            LogUtils.logVerbose(TAG, "startCompile but user canceled");
            removeStickers();
            return;
        }

        if (timeline == null) return;
        registerCompileCallbacks();
        String projectTitle;
        // An "Untitled" project is named after its first video file without the extension, or an
        // empty name if that lookup throws.
        if ("Untitled".equals(clipEditInfo.getProjectName())) {
            try {
                projectTitle = UtilExtensionFunctionsKt.getNameWithoutExtension(new File(CaptionEditStore.getInstance().getVideoTracks().get(0).getFilePath()));
            } catch (Exception e) {
                projectTitle = "";
            }
        } else {
            projectTitle = clipEditInfo.getProjectName();
        }
        exportPath = ExportUtils.createVideoFilePath(projectTitle + ".<>|");
        if (exportPath == null) {
            ToastHelper.getInstance().showText(getContext().getString(R.string.edit_save_project_fail));
            return;
        }
        LogUtils.logVerbose(TAG, "导出视频高度>>>" + compileHeight);
        // The timeline is switched to the export size just before exporting the full duration at
        // 30 fps; the compile callbacks switch it back.
        setVideoSize(compileWidth, compileHeight);
        ExportUtils.exportTimelineWithFps(streamingContext, timeline, exportPath, 0, timeline.getDuration(), 30);
    }

    /**
     * Sizes the cover to a ratio inside this view using integer division: a 1600 px height gives a
     * 900 px width for 9:16, and a 1080 px width gives 1080 / 16 × 9 = 603 px height for 16:9.
     */
    public void adjustViewRatio(VideoRatio ratio) {
        int videoWidth = getWidth();
        int videoHeight = getHeight();
        ViewGroup.LayoutParams coverParams = previewCover.getLayoutParams();

        if (ratio == VideoRatio.RATIO_9_16_tiktok) {
            coverParams.width = videoHeight / 16 * 9;
            coverParams.height = videoHeight;
        } else if (ratio == VideoRatio.RATIO_16_9_youtube) {
            coverParams.width = videoWidth;
            coverParams.height = videoWidth / 16 * 9;
        } else {
            coverParams.width = videoWidth;
            coverParams.height = videoHeight;
        }

        previewCover.setLayoutParams(coverParams);
        previewCover.setVisibility(VISIBLE);
    }


    public void setPlayPos(long playTime) {
        captionView.setPlayPos(playTime);
    }

    /**
     * Converts the µs playhead to ms for updateSubtitleAt.
     */
    public void updateSubtitleAtCurrent() {
        long curPosition = streamingContext.getTimelineCurrentPosition(timeline);
        updateSubtitleAt(curPosition / 1000);
    }

    public void setCanPlayVideo(boolean canPlay) {
        this.canPlay = canPlay;
    }


    /**
     * 获取效果时候的，缩放比例
     */
    public float getClipScale(ClipItemInfo info) {
        // Cover scale: 1 / min(canvas/clip) per axis. Example: a 1080x1920 canvas and a 1920x1080
        // clip give sx 0.5625 and sy 1.778, so s = 0.5625 and the clip is scaled by about 1.778.
        int canvasWidth = CaptionEditStore.getInstance().getEditInfo().getWidth();
        int canvasHeight = CaptionEditStore.getInstance().getEditInfo().getHeight();
        float sx = canvasWidth / (float) info.getWidth();
        float sy = canvasHeight / (float) info.getHeight();
        float s = Math.min(sx, sy);
        return 1 / s;
    }
}
