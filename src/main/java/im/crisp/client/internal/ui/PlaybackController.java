/*
 * Single shared audio player built on ExoPlayer. Play and pause take a content URI, and the player
 * reports back through a weakly held callback. The player listener turns playing and state changes
 * into callback calls posted to the UI thread, and while audio plays a timer task posts the
 * current position every 200 ms. release cancels the timer and frees the player; after that,
 * getInstance builds a fresh controller. Only the most recently started URI is tracked, so pause
 * and resume apply to that item alone.
 */
package im.crisp.client.internal.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import im.crisp.client.Crisp;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackController {
    private static final int UPDATE_INTERVAL_MS = 200; // Interval in milliseconds between progress updates.

    /**
     * Methods run on the UI thread, and onSeek carries the player position in milliseconds.
     */
    public interface PlaybackCallback {
        void onPlaybackStarted();
        void onIsPlayingChanged(boolean isPlaying);
        void onSeek(long position);
        void onBuffering();
        void onReady();
        void onEnded();
    }

    /**
     * Shared by all callers; replaced when it is absent or after release has set its player to
     * null.
     */
    private static PlaybackController instance;
    private final Timer timer = new Timer();
    private TimerTask progressTask;
    /**
     * Held weakly so the controller does not keep the callback reachable; once the callback is
     * collected, events are dropped.
     */
    private WeakReference<PlaybackCallback> callbackRef;
    private @Nullable ExoPlayer player;
    private @Nullable MediaItem mediaItem;

    private PlaybackController(@NonNull Context context) {
        player = new ExoPlayer.Builder(context)
                .build();
        player.addListener(listener);
    }

    /**
     * Stops progress updates first, then detaches the listener before releasing the player. The
     * instance field itself stays, holding a null player.
     */
    public static void release() {
        if (instance != null) {
            if (instance.progressTask != null) {
                instance.progressTask.cancel();
            }
            instance.timer.cancel();
            if (instance.player != null) {
                instance.player.removeListener(instance.listener);
                instance.player.release();
                instance.player = null;
            }
        }
    }

    @NonNull
    public static PlaybackController getInstance(@NonNull Context context) {
        // A released instance has a null player, so it is replaced instead of returned; a
        // cancelled Timer cannot schedule again.
        if (instance == null || instance.player == null) {
            instance = new PlaybackController(context);
        }
        return instance;
    }

    private final Player.Listener listener = new Player.Listener() {

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            PlaybackCallback callback = getCallback();
            if (callback != null) {
                // The playing flag is forwarded first; with no callback, nothing is forwarded or
                // scheduled.
                Crisp.runOnUiThread(() -> callback.onIsPlayingChanged(isPlaying));
                if (isPlaying) {
                    // Drop the reference to the previous progress task
                    if (progressTask != null) {
                        progressTask = null;
                    }

                    // Capture the callback once for reuse in the new task
                    progressTask = new TimerTask() {
                        private void updateProgress(PlaybackCallback callback) {
                            if (player != null) {
                                callback.onSeek(player.getCurrentPosition()); // Update progress at regular intervals
                            }
                        }

                        @Override
                        public void run() {
                            Crisp.runOnUiThread(() -> updateProgress(callback));
                        }
                    };

                    // Runs at once and then every 200 ms on the timer thread, and each run posts
                    // the position read to the UI thread.
                    timer.schedule(progressTask, 0, UPDATE_INTERVAL_MS);
                } else if (progressTask != null) {
                    progressTask.cancel(); // Cancel the progress update when playback is paused
                    progressTask = null;
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Runnable runnable;
            PlaybackCallback callback = getCallback();
            switch (playbackState) {
                case Player.STATE_IDLE:
                    if (callback == null) return;
                    // The idle state is reported through onPlaybackStarted.
                    runnable = callback::onPlaybackStarted;
                    break;
                case Player.STATE_BUFFERING:
                    if (callback == null) return;
                    runnable = callback::onBuffering;
                    break;
                case Player.STATE_READY:
                    if (callback == null) return;
                    runnable = callback::onReady;
                    break;
                case Player.STATE_ENDED:
                    // When playback ends, the progress task is stopped and the player is paused
                    // and rewound even with no callback, so a later play of the same URI starts
                    // from the beginning.
                    if (progressTask != null) {
                        progressTask.cancel();
                        progressTask = null;
                    }
                    player.pause();
                    player.seekToDefaultPosition(); // Seek to default position when the playback is complete
                    if (callback == null) return;
                    runnable = callback::onEnded;
                    break;
                default:
                    return;
            }
            Crisp.runOnUiThread(runnable);
        }
    };

    private @Nullable PlaybackCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * Start playing the audio file.
     * 
     * @param audioUri The URI of the audio to be played.
     * @param callback The callback for monitoring the playback state.
     */
    public void play(@NonNull Uri audioUri, @NonNull PlaybackCallback callback) {
        // The same URI resumes the current item without re-preparing it or replacing the callback.
        if (MediaItem.fromUri(audioUri).equals(mediaItem)) {
            player.play();
        } else {
            // A different URI stops and clears the old item and switches the callback. It then
            // prepares the new item with playWhenReady, so playback starts as soon as the item is
            // ready.
            player.stop();
            player.clearMediaItems();
            this.callbackRef = new WeakReference<>(callback);

            mediaItem = MediaItem.fromUri(audioUri);
            player.setMediaItem(mediaItem);
            player.setPlayWhenReady(true);
            player.prepare();
        }
    }

    /**
     * Pause the audio file that's playing.
     * 
     * @param audioUri The URI of the audio that is being played.
     */
    public void pause(@NonNull Uri audioUri) {
        // A URI that is not the current item is ignored.
        if (MediaItem.fromUri(audioUri).equals(this.mediaItem)) {
            player.pause();
        }
    }
}
