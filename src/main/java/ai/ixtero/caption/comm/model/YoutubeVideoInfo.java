package ai.ixtero.caption.comm.model;

import java.io.Serializable;

/**
 * One downloadable format of a linked video, as the video-info answer lists them (allFormats):
 * its URL, container extension, transfer protocol (HLS formats name "m3u8" there), picture height,
 * audio bitrate, and whether it carries a video track and an audio track.
 */
public class YoutubeVideoInfo implements Serializable {
    private String url;
    private String ext;
    private String protocol;
    private int height;
    private double abr;
    private boolean containsVideo;
    private boolean containsAudio;

    public String getUrl() {
        return url;
    }

    public String getExt() {
        return ext;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getHeight() {
        return height;
    }

    public double getAbr() {
        return abr;
    }

    public boolean isContainsVideo() {
        return containsVideo;
    }

    public boolean isContainsAudio() {
        return containsAudio;
    }
}
