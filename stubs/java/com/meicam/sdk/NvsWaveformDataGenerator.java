/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) waveform data generator: decodes
 * the audio file with the machine's ffmpeg on a worker thread and hands back, per group of
 * samples, the peak of each channel (one signed byte, 0..127), on the main thread.
 */
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import stubs.media.MediaTools;

/**
 * The engine decodes audio itself, but this stub needs an ffmpeg executable on the machine. When
 * ffmpegPath gives null or probing finds no audio stream, the task ends in the failure callback
 * with a sample count of 0. The flags argument is ignored, and no waveform is produced without
 * that external process.
 */
public class NvsWaveformDataGenerator {
    public interface WaveformDataCallback {
        void onWaveformDataReady(long taskId, String audioFilePath, long audioFileSampleCount, long samplesPerGroup,
                                 byte[] leftWaveformData, byte[] rightWaveformData);

        void onWaveformDataGenerationFailed(long taskId, String audioFilePath, long audioFileSampleCount);
    }

    private static final AtomicLong NEXT_TASK = new AtomicLong(1);

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Process[]> tasks = new ConcurrentHashMap<>();
    private volatile WaveformDataCallback callback;

    public void setWaveformDataCallback(WaveformDataCallback callback) {
        this.callback = callback;
    }

    /** Starts a task; answers its id (0 when it cannot start). sampleCount 0 means to the end. */
    public long generateWaveformData(String audioFilePath, long samplesPerGroup, long startSampleIndex, long sampleCount, int flags) {
        if (audioFilePath == null || samplesPerGroup <= 0) {
            return 0;
        }
        long taskId = NEXT_TASK.getAndIncrement();
        Thread t = new Thread(() -> run(taskId, audioFilePath, samplesPerGroup, startSampleIndex, sampleCount), "NvsWaveform");
        tasks.put(taskId, new Process[1]);
        t.start();
        return taskId;
    }

    private void run(long taskId, String path, long samplesPerGroup, long startSample, long sampleCount) {
        MediaTools.Info info = MediaTools.probe(path);
        String exe = MediaTools.ffmpegPath();
        if (info == null || info.audioStreams == 0 || exe == null) {
            fail(taskId, path, 0);
            return;
        }
        long fileSamples = info.sampleRate > 0 ? info.durationUs * info.sampleRate / 1000000L : 0;
        List<String> cmd = new ArrayList<>();
        cmd.add(exe);
        cmd.add("-v");
        cmd.add("error");
        cmd.add("-i");
        cmd.add(path);
        cmd.add("-vn");
        cmd.add("-ac");
        cmd.add("2");
        cmd.add("-f");
        cmd.add("s8");
        cmd.add("-c:a");
        cmd.add("pcm_s8");
        cmd.add("pipe:1");
        List<Byte> left = new ArrayList<>();
        List<Byte> right = new ArrayList<>();
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Process[] holder = tasks.get(taskId);
            if (holder == null) {
                p.destroyForcibly();
                return;
            }
            holder[0] = p;
            if (!tasks.containsKey(taskId)) {
                p.destroyForcibly();
                return;
            }
            InputStream in = p.getInputStream();
            byte[] buf = new byte[16384];
            long sample = 0;
            long inGroup = 0;
            int peakL = 0;
            int peakR = 0;
            long end = sampleCount > 0 ? startSample + sampleCount : Long.MAX_VALUE;
            int n;
            int carry = -1;
            while ((n = in.read(buf)) > 0) {
                int i = 0;
                if (carry >= 0) {
                    // the right sample of a frame split across two reads
                    if (sample >= startSample && sample < end) {
                        peakL = Math.max(peakL, Math.abs(carry));
                        peakR = Math.max(peakR, Math.abs((int) buf[0]));
                        inGroup++;
                    }
                    sample++;
                    i = 1;
                    carry = -1;
                }
                for (; i + 1 < n; i += 2) {
                    if (sample >= startSample && sample < end) {
                        peakL = Math.max(peakL, Math.abs((int) buf[i]));
                        peakR = Math.max(peakR, Math.abs((int) buf[i + 1]));
                        inGroup++;
                        if (inGroup == samplesPerGroup) {
                            left.add((byte) Math.min(127, peakL));
                            right.add((byte) Math.min(127, peakR));
                            inGroup = 0;
                            peakL = 0;
                            peakR = 0;
                        }
                    }
                    sample++;
                }
                if (i < n) {
                    carry = buf[i];
                }
            }
            if (inGroup > 0) {
                left.add((byte) Math.min(127, peakL));
                right.add((byte) Math.min(127, peakR));
            }
            int rc = p.waitFor();
            if (!tasks.containsKey(taskId)) {
                return;
            }
            if (rc != 0) {
                fail(taskId, path, fileSamples);
                return;
            }
            long total = sample;
            byte[] l = toArray(left);
            byte[] r = toArray(right);
            if (tasks.remove(taskId) == null) {
                return;
            }
            main.post(() -> {
                WaveformDataCallback cb = callback;
                if (cb != null) {
                    cb.onWaveformDataReady(taskId, path, total, samplesPerGroup, l, r);
                }
            });
        } catch (Exception e) {
            fail(taskId, path, fileSamples);
        }
    }

    private static byte[] toArray(List<Byte> list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    private void fail(long taskId, String path, long samples) {
        if (tasks.remove(taskId) == null) {
            return;
        }
        main.post(() -> {
            WaveformDataCallback cb = callback;
            if (cb != null) {
                cb.onWaveformDataGenerationFailed(taskId, path, samples);
            }
        });
    }

    /** Stops a task; it then reports nothing. */
    public void cancelTask(long taskId) {
        Process[] holder = tasks.remove(taskId);
        if (holder != null && holder[0] != null) {
            holder[0].destroyForcibly();
        }
    }

    public void release() {
        for (Long id : new ArrayList<>(tasks.keySet())) {
            cancelTask(id);
        }
    }
}
