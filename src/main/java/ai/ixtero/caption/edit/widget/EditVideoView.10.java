package ai.ixtero.caption.edit.widget;

import annotation.NonNull;
import annotation.Nullable;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionManager;
import ai.ixtero.caption.comm.manager.FilePathManager;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipInfo;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.StickerAnimCombination;
import ai.ixtero.caption.comm.model.StickerAnimIn;
import ai.ixtero.caption.comm.model.StickerAnimOut;
import ai.ixtero.caption.comm.ms.BlueLiveWindow;
import ai.ixtero.caption.comm.utils.TimeUtils;
import ai.ixtero.caption.comm.widget.DrawRect;
import ai.ixtero.caption.edit.caption.CaptionView;
import ai.ixtero.caption.edit.caption.WordCardView;
import ai.ixtero.caption.edit.R;
import storage.PrefsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import java.util.ArrayList;
import java.util.List;
import listener.ScrollListener;

public class EditVideoView extends ConstraintLayout implements ScrollListener {
    public static final String APP_NAME = "ixtero";
    public final String tag = EditVideoView.class.getSimpleName();
    public final ArrayList<String> horizontalTags = new ArrayList<>();
    public final ArrayList<String> outAnimations = new ArrayList<>();
    public final ArrayList<String> combinationAnimations = new ArrayList<>();

    public Group captionGroup;
    public ConstraintLayout videoContainer;
    public View firstDivider, secondDivider;
    public CaptionView captionView;
    public WordCardView captionWordCard;
    public HideCallback callback;

    public NvsTimeline timeline;
    public NvsStreamingContext streamingContext;
    public PlaybackListener listener;
    public io.reactivex.disposables.a_2 disposable;
    public final BlueLiveWindow liveWindow;
    public int playState = 0;
    public DrawRect drawRect;
    public TimelineListener timelineListener;
    public int captionTrackIndex;
    public String assetPackageUuid;
    public List<CaptionTimeModel> captionTimeModels;
    public int currentIndex;
    public static final int ELEMENT_REQUEST_CODE = 4947;

    public boolean editMode = false;
    public boolean isLocked = false;
    public boolean firstLoad = true;


    /**
     * Builds a fresh timeline sized by getSize() and refills it from CaptionManager's audio and
     * video clips. If the video track can't be appended, it returns early, and neither the sticker
     * package nor the animation packages are installed.
     */
    public final void setupTimeline2() {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        Point size = getSize();
        videoEditRes.imageWidth = size.x;
        videoEditRes.imageHeight = size.y;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(24, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 1;

        // Replaces any previous timeline reference. The same streamingContext is used for every
        // later install call.
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes, 1);
        timeline.enableRenderOrderByZValue(true);

        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        if (videoTrack == null) {
            LogUtils.log(tag, "append video track failed!");
            return;
        }
        videoTrack.setVolumeGain(CaptionManager.getInstance().getVoiceSettings().getVoice(), CaptionManager.getInstance().getVoiceSettings().getVoice());
        // Each audio ClipInfo gets its own track. If a track can't be appended, all items of that
        // ClipInfo are skipped, and the loop goes on with the next ClipInfo.
        if (!CaptionManager.getInstance().getAudioClips().isEmpty()) {
            for (ClipInfo clip : CaptionManager.getInstance().getAudioClips()) {
                NvsAudioTrack audioTrack = timeline.appendAudioTrack();
                if (audioTrack == null) {
                    LogUtils.log(tag, "append audio track failed!");
                    continue;
                }
                List<ClipItemInfo> tracks = clip.getTracks();
                if (!tracks.isEmpty()) {
                    for (ClipItemInfo track : tracks) {
                        // Clip times are multiplied by 1000 for the SDK, so a start of 1500
                        // becomes 1,500,000.
                        NvsClip audioClip = audioTrack.addClip(track.getFilePath(), track.getCurrentStartInTotalTime() * 1000L,
                                track.getClipStartTime() * 1000L, track.getClipEndTime() * 1000L);
                        if (audioClip != null) {
                            // Track volume is scaled down by 100, so a volume of 80 gives a gain
                            // of 0.8 on both channels.
                            audioClip.setVolumeGain(track.getVolume() * 1.f/100, track.getVolume()* 1.f /100);
                        }
                    }
                }
            }
        }
        for (ClipItemInfo clip : CaptionManager.getInstance().getVideoClips()) {
            if (clip.getRoleInTheme() == 2) {
                // This writes the path back into the shared clip model, so later readers see the
                // replaced path too.
                clip.setFilePath(FilePathManager.getThemeFilePath());
            }
            NvsVideoClip videoClip = videoTrack.appendClip(clip.getFilePath());
            // A clip that fails to append is skipped, so later clips shift earlier on the track.
            if (videoClip != null) {
                videoClip.setImageMotionAnimationEnabled(false);
                videoClip.setImageMotionMode(0);
                videoClip.setRefImageFillMode(2);
                applyClipInfo(videoClip, clip);
            }
        }
        // Runs only after every clip is appended, so transitions between all neighbouring clips
        // are covered.
        clearTransitions(videoTrack);

        // Install a sticker package.
        StringBuilder stickerPackageId = new StringBuilder();
        String stickerAsset = "assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.5.animatedsticker";
        String stickerLicence = "assets:/E14FEE65-71A0-4717-9D66-3397B6C11223.lic";
        int result = streamingContext.getAssetPackageManager().installAssetPackage(stickerAsset, stickerLicence,
                3, true, stickerPackageId);
        LogUtils.log(tag, "安装返回码:" + result);
        assetPackageUuid = stickerPackageId.toString();
        LogUtils.log(tag, assetPackageUuid);
        // The id is kept both in the field and in preferences under "key_sticker_id".
        PrefsManager.getInstance().putString("key_sticker_id", stickerPackageId.toString());

        installStickerAssets();
    }


    /**
     * For type 1, clipOrder indexes the video clips. Otherwise it indexes the items of audio
     * ClipInfo trackIndex. The playback state from before the call is restored afterwards.
     */
    public void playClipRange(int clipOrder, int trackIndex, int type) {
        boolean isPlaying = playState == 3;
        ClipItemInfo clipItemInfo = null;
        long st, et;
        if (type == 1) {
            clipItemInfo = CaptionManager.getInstance().getVideoClips().get(clipOrder);
            st = getClipStartOffset(clipOrder) * 1000L;
            et = getClipStartOffset(clipOrder) * 1000L + clipItemInfo.getClipDuration() * 1000L;
        } else {
            clipItemInfo = CaptionManager.getInstance().getAudioClips().get(trackIndex).getTracks().get(clipOrder);
            st = clipItemInfo.getClipStartTime() * 1000L;
            et = clipItemInfo.getClipEndTime() * 1000L;
        }
        // Within 100,000 of the end (100 × 1000), playback restarts from the clip start. Otherwise
        // it resumes from the current position. For example, with et = 5,000,000 and the position
        // at 4,950,000, it restarts at st.
        if (et - getCurPlayPos() <= 100 * 1000) {
            startPlayback(st, et);
        } else {
            startPlayback(getCurPlayPos(), et);
        }
        // If playState was not 3 on entry, playback is stopped again after the range is set.
        if (!isPlaying) {
            stopVideo();
        }
    }


    /**
     * Lists are cleared first, so calling this again doesn't append duplicates. Each list keeps
     * the order of its enum's values(), so an index into the list matches the enum ordinal.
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
            // The id is added whatever ret is, so the list stays the same length as the enum.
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
     * Returns false for a null item or an empty emoji. Otherwise the caption must last at least
     * 500: bt 1000 with et 1400 gives 400, which is too short.
     */
    public final boolean isEmojiLongEnough(CaptionItemModel captionItem) {
        if (captionItem == null) {
            return false;
        }
        long start = TimeUtils.parseTimeMillis(captionItem.getBt());
        long end = TimeUtils.parseTimeMillis(captionItem.getEt());
        return !TextUtils.isEmpty(captionItem.getEmoji()) && end - start >= 500L;
    }


    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public interface HideCallback {
        void hide();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface TimelineListener {
        void onTimelinePrepared(NvsTimeline newTimeline, int size);
        void onCompileFinish(NvsTimeline newTimeline, int result);

        void onTimelineProgress(NvsTimeline newTimeline, int progress, int total);

        void onCompileSuccess(NvsTimeline newTimeline, boolean success, String error, int from, boolean haveSound);

        void onCaptionTypeChanged(int type);
    }

    public interface PlaybackListener {
        void onRangeChanged(long st, long et);

        void onPlay();

        void onSeek(long currentTime);

        void onPause();

        void onStop();
    }


    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit_video, this);
        findViewById(R.id.preview_layout);
        captionGroup = findViewById(R.id.caption_group);
        videoContainer = findViewById(R.id.video_container);
        firstDivider = findViewById(R.id.first_divider);
        secondDivider = findViewById(R.id.second_divider);
        captionView = findViewById(R.id.caption_view);
        // Both dividers must be looked up before they are handed to captionView and
        // captionWordCard.
        captionView.setDividers(firstDivider, secondDivider);
        captionWordCard = findViewById(R.id.word_card_view);
        captionWordCard.setDividers(firstDivider, secondDivider);
        drawRect = findViewById(R.id.draw_rect);
        disposable = new io.reactivex.disposables.a_2();
        // liveWindow is final, so it can only be assigned here in the constructor.
        liveWindow = findViewById(R.id.live_window);
        streamingContext = NvsStreamingContext.getInstance();
        // The dimension is read as a pixel offset and stored in captionTrackIndex.
        captionTrackIndex = getResources().getDimensionPixelOffset(common.R.dimen.video_view_offset);
        initViews();
        initStickerTouch();
        setupVibratorListeners();
        setBackgroundColor(Color.TRANSPARENT);

        callback = () -> handleHide();
    }

}
