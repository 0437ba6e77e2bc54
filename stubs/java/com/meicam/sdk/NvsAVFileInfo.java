/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) media file description. Filled
 * from the file itself (ffprobe, or MediaMetadataRetriever on a device).
 */
package com.meicam.sdk;

import stubs.media.MediaTools;

public class NvsAVFileInfo {
    final MediaTools.Info info;

    NvsAVFileInfo(MediaTools.Info info) {
        this.info = info;
    }

    /** Length in microseconds. */
    public long getDuration() {
        return Math.max(info.durationUs, 0);
    }

    /** Width and height of the file's first video stream (0x0 without one). */
    public NvsSize getVideoStreamDimension(int streamIndex) {
        return new NvsSize(info.width, info.height);
    }

    public int getAudioStreamCount() {
        return info.audioStreams;
    }
}
