/*
 * Plays one video, passed in the launching intent, full-screen with the screen kept on, using its
 * own play button, seek bar and time labels in place of the player's built-in controller. onCreate
 * reads the media and calls initPlayer, whose listener drives the UI from player events. The first
 * READY state while duration is still 0 runs setupPlayerControls, which reads the duration, wires
 * the touch, play and seek listeners and starts progressRunnable; that runnable reposts itself
 * every 100 ms to mirror the playback position. The share button looks up the file's media store
 * id and sends a content URI. onStop pauses playback and onDestroy releases the player and clears
 * all pending handler callbacks.
 */
package cn.norvofen.caption.activities;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.MediaFile;
import cn.norvofen.caption.utils.AssetCopier;
import cn.norvofen.caption.utils.AnalyticsTracker;
import cn.norvofen.caption.utils.TimeFormatter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

public class ProductDetailActivity extends BaseActivity {
    public static final String TAG = "ProductDetailActivity";

    private PlayerView playerView;
    private SeekBar seekBar;
    private TextView timeText;
    private ImageView playButton;
    private SimpleExoPlayer player;
    private MediaFile media;
    /**
     * Created with the thread that builds the activity, so progress updates run on that thread;
     * onDestroy removes every callback posted to it.
     */
    private Handler handler = new Handler();

    /**
     * Duration in milliseconds narrowed to int; it stays 0 until setupPlayerControls runs, which
     * makes that setup happen once.
     */
    private int duration = 0;
    /**
     * Each run sets the seek bar to the current position in milliseconds, refreshes the time label
     * and posts itself again 100 ms later, so the loop ends only when player is null or the
     * handler's callbacks are removed.
     */
    private Runnable progressRunnable = () -> {
        if (player == null) {
            return;
        }
        seekBar.setProgress((int) player.getCurrentPosition());
        updateTimeText();
        handler.postDelayed(this.progressRunnable, 100);
    };

    // -1000 is a sentinel so that the first reported state always counts as a change
    private int lastPlaybackState = -1000;
    /**
     * Starts false, so a first report with playWhenReady false counts as unchanged and reaches the
     * playback-state check.
     */
    private boolean lastPlayWhenReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // ORs the flags into the current visibility, keeping other bits, so content lays out
        // behind a hidden status bar that is also made transparent.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The intent must carry extras holding a parcelable under "video_file"; getExtras()
        // returning null would throw here.
        media = getIntent().getExtras().getParcelable("video_file");

        playerView = findViewById(R.id.vv_video_preview);
        seekBar = findViewById(R.id.sb_media_player);
        playButton = findViewById(R.id.iv_video_preview_play);
        timeText = findViewById(R.id.tv_player_time);
        initPlayer();

        findViewById(R.id.ib_back).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.ib_share).setOnClickListener(v -> {
            AnalyticsTracker.trackShareClick();
            // Pauses first so the video does not keep playing behind the chooser.
            player.setPlayWhenReady(false);
            long fileId = AssetCopier.queryMediaId(new File(media.getPath()).getAbsolutePath());
            // An id of 0 or less is treated as not found and only a toast is shown.
            if (fileId > 0) {
                Uri contentUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
                Intent shareIntent = new Intent();
                shareIntent.setType("video/mp4");
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
            } else {
                Toast.makeText(this, getString(R.string.tips_no_video_found), Toast.LENGTH_SHORT).show();
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * prepare() starts loading; the READY report that later reaches the listener is what triggers
     * setupPlayerControls.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(media.getUri());
        player.setMediaItem(mediaItem);
        player.prepare();
        PlayerEventListener playerEventListener = new PlayerEventListener();
        player.addListener(playerEventListener);
        playerView.setPlayer(player);
        // Hides the built-in controller so the custom play button and seek bar are the only
        // controls.
        playerView.setUseController(false);
    }

    public class PlayerEventListener implements Player.Listener {
        private PlayerEventListener() {
        }

        // Reacts to a play/pause change first; a playback state change is only handled when play/pause is unchanged
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (isPlayWhenReadyDifferent(playWhenReady)) {
                if (playWhenReady) {
                    // After playback ends and the user taps play, playWhenReady flips to true
                    // while the state is still ENDED, so playback restarts from 0.
                    if (playbackState == Player.STATE_ENDED) {
                        player.seekTo(0);
                    }
                    playButton.setVisibility(View.GONE);
                } else {
                    playButton.setVisibility(View.VISIBLE);
                }
            } else if (isPlaybackStateDifferent(playbackState)) {
                if (playbackState == Player.STATE_READY) {
                    // READY is reported again after seeks and buffering; the duration check keeps
                    // the controls from being set up more than once.
                    if (duration == 0) {
                        setupPlayerControls();
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // On reaching the end, playback is paused and the play button shown, which
                    // sets up the restart handled above.
                    player.setPlayWhenReady(false);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
            // Both values are recorded on every call, whichever branch ran, so the next call
            // compares against the latest report.
            lastPlaybackState = playbackState;
            lastPlayWhenReady = playWhenReady;
        }

        /**
         * The remaining callbacks are deliberate no-ops.
         */
        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onSeekProcessed() {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    private boolean isPlaybackStateDifferent(int playbackState) {
        return lastPlaybackState != playbackState;
    }

    private boolean isPlayWhenReadyDifferent(boolean playWhenReady) {
        return lastPlayWhenReady != playWhenReady;
    }

    private void setupPlayerControls() {
        // getDuration() returns milliseconds, which also become the seek bar's range, so seek bar
        // progress and player position share one unit.
        duration = (int) player.getDuration();
        seekBar.setMax(duration);
        handler.postDelayed(progressRunnable, 100);
        player.seekTo(0);

        TextView durationText = findViewById(R.id.tv_player_duration);
        // Milliseconds become whole seconds before formatting, e.g. 125000 ms gives 125.
        String durationStr = "/" + TimeFormatter.format(duration / 1000);
        durationText.setText(durationStr);

        playerView.setOnTouchListener((v, event) -> {
            // A hidden play button means the video is playing, so a touch pauses it only then;
            // returning false leaves the touch unconsumed.
            if (playButton.getVisibility() == View.GONE) {
                AnalyticsTracker.trackPauseClick();
                player.setPlayWhenReady(false);
            }
            return false;
        });

        // Shown because playback has not been started, so the video waits until the button is
        // tapped.
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(v -> {
            AnalyticsTracker.trackPlayClick();
            player.setPlayWhenReady(true);
        });

        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the runnable's own setProgress calls report fromUser false
                // and would otherwise seek the player to where it already is.
                if (fromUser) {
                    player.seekTo(progress);
                    updateTimeText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setMax(duration);
        handler.postDelayed(progressRunnable, 100);
    }

    private void updateTimeText() {
        // Integer division truncates to whole seconds, e.g. 1999 ms shows as 1.
        long time = player.getCurrentPosition() / 1000;
        // update time text
        timeText.setText(TimeFormatter.format(time));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        // The null token removes all callbacks and messages, ending the progress loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses when the activity is no longer visible; playback resumes only through the
            // play button.
            player.setPlayWhenReady(false);
        }
    }
}
