/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) clip: one media file on a track,
 * with its trim points (in the file) and in/out points (on the timeline), in microseconds.
 */
package com.meicam.sdk;

import stubs.media.MediaTools;

public class NvsClip extends NvsFx {
    public static final int CLIP_TYPE_VIDEO = 0;
    public static final int CLIP_TYPE_AUDIO = 1;

    final NvsTrack track;
    final String filePath;
    final long fileDuration;
    final boolean image;
    long trimIn;
    long trimOut;
    long inPoint;
    float leftVolume = 1f;
    float rightVolume = 1f;
    double speed = 1d;
    boolean keepAudioPitch = true;

    NvsClip(NvsTrack track, String filePath, MediaTools.Info info, long inPoint, long trimIn, long trimOut) {
        super("clip");
        this.track = track;
        this.filePath = filePath;
        this.image = info.image;
        this.fileDuration = info.image ? Long.MAX_VALUE : info.durationUs;
        this.inPoint = inPoint;
        this.trimIn = Math.max(0, trimIn);
        this.trimOut = Math.min(trimOut, fileDuration);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getIndex() {
        return track.clips.indexOf(this);
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + (long) ((trimOut - trimIn) / speed);
    }

    public double getSpeed() {
        return speed;
    }

    public void changeSpeed(double newSpeed) {
        changeSpeed(newSpeed, true);
    }

    /** Plays the clip faster or slower; its length on the track changes and later clips follow. */
    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed <= 0) {
            return;
        }
        long oldOut = getOutPoint();
        speed = newSpeed;
        this.keepAudioPitch = keepAudioPitch;
        track.shiftAfter(this, getOutPoint() - oldOut);
    }

    /** Moves the trim-in point; the clip's length changes and, if asked, later clips follow. */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        long value = Math.max(0, Math.min(newTrimIn, trimOut - 1));
        long oldOut = getOutPoint();
        trimIn = value;
        long delta = getOutPoint() - oldOut;
        if (affectSibling) {
            track.shiftAfter(this, delta);
        }
        return trimIn;
    }

    /** Moves the trim-out point (an image clip may run as long as asked). */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long value = Math.min(Math.max(newTrimOut, trimIn + 1), fileDuration);
        long oldOut = getOutPoint();
        trimOut = value;
        long delta = getOutPoint() - oldOut;
        if (affectSibling) {
            track.shiftAfter(this, delta);
        }
        return trimOut;
    }

    public void setVolumeGain(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }
}
