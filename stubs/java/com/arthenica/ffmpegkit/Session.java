/* Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): hands the command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) and reports its real return code and output. One run of ffmpeg. */
package com.arthenica.ffmpegkit;

public interface Session {
    ReturnCode getReturnCode();

    String getOutput();
}
