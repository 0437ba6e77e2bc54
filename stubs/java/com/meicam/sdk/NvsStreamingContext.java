/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) streaming context. It keeps the
 * timelines the code builds, plays them back by the clock (position callbacks on the main
 * thread), seeks, answers file facts from the files themselves, grabs frames and compiles a
 * timeline to a file with the machine's ffmpeg, with the compile callbacks. init reads and checks
 * no licence and unlocks nothing; it only keeps the application context, as the callers expect.
 */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.media.MediaTools;

/**
 * Playback here only runs a clock on the main thread: no frames or sound are produced, and each
 * reported position is the elapsed uptime added to the start point, held at the end point.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM = 256;

    /** errorType values handed to CompileCallback3. */
    static final int COMPILE_ERROR_NONE = 0;
    static final int COMPILE_ERROR_CANCELED = 1;
    static final int COMPILE_ERROR_FAILED = 2;

    private static final long PLAYBACK_TICK_MS = 40;

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface CompileCallback3 {
        void onCompileCompleted(NvsTimeline timeline, boolean isHardwareEncoder, int errorType, String errorString, int flags);
    }

    private static NvsStreamingContext instance;
    private static String logFilePath;
    private static boolean saveDebugMessagesToFile;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager;
    private final Map<NvsTimeline, Long> positions = new HashMap<>();
    private final List<NvsTimeline> presented = new ArrayList<>();
    private StreamingEngineCallback streamingEngineCallback;
    private PlaybackCallback2 playbackCallback2;
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private CompileCallback3 compileCallback3;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;
    private int state = STREAMING_ENGINE_STATE_STOPPED;

    private NvsTimeline playingTimeline;
    private long playStartPosition;
    private long playEndPosition;
    private long playStartClock;
    private Runnable playbackTick;

    private Compile compile;

    private NvsStreamingContext(Context context) {
        this.context = context;
        this.assetPackageManager = new NvsAssetPackageManager(context);
    }

    /** Makes the one context (or answers the one made before). No licence is read or checked. */
    public static synchronized NvsStreamingContext init(Context context, String licensePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /** The context made by init; null before init. */
    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static void setLogFilePath(String path) {
        logFilePath = path;
    }

    public static void setSaveDebugMessagesToFile(boolean save) {
        saveDebugMessagesToFile = save;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        return createTimeline(videoRes, fps, audioRes, 0);
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes, int flags) {
        if (videoRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0) {
            return null;
        }
        return new NvsTimeline(videoRes, fps, audioRes, flags);
    }

    /** Drops a timeline: playback of it stops and its position is forgotten. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == playingTimeline) {
            stop(0);
        }
        positions.remove(timeline);
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        liveWindow.invalidate();
        return true;
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        MediaTools.Info info = MediaTools.probe(path);
        return info == null ? null : new NvsAVFileInfo(info);
    }

    /** The longest span, in frames, between two key frames of the file's video; -1 if unknown. */
    public int detectVideoFileKeyframeInterval(String path) {
        return MediaTools.keyframeInterval(path);
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        compileCallback2 = callback;
    }

    public void setCompileCallback3(CompileCallback3 callback) {
        compileCallback3 = callback;
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations == null ? null : new Hashtable<>(configurations);
    }

    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    /**
     * The asynchronous flag is ignored; this only forgets which timelines have shown a first
     * frame, so the next seek or playback posts onFirstVideoFramePresented again.
     */
    public void clearCachedResources(boolean asynchronous) {
        presented.clear();
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline != null && timeline == playingTimeline) {
            return currentPlaybackPosition();
        }
        Long p = positions.get(timeline);
        return p == null ? 0 : p;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        StreamingEngineCallback cb = streamingEngineCallback;
        if (cb != null && Looper.myLooper() == Looper.getMainLooper()) {
            cb.onStreamingEngineStateChanged(newState);
        } else if (cb != null) {
            // as on a device, the engine's callbacks arrive on the main thread
            main.post(() -> cb.onStreamingEngineStateChanged(newState));
        }
    }

    private void presentFirstFrame(NvsTimeline timeline) {
        if (presented.contains(timeline)) {
            return;
        }
        presented.add(timeline);
        main.post(() -> {
            StreamingEngineCallback cb = streamingEngineCallback;
            if (cb != null) {
                cb.onFirstVideoFramePresented(timeline);
            }
        });
    }

    /**
     * videoSizeMode and flags are ignored; a seek draws nothing and only records the position for
     * getTimelineCurrentPosition.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            stopPlayback();
            setState(STREAMING_ENGINE_STATE_STOPPED);
        }
        positions.put(timeline, timestamp);
        presentFirstFrame(timeline);
        return true;
    }

    /** Plays from startTime to endTime (-1 or past the end: to the end), in microseconds. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        // videoSizeMode, preload and flags are ignored here.
        if (timeline == null || state == STREAMING_ENGINE_STATE_COMPILE) {
            return false;
        }
        long duration = timeline.getDuration();
        long end = endTime < 0 || endTime > duration ? duration : endTime;
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        stopPlayback();
        playingTimeline = timeline;
        playStartPosition = startTime;
        playEndPosition = end;
        playStartClock = SystemClock.uptimeMillis();
        presentFirstFrame(timeline);
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        playbackTick = new Runnable() {
            @Override
            public void run() {
                if (playbackTick != this) {
                    return;
                }
                NvsTimeline t = playingTimeline;
                long position = currentPlaybackPosition();
                PlaybackCallback2 cb = playbackCallback2;
                if (cb != null) {
                    cb.onPlaybackTimelinePosition(t, position);
                }
                if (position >= playEndPosition) {
                    stopPlayback();
                    setState(STREAMING_ENGINE_STATE_STOPPED);
                } else {
                    main.postDelayed(this, PLAYBACK_TICK_MS);
                }
            }
        };
        main.postDelayed(playbackTick, PLAYBACK_TICK_MS);
        return true;
    }

    private long currentPlaybackPosition() {
        long elapsedUs = (SystemClock.uptimeMillis() - playStartClock) * 1000L;
        return Math.min(playStartPosition + elapsedUs, playEndPosition);
    }

    private void stopPlayback() {
        if (playingTimeline != null) {
            positions.put(playingTimeline, currentPlaybackPosition());
        }
        if (playbackTick != null) {
            main.removeCallbacks(playbackTick);
        }
        playbackTick = null;
        playingTimeline = null;
    }

    /** Stops playback and any compile (a stopped compile reports itself cancelled). */
    public void stop(int flags) {
        stopPlayback();
        Compile c = compile;
        if (c != null) {
            c.cancel();
        }
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    /** Halts the running compile's process where it stands (stop then cancels it). */
    public boolean pauseCompiling() {
        Compile c = compile;
        if (c == null) {
            return false;
        }
        c.pause();
        return true;
    }

    /**
     * Writes the span startTime..endTime of the timeline to outputFilePath on a worker thread; the
     * compile callbacks then run on the main thread.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || compile != null) {
            return false;
        }
        stopPlayback();
        int height = TimelineCompiler.heightFor(videoResolutionGrade, customCompileVideoHeight, timeline.videoRes.imageHeight);
        List<String> args = TimelineCompiler.buildArgs(timeline, startTime, endTime, outputFilePath, height, compileConfigurations);
        long from = Math.max(0, startTime);
        long to = endTime <= 0 || endTime > timeline.getDuration() ? timeline.getDuration() : endTime;
        compile = new Compile(timeline, args, Math.max(to - from, 1), flags);
        setState(STREAMING_ENGINE_STATE_COMPILE);
        compile.start();
        return true;
    }

    private final class Compile extends Thread {
        final NvsTimeline timeline;
        final List<String> args;
        final long lengthUs;
        final int flags;
        final Process[] process = new Process[1];
        volatile boolean canceled;
        int lastProgress = -1;

        Compile(NvsTimeline timeline, List<String> args, long lengthUs, int flags) {
            super("NvsCompile");
            this.timeline = timeline;
            this.args = args;
            this.lengthUs = lengthUs;
            this.flags = flags;
        }

        void cancel() {
            canceled = true;
            Process p = process[0];
            if (p != null) {
                p.destroyForcibly();
            }
        }

        void pause() {
            Process p = process[0];
            if (p != null) {
                MediaTools.run(java.util.Arrays.asList("kill", "-STOP", String.valueOf(p.pid())), null);
            }
        }

        private void progress(String line) {
            if (!line.startsWith("out_time_us=") && !line.startsWith("out_time_ms=")) {
                return;
            }
            try {
                long us = Long.parseLong(line.substring(line.indexOf('=') + 1).trim());
                // Progress is held at 99 until finish sends 100; for example, 2.5 s written of a
                // 10 s span gives 25.
                int percent = (int) Math.max(0, Math.min(99, us * 100 / lengthUs));
                if (percent != lastProgress) {
                    lastProgress = percent;
                    main.post(() -> {
                        CompileCallback cb = compileCallback;
                        if (cb != null && compile == this) {
                            cb.onCompileProgress(timeline, percent);
                        }
                    });
                }
            } catch (NumberFormatException ignored) {
                // "N/A" before the first frame
            }
        }

        @Override
        public void run() {
            MediaTools.Result result = MediaTools.ffmpeg(args, process, this::progress);
            boolean ok = !canceled && result.returnCode == 0;
            String message = ok ? "" : (canceled ? "canceled" : tail(result.output));
            main.post(() -> finish(ok, message));
        }

        private void finish(boolean ok, String message) {
            if (compile == this) {
                compile = null;
            }
            if (state == STREAMING_ENGINE_STATE_COMPILE) {
                setState(STREAMING_ENGINE_STATE_STOPPED);
            }
            CompileCallback cb = compileCallback;
            if (ok && cb != null) {
                cb.onCompileProgress(timeline, 100);
                cb.onCompileFinished(timeline);
            } else if (!canceled && cb != null) {
                cb.onCompileFailed(timeline);
            }
            CompileCallback2 cb2 = compileCallback2;
            if (cb2 != null) {
                cb2.onCompileCompleted(timeline, canceled);
            }
            CompileCallback3 cb3 = compileCallback3;
            if (cb3 != null) {
                int errorType = ok ? COMPILE_ERROR_NONE : canceled ? COMPILE_ERROR_CANCELED : COMPILE_ERROR_FAILED;
                // isHardwareEncoder is always false here, and on failure errorString is only the
                // last line of ffmpeg's output.
                cb3.onCompileCompleted(timeline, false, errorType, message, flags);
            }
        }
    }

    private static String tail(String output) {
        String trimmed = output == null ? "" : output.trim();
        int cut = trimmed.lastIndexOf('\n');
        return cut >= 0 ? trimmed.substring(cut + 1) : trimmed;
    }

    /**
     * The frame at timestamp, fitted into the timeline's size on black: the picture of the first
     * video track's clip there (read by ffmpeg), black where there is none.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        int w = Math.max(1, timeline.videoRes.imageWidth);
        int h = Math.max(1, timeline.videoRes.imageHeight);
        if (proxyScale != null && proxyScale.den > 0 && proxyScale.num > 0) {
            w = Math.max(1, w * proxyScale.num / proxyScale.den);
            h = Math.max(1, h * proxyScale.num / proxyScale.den);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        Bitmap frame = frameAt(timeline, timestamp);
        if (frame != null) {
            float s = Math.min(w / (float) frame.getWidth(), h / (float) frame.getHeight());
            int fw = Math.round(frame.getWidth() * s);
            int fh = Math.round(frame.getHeight() * s);
            Rect dst = new Rect((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh);
            canvas.drawBitmap(frame, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    private Bitmap frameAt(NvsTimeline timeline, long timestamp) {
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        if (track == null) {
            return null;
        }
        for (NvsClip clip : track.clips) {
            if (clip.inPoint <= timestamp && timestamp < clip.getOutPoint()) {
                if (clip.image) {
                    return BitmapFactory.decodeFile(clip.filePath);
                }
                // The clip's speed does not enter this: at speed 2, a point 1 s past the in point
                // still reads the file 1 s past trim-in.
                long at = clip.trimIn + (timestamp - clip.inPoint);
                File png;
                try {
                    png = File.createTempFile("nvsframe", ".png");
                } catch (Exception e) {
                    return null;
                }
                List<String> args = new ArrayList<>();
                args.add("-y");
                args.add("-v");
                args.add("error");
                args.add("-ss");
                args.add(String.format(Locale.US, "%.6f", at / 1000000d));
                args.add("-i");
                args.add(clip.filePath);
                args.add("-frames:v");
                args.add("1");
                args.add(png.getAbsolutePath());
                MediaTools.Result r = MediaTools.ffmpeg(args, null);
                Bitmap b = r.returnCode == 0 && png.length() > 0 ? BitmapFactory.decodeFile(png.getAbsolutePath()) : null;
                png.delete();
                return b;
            }
        }
        return null;
    }
}
