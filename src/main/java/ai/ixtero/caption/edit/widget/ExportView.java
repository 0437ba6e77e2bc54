/*
 * A full-screen overlay that shows the progress of a video export and then lets the user play,
 * seek and share the exported file. Callers usually call showPreview first to give the source size
 * and a still frame, then showExportingState, then setProgress as the export runs, and finally
 * onExportResult. On success, onExportResult loads the file's metadata into videoPath,
 * videoDuration and the source size fields, then rebuilds the playback UI and an ExoPlayer, and
 * records the video in the database. layoutPreview, the time labels and progressHandler all read
 * those shared fields, so the metadata must be loaded before the UI is reset or the player is
 * built. Share taps are turned into an analytics event built from the same file's metadata and the
 * editor's current state.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.widget.ShareView;
import ai.ixtero.caption.comm.widget.ShareView.ShareType;
import ai.ixtero.caption.comm.widget.SquareProgress;
import cn.norvofen.caption.R;

import analytics.Analytics;
import ai.ixtero.caption.comm.db.AppDatabase;
import app.caption.db.ReleaseVideo;
import app.events.EventPoster;
import androidx.annotation.NonNull;
import prefs.PreferenceStore;
import com.jaygoo.widget.OnRangeChangedListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jaygoo.widget.RangeSeekBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the export overlay's widgets, its player and the metadata of the video it shows, and
 * routes close and cancel taps to an OnViewClickListener.
 */
public class ExportView extends RelativeLayout {
    public static final String TAG = "ExportView";
    public View contentView;
    public TextView cancelText;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView doneIcon;
    public ImageView closeView;
    public ImageView errorIcon;
    public ImageView previewImage;
    public CardView previewCard;
    public CardView playerCard;
    public ShareView shareView;
    public RelativeLayout previewContainer;
    public PlayerView playerView;
    public SquareProgress progressView;
    public ImageView playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public RelativeLayout controlBar;
    public RangeSeekBar seekBar;

    public OnViewClickListener viewClickListener;

    public SimpleExoPlayer player;

    public String videoPath;

    /**
     * Stays -1 until showPreview supplies a count, and is sent to share analytics unchanged.
     */
    public int emojiCount = -1;
    /**
     * Duration in milliseconds, read from the file's metadata; 0 means unknown, and
     * progressHandler skips seek bar updates while it is 0.
     */
    public long videoDuration = 0;
    /**
     * Source frame size used for aspect-fit sizing; loadVideoMetadata turns a zero into 1 so the
     * ratios in layoutPreview never divide by zero.
     */
    public int videoSrcWidth;
    public int videoSrcHeight;
    /**
     * Aspect-fitted preview size, written by layoutPreview and used to size the cards, the
     * progress frame and the control bar position.
     */
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Last value passed to setProgress, returned by getProgress.
     */
    public int progress = 0;

    public ExportView(Context context) {
        this(context, null);
    }

    public ExportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before setupListeners, because the listeners are attached to views that
     * initViews looks up.
     */
    public ExportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setupListeners();
    }

    public final void initViews(Context context) {
        setElevation(20.0F);

        // Because inflate is given this view as the root, the layout is attached to it and the
        // returned contentView is this ExportView itself. The click listener below therefore makes
        // the whole overlay clickable.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_export, this);
        // Consume clicks so they do not reach the views underneath
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        closeView = contentView.findViewById(R.id.iv_close);
        cancelText = contentView.findViewById(R.id.cancelText);
        titleText = contentView.findViewById(R.id.titleText);
        errorIcon = contentView.findViewById(R.id.iv_error);
        shareView = contentView.findViewById(R.id.shareView);
        previewContainer = contentView.findViewById(R.id.rl_preview);
        subtitleText = contentView.findViewById(R.id.subtitleText);
        doneIcon = contentView.findViewById(R.id.doneIcon);
        previewImage = contentView.findViewById(R.id.previewImage);
        previewCard = contentView.findViewById(R.id.previewCard);
        playerCard = contentView.findViewById(R.id.playerCard);
        playerView = contentView.findViewById(R.id.playerView);
        progressView = contentView.findViewById(R.id.preview_progress);
        // Starts the square progress frame empty before any export progress arrives.
        progressView.setCurProgress(0);

        controlBar = contentView.findViewById(R.id.controlBar);
        playButton = contentView.findViewById(R.id.iv_play);
        currentTimeText = contentView.findViewById(R.id.currentTimeText);
        totalTimeText = contentView.findViewById(R.id.totalTimeText);
        seekBar = contentView.findViewById(R.id.rangeSeekBar);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only GONE tears playback down; INVISIBLE leaves the player and the polling loop running.
        // Removing MSG_PROGRESS stops the self-rescheduling loop in progressHandler.
        if (visibility == GONE){
            if (player != null) {
                player.release();
            }
            progressHandler.removeMessages(MSG_PROGRESS);
        }
    }

    public final void setupListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing and cancelling both set the promotion preference flag before playback is
                // released and the listener is told.
                markPromotionShown();
                if (player != null) {
                    // Close also detaches the video surface after releasing the player, while
                    // cancel only releases it.
                    player.release();
                    player.clearVideoSurface();
                }
                if (viewClickListener != null) {
                    viewClickListener.onCloseClicked();
                }
            }
        });

        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markPromotionShown();
                if (player != null) {
                    player.release();
                }

                if (viewClickListener != null) {
                    viewClickListener.onActionClicked();
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        // An ended player does not restart on play alone, so it is first sent back
                        // to position 0.
                        if (player.getPlaybackState() == Player.STATE_ENDED) {
                            player.seekTo(0);
                            player.play();
                        } else {
                            player.play();
                        }
                    }
                }
            }
        });

        // Posted so that the seek bar's layout direction has been resolved before it is read.
        seekBar.post(() -> updateSeekBarDirection());
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }

            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser) {
                // Only drags by the user seek the player. The handler's own setProgress calls
                // report isFromUser as false, which keeps them from feeding back into seeks. The
                // left value is a percentage: 25 on a 60000 ms video seeks to 15000 ms.
                if (isFromUser) {
                    player.seekTo((long) (leftValue / 100f * videoDuration));
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {

            }
        });

        shareView.setOnShareClickListener(new ShareView.OnShareClickListener() {
            @Override
            public void onShareClick(ShareType type) {
                setSharePingBack(type);
            }
        });
    }

    /**
     * 分享行为埋点
     */
    private void setSharePingBack(ShareType shareType) {
        // Builds the event parameters. If videoPath is empty, nothing is tracked at all.
        Map<String, Object> params = new HashMap<>();
        params.put("sharePlatform", shareType.getValue());
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists()) {
                // Size is reported in whole kilobytes.
                params.put("videoSize", file.length() / 1024);
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                //视频宽度
                String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                //视频高度
                String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                //视频时长
                String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // All three values are parsed before anything is put, so missing metadata (a parse
                // exception) skips all five metadata keys together.
                int width = Integer.parseInt(widthString);
                int height = Integer.parseInt(heightString);
                int duration = Integer.parseInt(durationString);
                // Whole seconds by integer division, e.g. 65432 ms gives 65.
                params.put("videoDuration", duration / 1000);
                params.put("bpDuration", duration / 1000);
                params.put("bpMsDuration", duration / 1000 / 1000);
                params.put("videoWidth", width);
                params.put("videoHeight", height);
                // The ratio is cut to two decimals by truncation: 1080 by 1920 gives 0.5625, then
                // 56, then 0.56.
                float ratio = width * 1.0f / height;
                int value = (int) (ratio * 100);
                ratio = (float) value / 100;
                params.put("aspectRatio", ratio);
            } catch (Exception e) {
            } finally {
                //释放资源
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
            // With clips in the editor, the ending flag is 1 or 0 and the watermark flag is 0 for
            // pro users and 1 otherwise; with no clips, both are -1.
            if (!CaptionEditStore.getInstance().getVideoTracks().isEmpty()) {
                int hasIxteroEnding = CaptionEditStore.getInstance().isLastClipRoleTwo() ? 1 : 0;
                params.put("ifHasIxteroEnding", hasIxteroEnding);
                boolean proUser = ProUserManager.getInstance().isProUser();
                params.put("ifHasWatermark", proUser ? 0 : 1);
            } else {
                params.put("ifHasIxteroEnding", -1);
                params.put("ifHasWatermark", -1);
            }
            params.put("emojiCount", emojiCount);
            Analytics.getInstance()
                    .track("shareVideoToSocialMedia", params);
        }
    }

    /**
     * 格式化总时长
     */
    private void setTotalTime(long duration) {

        // Anything over one hour uses the hours pattern; exactly 3600000 ms still takes the mm:ss
        // branch.
        if (duration > 3600000) {
            // Shifted by 8 hours before formatting as HH:mm:ss
            String timeString = DateUtils.formatTime(duration - 28800000L, "HH:mm:ss");
            totalTimeText.setText(timeString);
        } else {
            String timeString = DateUtils.formatTime(duration, "mm:ss");
            totalTimeText.setText(timeString);
        }
    }

    /**
     * Shows an already existing video without an export step. Metadata is read synchronously, so
     * resetPlaybackUi and setupPlayer below see the new duration and size. Layout is posted so
     * that it runs after the container has been measured.
     */
    public void showVideo(String videoPath) {
        this.videoPath = videoPath;
        loadVideoMetadata(videoPath);
        shareView.setSharePath(videoPath);

        previewContainer.post(new Runnable() {
            @Override
            public void run() {
                layoutPreview();
                // layoutPreview makes the progress frame visible, so it is hidden again here,
                // after the layout.
                progressView.setVisibility(GONE);
                previewContainer.setVisibility(View.VISIBLE);
            }
        });

        LogUtils.logVerbose(TAG, videoDuration + " videoDuration");
        resetPlaybackUi();
        setupPlayer(videoPath);
    }

    /**
     * Takes the source size from the caller instead of from file metadata; the still frame is set
     * only when a bitmap is given.
     */
    public void showPreview(Bitmap bitmap, int emojiCount, int videoWidth, int videoHeight) {
        videoSrcWidth = videoWidth;
        videoSrcHeight = videoHeight;
        this.emojiCount = emojiCount;

        previewContainer.post(new Runnable() {
            @Override
            public void run() {
                layoutPreview();
                if (bitmap != null) {
                    previewImage.setImageBitmap(bitmap);
                }

                previewContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 计算
     */
    public final void layoutPreview() {
        // Leaves a 20 dp margin inside the container. A zero result is raised to 1 so the ratio
        // below stays finite.
        int availableWidth = previewContainer.getMeasuredWidth() - DensityUtils.dpToPx(20);
        int availableHeight = previewContainer.getMeasuredHeight() - DensityUtils.dpToPx(20);

        if (availableWidth == 0) {
            availableWidth = 1;
        }

        if (availableHeight == 0) {
            availableHeight = 1;
        }

        float srcRatio = videoSrcWidth * 1f / videoSrcHeight;
        float availableRatio = availableWidth * 1f / availableHeight;

        // Aspect-fit: a 1920x1080 source in a 1000x1000 area has a ratio of 1.78, above 1, so the
        // width is 1000 and the height is 1000*1080/1920 = 562.
        if (srcRatio > availableRatio) {
            scaledWidth = availableWidth;
            scaledHeight = (int) (availableWidth * videoSrcHeight * 1f / videoSrcWidth);
        } else {
            scaledHeight = availableHeight;
            scaledWidth = (int) (videoSrcWidth * availableHeight * 1f / videoSrcHeight);
        }

        RelativeLayout.LayoutParams pb_p = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // The progress frame is 20 dp larger than the preview in both directions, so it forms a
        // border around the card.
        pb_p.width = scaledWidth + DensityUtils.dpToPx(20);
        pb_p.height = scaledHeight + DensityUtils.dpToPx(20);
        progressView.setLayoutParams(pb_p);
        progressView.setCurProgress(0);
        progressView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams card_p = (RelativeLayout.LayoutParams) previewCard.getLayoutParams();
        card_p.width = scaledWidth;
        card_p.height = scaledHeight;
        previewCard.setLayoutParams(card_p);

        RelativeLayout.LayoutParams player_p = (RelativeLayout.LayoutParams) playerCard.getLayoutParams();
        player_p.width = scaledWidth;
        player_p.height = scaledHeight;
        playerCard.setLayoutParams(player_p);

        // Places the control bar just under the centered preview, using window coordinates.
        // Example: top 200, available height 1000 and scaled height 562 give an offset of 219, so
        // the margin is 200+562+219 minus 12 dp.
        int[] location = new int[2];
        previewContainer.getLocationInWindow(location);
        int top = location[1];
        int topMargin = (availableHeight - scaledHeight) / 2;

        RelativeLayout.LayoutParams controlLayoutParams = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
        controlLayoutParams.topMargin = top + scaledHeight + topMargin - DensityUtils.dpToPx(12);
        controlBar.setLayoutParams(controlLayoutParams);
    }

    /**
     * Switches to the finished state with the player card and controls showing. It reads
     * videoDuration, so the metadata must already be loaded.
     */
    public final void resetPlaybackUi() {
        titleText.setText(getContext().getString(R.string.export_text8));
        subtitleText.setText(getContext().getString(R.string.export_text9));

        doneIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        shareView.setVisibility(VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.GONE);
        playerCard.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);

        // 当前进度条为0
        seekBar.setProgress(0);
        // 格式化总时长
        setTotalTime(videoDuration);
        // 格式化当前播放时间
        updateCurrentTime(0);
    }

    /**
     * Only adds the error icon and texts; the preview and the share area keep their current
     * visibility.
     */
    public final void showError() {
        titleText.setText(getContext().getString(R.string.export_text5));
        subtitleText.setText(getContext().getString(R.string.export_text4));
        progressView.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface OnViewClickListener {
        void onCloseClicked();

        void onActionClicked();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressView.setCurProgress(progress);
    }

    public final void setupPlayer(String videoPath) {
        player = new SimpleExoPlayer.Builder(getContext()).build();
        // MediaItem.fromUri parses the path as a URI, where '#' would start a fragment, so it is
        // percent-encoded to keep the file name whole.
        MediaItem mediaItem = MediaItem.fromUri(videoPath.replace("#", "%23"));
        player.setMediaItem(mediaItem);
        player.prepare();
        player.seekTo(1);
        playerView.setPlayer(player);
        playerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_READY && player.getDuration() != C.TIME_UNSET) {
                    LogUtils.logVerbose(TAG, "player is start ready");
                }
                if(playbackState == Player.STATE_ENDED) {
                    LogUtils.logVerbose(TAG, "player end");
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    playButton.setImageResource(R.drawable.editor_export_play_pause);
                    // Starts the 100 ms polling loop while playing; because the handler
                    // reschedules itself, removeMessages is the only thing that stops it.
                    progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
                } else {
                    playButton.setImageResource(R.drawable.editor_export_play_start);
                    progressHandler.removeMessages(MSG_PROGRESS);
                }
                LogUtils.logVerbose(TAG, "play state change : isPlaying = " + isPlaying);
            }
        });
    }

    /**
     * Same toggle as the play button, but without a null check; it is reached only from the click
     * listener set in setupPlayer, after the player exists.
     */
    public final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.play();
        }
    }

    public final void updateCurrentTime(long currentPosition) {
        // The format is chosen by the total duration, not the position, so both time labels always
        // use the same pattern.
        if (videoDuration > 3600000) {
            // Shifted by 8 hours before formatting as HH:mm:ss
            String timeString = DateUtils.formatTime(currentPosition - 28800000L, "HH:mm:ss");
            currentTimeText.setText(timeString);
        } else {
            String timeString = DateUtils.formatTime(currentPosition, "mm:ss");
            currentTimeText.setText(timeString);
        }
    }

    /**
     * A message id used only by progressHandler, so removeMessages affects nothing else.
     */
    public static final int MSG_PROGRESS = 4673;

    @SuppressLint("HandlerLeak")
    public android.os.Handler progressHandler = new android.os.Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (videoDuration != 0) {
                long currentPosition = player.getCurrentPosition();
                // Converts the position to the seek bar's 0-100 scale: 15000 of 60000 ms gives 25.
                seekBar.setProgress(currentPosition * 100f / videoDuration);
                // update current
                updateCurrentTime(currentPosition);
            }

            // Reschedules unconditionally, even when the duration is 0, so the loop keeps running
            // until removeMessages is called.
            progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 100);
        }
    };

    /**
     * A result of 0 means success. If the output file does not exist, the method returns silently
     * and the exporting UI stays as it is; any other result shows the error state.
     */
    public void onExportResult(int result, String outputPath) {
        if (result == 0) {
            if (!new File(outputPath).exists()) {
                return;
            }
            videoPath = outputPath;

            // Follows the same order as showVideo: metadata first, then the UI reset and the
            // player that depend on it, then the database record.
            loadVideoMetadata(videoPath);
            LogUtils.logVerbose(TAG, videoDuration + " videoDuration");
            shareView.setSharePath(videoPath);
            resetPlaybackUi();
            setupPlayer(videoPath);
            reportExportedVideo(videoPath);

            ToastHelper.getInstance().showText(getContext().getString(R.string.export_text7));
        } else {
            showError();
        }
    }

    /**
     * If the file is missing or any value fails to parse, the fields keep their earlier values;
     * parsing stops at the first failure, so the values read before it are still updated.
     */
    public final void loadVideoMetadata(String path) {
        if (new File(path).exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String mdata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                videoDuration = Integer.parseInt(mdata);

                mdata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                videoSrcWidth = Integer.parseInt(mdata);

                mdata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoSrcHeight = Integer.parseInt(mdata);
            } catch (Exception e) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        // Zero sizes become 1 so the aspect calculations in layoutPreview cannot divide by zero.
        if (videoSrcWidth == 0) {
            videoSrcWidth = 1;
        }
        if (videoSrcHeight == 0) {
            videoSrcHeight = 1;
        }
    }

    /**
     * Runs 500 ms later on contentView's queue. It stores the path and the duration, then posts
     * two app events.
     */
    public final void reportExportedVideo(String path) {
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReleaseVideo releaseVideo = new ReleaseVideo();
                releaseVideo.url = path;
                // The stored duration is the millisecond value multiplied by 1000.
                releaseVideo.duration = videoDuration * 1000;
                AppDatabase.getInstance().releaseVideoDao().insert(releaseVideo);

                EventPoster.getInstance().postEvent(21);
                EventPoster.getInstance().postEvent(47);
            }
        }, 500);
    }

    /**
     * Puts the overlay into its in-progress state: the still frame and the empty progress frame
     * are shown, and playback, controls and cancel are hidden.
     */
    public void showExportingState() {
        cancelText.setVisibility(View.GONE);
        titleText.setText(getContext().getString(R.string.export_text2));
        subtitleText.setText(getContext().getString(R.string.export_text6));

        doneIcon.setVisibility(View.GONE);
        previewImage.setVisibility(View.VISIBLE);
        playerCard.setVisibility(View.GONE);
        progressView.setCurProgress(0);
        progressView.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.GONE);
        // INVISIBLE keeps the share area's space in the layout, unlike the GONE used for the other
        // views.
        shareView.setVisibility(INVISIBLE);
        controlBar.setVisibility(View.GONE);
        // Resets the icon, since onIsPlayingChanged may have left it showing pause.
        playButton.setImageResource(R.drawable.editor_export_play_start);
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Records in preferences that the promotion check flag is set; called from both close and
     * cancel.
     */
    public final void markPromotionShown() {
        PreferenceStore.getInstance().putBoolean("key_check_showing_promotion_flag", true);
    }

    public final void updateSeekBarDirection() {
        int layoutDirection = seekBar.getLayoutDirection();
        boolean isRTL = layoutDirection == LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts the bar is mirrored horizontally with scaleX -1, so its visual
        // direction follows the layout direction.
        seekBar.setScaleX(isRTL ? -1 : 1);
    }
}
