/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) timeline: keeps the video and
 * audio tracks, stickers and effects the code builds; its length is that of its longest track.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, stickers and effects are only kept in lists and are never drawn, and
 * enableRenderOrderByZValue merely stores a flag that nothing reads. The engine renders stickers
 * and effects itself during playback and compiling.
 */
public class NvsTimeline {
    NvsVideoResolution videoRes;
    final NvsRational videoFps;
    final NvsAudioResolution audioRes;
    final int flags;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();
    boolean renderOrderByZValue;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes, int flags) {
        this.videoRes = copy(videoRes);
        this.videoFps = videoFps;
        this.audioRes = audioRes;
        this.flags = flags;
    }

    private static NvsVideoResolution copy(NvsVideoResolution res) {
        NvsVideoResolution r = new NvsVideoResolution();
        r.imageWidth = res.imageWidth;
        r.imageHeight = res.imageHeight;
        r.imagePAR = res.imagePAR;
        return r;
    }

    public long getDuration() {
        long d = 0;
        for (NvsTrack t : videoTracks) {
            d = Math.max(d, t.getDuration());
        }
        for (NvsTrack t : audioTracks) {
            d = Math.max(d, t.getDuration());
        }
        return d;
    }

    public NvsVideoResolution getVideoRes() {
        return copy(videoRes);
    }

    /** Changes the output size; both sides must be positive. */
    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    int indexOf(NvsTrack track) {
        int i = videoTracks.indexOf(track);
        return i >= 0 ? i : audioTracks.indexOf(track);
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack t = new NvsVideoTrack(this);
        videoTracks.add(t);
        return t;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack t = new NvsAudioTrack(this);
        audioTracks.add(t);
        return t;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return index >= 0 && index < videoTracks.size() ? videoTracks.get(index) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index >= 0 && index < audioTracks.size() ? audioTracks.get(index) : null;
    }

    public void enableRenderOrderByZValue(boolean enable) {
        renderOrderByZValue = enable;
    }

    /** Adds a sticker showing the given image from inPoint for duration (microseconds). */
    public NvsTimelineAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String packageId, String customImagePath) {
        if (duration <= 0 || inPoint < 0) {
            return null;
        }
        NvsTimelineAnimatedSticker s = new NvsTimelineAnimatedSticker(inPoint, duration, packageId, customImagePath);
        stickers.add(s);
        return s;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long position) {
        List<NvsTimelineAnimatedSticker> out = new ArrayList<>();
        for (NvsTimelineAnimatedSticker s : stickers) {
            if (s.inPoint <= position && position < s.outPoint) {
                out.add(s);
            }
        }
        return out;
    }

    /** Removes the sticker and answers the one after it (null at the end). */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int i = stickers.indexOf(sticker);
        if (i < 0) {
            return null;
        }
        stickers.remove(i);
        return i < stickers.size() ? stickers.get(i) : null;
    }

    public NvsTimelineVideoFx addCustomTimelineVideoFx(long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        if (renderer == null || duration <= 0) {
            return null;
        }
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx("custom", inPoint, duration, renderer);
        videoFxs.add(fx);
        return fx;
    }

    /** Removes the effect and answers the one after it (null at the end). */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        int i = videoFxs.indexOf(fx);
        if (i < 0) {
            return null;
        }
        videoFxs.remove(i);
        return i < videoFxs.size() ? videoFxs.get(i) : null;
    }
}
