/* Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): hands the command on to the machine's ffmpeg (Debian's /usr/bin/ffmpeg) and reports its real return code and output. A session's return code (0 success, 255 cancelled). */
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.isValueSuccess();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
