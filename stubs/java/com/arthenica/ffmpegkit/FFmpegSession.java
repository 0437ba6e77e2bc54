/* Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): hands the command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) and reports its real return code and output. One run of ffmpeg: its arguments, return code (null while running) and output. */
package com.arthenica.ffmpegkit;

import stubs.media.MediaTools;

public class FFmpegSession implements Session {
    private final String[] arguments;
    private final Process[] process = new Process[1];
    private volatile ReturnCode returnCode;
    private volatile String output = "";
    private volatile String failStackTrace;
    private volatile boolean canceled;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public String[] getArguments() {
        return arguments.clone();
    }

    void run() {
        try {
            MediaTools.Result r = MediaTools.ffmpeg(java.util.Arrays.asList(arguments), process);
            output = r.output;
            returnCode = new ReturnCode(canceled ? ReturnCode.CANCEL : r.returnCode);
        } catch (RuntimeException e) {
            java.io.StringWriter w = new java.io.StringWriter();
            e.printStackTrace(new java.io.PrintWriter(w));
            failStackTrace = w.toString();
            returnCode = new ReturnCode(1);
        }
    }

    void cancel() {
        canceled = true;
        Process p = process[0];
        if (p != null) {
            p.destroyForcibly();
        }
    }

    @Override
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    @Override
    public String getOutput() {
        return output;
    }

    /** The error that kept ffmpeg from running, or null. */
    public String getFailStackTrace() {
        return failStackTrace;
    }

    /** Media time written, in ms, as the export screen reads it: the output's length once the session has ended, else 0 (short name the callers use). */
    public int e() {
        MediaTools.Info written = returnCode == null ? null : MediaTools.probe(arguments[arguments.length - 1]);
        return written == null ? 0 : (int) (written.durationUs / 1000);
    }
}
