/*
 * Loads an audio file's waveform asynchronously with NvsWaveformDataGenerator and draws the
 * left-channel data as a polyline. setData and onSizeChanged start a load: the pending task is
 * cancelled, a group size is derived from the trim span and width, the trim becomes sample
 * offsets, and the new task id is kept. The callbacks act only on results carrying that id; they
 * store the data, cache it and redraw. The trim setters do not reload, so they must come before
 * setData to take effect.
 */
package ai.ixtero.caption.comm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.View;

import com.meicam.sdk.NvsWaveformDataGenerator;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;

public class WaveformView extends View implements NvsWaveformDataGenerator.WaveformDataCallback {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int waveformColor = 0xFF00C3FF;

    public long audioDuration = 0;
    public long trimIn = 0;
    public long trimOut = 0;
    public String audioFilePath;

    public byte[] waveformData;
    /**
     * This is the id of the outstanding generator task, or 0 when none is pending. Callbacks
     * carrying any other id are dropped.
     */
    public long taskId = 0;
    public boolean dataReady = false;
    public NvsWaveformDataGenerator waveformGenerator;

    public float heightScale = 1.2f;
    /**
     * calcSamplesPerGroup uses this width while getWidth() is still 0.
     */
    public int fallbackWidth;

    public WaveformView(Context context) {
        super(context);
        paint.setColor(waveformColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setData(String audioFilePath) {
        this.audioFilePath = audioFilePath;
        loadWaveformDataAsync();
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setWaveformColor(int color) {
        this.waveformColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * The scale is clamped to 0.1..3.0, so 5 becomes 3.0. Above 1, the largest samples reach past
     * the view's top or bottom.
     */
    public void setWaveformHeightScale(float scale) {
        if (scale < 0.1f) scale = 0.1f;
        if (scale > 3.0f) scale = 3.0f;
        this.heightScale = scale;
        invalidate();
    }

    /**
     * The result is the trimmed span divided by the view width, clamped to 1..300. With 1000 px, a
     * span of 200,000 gives 200, 10,000,000 gives 300, and 500 gives 0, which is raised to 1.
     */
    public final long calcSamplesPerGroup() {
        int viewW = getWidth() > 0 ? getWidth() : fallbackWidth;
        long trimmedDuration = trimOut - trimIn;
        if (trimmedDuration <= 0 || viewW <= 0) return ScreenUtils.defaultSamplesPerGroup();
        long target = Math.min(Math.max(1, trimmedDuration / viewW), 300);
        LogUtils.logVerbose("Waveform", "calcExpectedSamplesPerGroup: duration=" + trimmedDuration + ", w=" + viewW + ", samplesPerGroup=" + target);
        return target;
    }

    /**
     * Resetting taskId to 0 marks that nothing is pending.
     */
    public final void cancelPendingTask() {
        if (taskId != 0 && waveformGenerator != null) {
            waveformGenerator.cancelTask(taskId);
            taskId = 0;
        }
    }

    public final void loadWaveformDataAsync() {
        // The data is cleared first so onDraw shows nothing until the new result arrives; it stays
        // empty when there is no path.
        dataReady = false;
        waveformData = null;
        LogUtils.logVerbose("Waveform", "loadWaveformDataAsync: audioFilePath=" + audioFilePath
                + ", trimIn=" + trimIn + ", trimOut=" + trimOut);
        if (audioFilePath == null) {
            return;
        }

        // The generator is created lazily, and created again after onDetachedFromWindow has
        // released it and set the field to null.
        if (waveformGenerator == null) {
            waveformGenerator = new NvsWaveformDataGenerator();
            waveformGenerator.setWaveformDataCallback(this);
        }

        // Cancelling first keeps a single task outstanding, and its id is replaced below.
        cancelPendingTask();

        long samplesPerGroup = calcSamplesPerGroup();
        // trimIn and trimOut are times in microseconds; the generator takes the first sample and a
        // sample count (0 = to the end). An unreadable sample rate draws the whole file.
        int sampleRate = trimOut > trimIn ? sampleRateOf(audioFilePath) : 0;
        // For example, trimIn 1,000,000, trimOut 3,000,000 and 44,100 Hz give a start of 44,100
        // samples and a count of 88,200.
        taskId = waveformGenerator.generateWaveformData(
                audioFilePath,
                samplesPerGroup,
                sampleRate > 0 ? trimIn * sampleRate / 1000000L : 0,
                sampleRate > 0 ? (trimOut - trimIn) * sampleRate / 1000000L : 0,
                0
        );
        LogUtils.logVerbose("Waveform", "generateWaveformData called, taskId=" + taskId);
    }

    /** The sample rate of the file's first audio track, or 0 when it cannot be read. */
    private static int sampleRateOf(String path) {
        // Any exception while opening or reading the file yields 0. The finally block releases the
        // extractor on every path, including the early return.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
            }
        } catch (Exception ignored) {
        } finally {
            extractor.release();
        }
        return 0;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.logVerbose("Waveform", "onSizeChanged: w=" + w + ", h=" + h);
        // The group size depends on the width, so a resize restarts the load.
        loadWaveformDataAsync();
    }

    @Override
    public void onWaveformDataReady(
            long taskId,
            String audioFilePath,
            long audioFileSampleCount,
            long samplesPerGroup,
            byte[] leftWaveformData,
            byte[] rightWaveformData
    ) {
        LogUtils.logVerbose("Waveform", "onWaveformDataReady: taskId=" + taskId
                + ", dataLen=" + (leftWaveformData != null ? leftWaveformData.length : 0)
                + ", samplesPerGroup=" + samplesPerGroup);
        // Results whose id differs from the kept id, such as those of an older request, are
        // ignored.
        if (taskId != this.taskId)
            return;

        this.waveformData = leftWaveformData;
        this.taskId = 0;
        dataReady = true;
        // The data and its group size are cached under the file path.
        ProViewBinding.getInstance().putWaveform(audioFilePath, new ProViewBinding.WaveformResult(leftWaveformData, samplesPerGroup));
        // postInvalidate is used because it can be called from any thread.
        postInvalidate();
    }

    @Override
    public void onWaveformDataGenerationFailed(long taskId, String audioFilePath, long errorCode) {
        LogUtils.logDebug("Waveform", "onWaveformDataGenerationFailed: taskId=" + taskId
                + ", errorCode=" + errorCode);
        if (taskId != this.taskId)
            return;

        this.taskId = 0;
        dataReady = false;
        waveformData = null;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtils.logVerbose("Waveform", "onDraw: mDataReady=" + dataReady
                + ", dataLen=" + (waveformData != null ? waveformData.length : 0)
                + ", size=" + getWidth() + "x" + getHeight());
        super.onDraw(canvas);
        if (!dataReady || waveformData == null || waveformData.length == 0) return;

        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0)
            return;

        paint.setColor(waveformColor);
        Path path = new Path();
        float centerY = h / 2f;
        // Samples are signed bytes. With h 200 and scale 1.2, centerY is 100 and scaleY is 0.9375,
        // so sample 64 lands at y 40 and positive samples rise above the centre.
        float scaleY = centerY * heightScale / 128f;

        // There is at most one point per pixel. Bytes beyond w are not drawn, and fewer bytes are
        // spread out, so 250 bytes on 500 px sit 2 px apart.
        int len = Math.min(waveformData.length, w);
        for (int i = 0; i < len; i++) {
            float x = i * (w * 1f / len);
            float y = centerY - waveformData[i] * scaleY;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDetachedFromWindow() {
        cancelPendingTask();
        if (waveformGenerator != null) {
            // The callback is cleared before release, and the field is set to null so a later load
            // creates a fresh generator.
            waveformGenerator.setWaveformDataCallback(null);
            waveformGenerator.release();
            waveformGenerator = null;
        }
        super.onDetachedFromWindow();
    }
}
