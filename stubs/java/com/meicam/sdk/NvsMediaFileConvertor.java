/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) media file converter: converts
 * the span fromPosition..toPosition (microseconds) of a file with the machine's ffmpeg, following
 * the option table the code passes (no video, audio encoder, sample rate, channels, raw PCM,
 * audio bitrate), and reports progress and the result code (0 = done) through the callback.
 */
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import stubs.media.MediaTools;

public class NvsMediaFileConvertor {
    public static final int CONVERTOR_ERROR_NO_ERROR = 0;
    public static final int CONVERTOR_ERROR_UNKNOWN = 1;

    /** The method names keep the spelling the callers use. */
    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);

        void onFinish(long taskId, String srcFile, String dstFile, int errorCode);

        void notifyAudioMuteRage(long taskId, long startTime, long endTime);
    }

    private static final AtomicLong NEXT_TASK = new AtomicLong(1);

    private final Handler main = new Handler(Looper.getMainLooper());
    private MeidaFileConvertorCallback callback;
    private boolean callbackInUiThread;
    private final List<Process[]> running = new ArrayList<>();

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, boolean callbackInUiThread) {
        this.callback = callback;
        this.callbackInUiThread = callbackInUiThread;
    }

    private void deliver(Runnable r) {
        if (callbackInUiThread) {
            main.post(r);
        } else {
            r.run();
        }
    }

    public long convertMeidaFile(String srcFile, String dstFile, boolean isReverseConvert, long fromPosition, long toPosition,
                                 Hashtable<String, Object> options) {
        long taskId = NEXT_TASK.getAndIncrement();
        List<String> args = buildArgs(srcFile, dstFile, isReverseConvert, fromPosition, toPosition,
                options == null ? new Hashtable<>() : options);
        Process[] holder = new Process[1];
        synchronized (running) {
            running.add(holder);
        }
        MediaTools.Info info = MediaTools.probe(srcFile);
        long from = Math.max(0, fromPosition);
        // A toPosition of zero or less, or one past the file's end, means up to the file's end; if
        // the probe fails, length falls to 1 and the task ends at once with
        // CONVERTOR_ERROR_UNKNOWN.
        long to = info == null || toPosition <= 0 || toPosition > info.durationUs ? (info == null ? 0 : info.durationUs) : toPosition;
        long length = Math.max(1, to - from);
        Thread t = new Thread(() -> {
            int code;
            if (info == null) {
                code = CONVERTOR_ERROR_UNKNOWN;
            } else {
                MediaTools.Result r = MediaTools.ffmpeg(args, holder, line -> {
                    if (line.startsWith("out_time_us=")) {
                        try {
                            long us = Long.parseLong(line.substring(12).trim());
                            float p = Math.min(1f, us / (float) length);
                            MeidaFileConvertorCallback cb = callback;
                            if (cb != null) {
                                deliver(() -> cb.onProgress(taskId, p));
                            }
                        } catch (NumberFormatException ignored) {
                            // "N/A" before the first sample
                        }
                    }
                });
                code = r.returnCode == 0 ? CONVERTOR_ERROR_NO_ERROR : CONVERTOR_ERROR_UNKNOWN;
            }
            synchronized (running) {
                running.remove(holder);
            }
            MeidaFileConvertorCallback cb = callback;
            if (cb != null) {
                deliver(() -> cb.onFinish(taskId, srcFile, dstFile, code));
            }
        }, "NvsConvert");
        t.start();
        return taskId;
    }

    /** Stops all running conversions. */
    public void release() {
        synchronized (running) {
            for (Process[] p : running) {
                if (p[0] != null) {
                    p[0].destroyForcibly();
                }
            }
        }
        // The callback is dropped here, so a conversion killed by release never reports onFinish.
        callback = null;
    }

    private static String sec(long us) {
        return String.format(Locale.US, "%.6f", us / 1000000d);
    }

    static List<String> buildArgs(String src, String dst, boolean reverse, long from, long to, Hashtable<String, Object> o) {
        List<String> a = new ArrayList<>();
        a.add("-y");
        a.add("-hide_banner");
        if (from > 0) {
            a.add("-ss");
            a.add(sec(from));
        }
        if (to > 0 && to > from) {
            a.add("-t");
            a.add(sec(to - from));
        }
        a.add("-i");
        a.add(src);
        boolean noVideo = Boolean.TRUE.equals(o.get("convertor-no-video"));
        if (noVideo) {
            a.add("-vn");
        }
        if (reverse) {
            if (!noVideo) {
                a.add("-vf");
                a.add("reverse");
            }
            a.add("-af");
            a.add("areverse");
        }
        Object rate = o.get("custom-audio-sample-rate");
        if (rate instanceof Number) {
            a.add("-ar");
            a.add(String.valueOf(((Number) rate).intValue()));
        }
        Object channels = o.get("custom-audio-channel");
        if (channels instanceof Number) {
            a.add("-ac");
            a.add(String.valueOf(((Number) channels).intValue()));
        }
        String lower = dst.toLowerCase(Locale.ROOT);
        String encoder = String.valueOf(o.get("audio encoder name"));
        if (Boolean.TRUE.equals(o.get("custom-audio-pcm-file")) || lower.endsWith(".pcm")) {
            a.add("-f");
            a.add("s16le");
            a.add("-c:a");
            a.add("pcm_s16le");
        } else if ("wav".equals(encoder) || lower.contains(".wav")) {
            a.add("-f");
            a.add("wav");
            a.add("-c:a");
            a.add("pcm_s16le");
        } else if (lower.endsWith(".m4a") || lower.endsWith(".mp4") || lower.endsWith(".aac")) {
            a.add("-f");
            a.add(lower.endsWith(".aac") ? "adts" : "mp4");
            a.add("-c:a");
            a.add("aac");
            Object bitrate = o.get("audio bitrate");
            if (bitrate instanceof Number) {
                a.add("-b:a");
                a.add(String.valueOf(((Number) bitrate).longValue()));
            }
        }
        a.add("-progress");
        a.add("pipe:1");
        a.add("-nostats");
        a.add(dst);
        return a;
    }
}
