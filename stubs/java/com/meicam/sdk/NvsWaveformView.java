/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) waveform view: loads the audio
 * file's peaks (one group per 10 ms) through NvsWaveformDataGenerator and draws the part between
 * the trim points across its width, mirrored around the middle.
 */
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Objects;

public class NvsWaveformView extends View implements NvsWaveformDataGenerator.WaveformDataCallback {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NvsWaveformDataGenerator generator = new NvsWaveformDataGenerator();
    private String audioFilePath;
    private long trimIn;
    private long trimOut;
    private long taskId;
    private byte[] peaks;
    private long fileSamples;
    private long samplesPerGroup;
    private long fileDurationUs;

    public NvsWaveformView(Context context) {
        this(context, null);
    }

    public NvsWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        generator.setWaveformDataCallback(this);
    }

    public void setWaveformColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAudioFilePath(String path) {
        if (Objects.equals(path, audioFilePath)) {
            return;
        }
        audioFilePath = path;
        peaks = null;
        generator.cancelTask(taskId);
        taskId = 0;
        if (path != null) {
            stubs.media.MediaTools.Info info = stubs.media.MediaTools.probe(path);
            if (info != null && info.sampleRate > 0) {
                fileDurationUs = info.durationUs;
                trimOut = trimOut > 0 ? trimOut : info.durationUs;
                taskId = generator.generateWaveformData(path, Math.max(1, info.sampleRate / 100), 0, 0, 0);
            }
        }
        invalidate();
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = Math.max(0, trimIn);
        invalidate();
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
        invalidate();
    }

    public long getTrimOut() {
        return trimOut;
    }

    @Override
    public void onWaveformDataReady(long id, String path, long sampleCount, long perGroup, byte[] left, byte[] right) {
        if (id != taskId) {
            return;
        }
        taskId = 0;
        peaks = left;
        fileSamples = sampleCount;
        samplesPerGroup = perGroup;
        invalidate();
    }

    @Override
    public void onWaveformDataGenerationFailed(long id, String path, long sampleCount) {
        if (id == taskId) {
            taskId = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        generator.cancelTask(taskId);
        taskId = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = peaks;
        int w = getWidth();
        int h = getHeight();
        if (data == null || data.length == 0 || w <= 0 || h <= 0 || fileDurationUs <= 0 || trimOut <= trimIn) {
            return;
        }
        long groups = Math.max(1, (fileSamples + samplesPerGroup - 1) / samplesPerGroup);
        double groupsPerUs = groups / (double) fileDurationUs;
        float mid = h / 2f;
        for (int x = 0; x < w; x++) {
            long t0 = trimIn + (trimOut - trimIn) * x / w;
            long t1 = trimIn + (trimOut - trimIn) * (x + 1) / w;
            int g0 = (int) Math.min(data.length - 1, t0 * groupsPerUs);
            int g1 = (int) Math.min(data.length - 1, Math.max(g0, t1 * groupsPerUs));
            int peak = 0;
            for (int g = g0; g <= g1; g++) {
                peak = Math.max(peak, data[g]);
            }
            float half = peak / 127f * mid;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
