/*
 * Runs an ffmpeg export whose arguments a subclass builds, and reports how it ended. start reads
 * the fields set beforehand, picks the file ffmpeg writes and gets the arguments from
 * buildArguments. It hands them to FFmpegKit asynchronously. The completion callback stores the
 * return code and log, copies the file to outputUri on success, then calls the session listener
 * and then the result listener. logoFilter and outputArguments help subclasses build the filter
 * graph and the trailing output options.
 */
package exporter;

import android.net.Uri;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.service.export.LogoValues;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One export of the older app run through ffmpeg: the subclass gives the arguments, this class runs
 * them on a worker thread, reports the session and the result, and writes to the output path or,
 * when one is set, to the output URI.
 */
public abstract class ExportTask {

    public interface SessionListener {
        void onSession(FFmpegSession session);
    }

    public interface ResultListener {
        void onResult(Session session);
    }

    protected String inputPath;
    protected String outputPath;
    protected Uri outputUri;
    protected int fps;
    protected int width;
    protected int height;
    protected LogoValues logo;

    private SessionListener sessionListener;
    private ResultListener resultListener;
    /**
     * Written on ffmpeg's callback thread and read from others, hence volatile; -1 until the
     * session ends, and also when it ends without a return code.
     */
    private volatile int resultCode = -1;
    private volatile String resultMessage = "";

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    /** The ffmpeg arguments that write the export to output. */
    protected abstract List<String> buildArguments(String output);

    /** Runs the export on ffmpeg's worker thread; the listeners are told there. */
    public void start() {
        // With a URI set, outputPath is ignored: ffmpeg writes a cache file named export_ plus the
        // current millis and .mp4, which is copied to the URI afterwards.
        final File target = outputUri != null
                ? new File(Application.instance.getCacheDir(), "export_" + System.currentTimeMillis() + ".mp4")
                : new File(outputPath);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        List<String> args = buildArguments(target.getAbsolutePath());
        FFmpegKit.executeWithArgumentsAsync(args.toArray(new String[0]), session -> {
            resultCode = session.getReturnCode() == null ? -1 : session.getReturnCode().getValue();
            resultMessage = session.getOutput();
            // The copy runs before either listener, so both see the final code, including the one
            // a failed copy sets.
            if (resultCode == 0 && outputUri != null) {
                copyToUri(target);
            }
            if (sessionListener != null) {
                sessionListener.onSession(session);
            }
            if (resultListener != null) {
                resultListener.onResult(session);
            }
        });
    }

    private void copyToUri(File file) {
        try (InputStream in = new FileInputStream(file);
             OutputStream out = Application.instance.getContentResolver().openOutputStream(outputUri)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A failed copy replaces ffmpeg's 0 with this code and the message, so getResultCode
            // no longer reports success.
            resultCode = -555555;
            resultMessage = "cannot write " + outputUri + ": " + e;
        } finally {
            // The cache file is removed whether the copy worked or not.
            file.delete();
        }
    }

    /** Input arguments and filter of the watermark logo (input number index), or null when none. */
    protected String logoFilter(String videoLabel, int index, List<String> inputs) {
        if (logo == null || !logo.enabled || logo.path == null) {
            return null;
        }
        // The logo is added as the next input in the caller's list, so index must be its input
        // number: after the video at 0, it is 1.
        inputs.add("-i");
        inputs.add(logo.path);
        // Unless both sizes are positive, the null filter passes the logo through at its own size.
        String size = logo.width > 0 && logo.height > 0
                ? String.format(Locale.US, "scale=%d:%d", logo.width, logo.height) : "null";
        // Index 1, size 120x40, label sub, margins 10 and 20 and seconds 0 to 5 give
        // [1:v]scale=120:40[logo];[sub][logo]overlay=10:20:enable='between(t,0,5)'; the overlay's
        // output has no label, so the caller appends one.
        return String.format(Locale.US,
                "[%d:v]%s[logo];[%s][logo]overlay=%d:%d:enable='between(t,%d,%d)'",
                index, size, videoLabel, logo.marginH, logo.marginV, logo.startSecond, logo.endSecond);
    }

    /** Output arguments shared by the exports: H.264 video, the source's audio if it has one. */
    protected List<String> outputArguments(String videoLabel, String output) {
        List<String> out = new ArrayList<>();
        out.add("-map");
        out.add(videoLabel);
        out.add("-map");
        // The trailing ? makes the audio map optional, so a source without audio still exports.
        out.add("0:a?");
        if (fps > 0) {
            out.add("-r");
            out.add(String.valueOf(fps));
        }
        out.add("-c:v");
        out.add("libx264");
        out.add("-preset");
        out.add("veryfast");
        out.add("-pix_fmt");
        out.add("yuv420p");
        out.add("-c:a");
        out.add("aac");
        out.add("-movflags");
        // +faststart moves the index to the front of the file, so playback can start before the
        // whole file is read.
        out.add("+faststart");
        out.add(output);
        return out;
    }
}
