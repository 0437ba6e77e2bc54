/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) track: an ordered list of clips;
 * its length is the end of its last clip.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaTools;

public class NvsTrack {
    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<>();
    float leftVolume = 1f;
    float rightVolume = 1f;

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    public int getIndex() {
        return timeline.indexOf(this);
    }

    public int getClipCount() {
        return clips.size();
    }

    public long getDuration() {
        long end = 0;
        for (NvsClip c : clips) {
            end = Math.max(end, c.getOutPoint());
        }
        return end;
    }

    public NvsClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public boolean removeAllClips() {
        clips.clear();
        return true;
    }

    public void setVolumeGain(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /** Opens a media file for a clip; null when it is no media file. */
    static MediaTools.Info open(String path) {
        MediaTools.Info info = MediaTools.probe(path);
        if (info == null || (!info.image && info.durationUs <= 0)) {
            return null;
        }
        return info;
    }

    /** Moves the clips after the given one by delta (microseconds). */
    void shiftAfter(NvsClip clip, long delta) {
        int index = clips.indexOf(clip);
        for (int i = index + 1; i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    void insertSorted(NvsClip clip) {
        int i = 0;
        while (i < clips.size() && clips.get(i).inPoint <= clip.inPoint) {
            i++;
        }
        clips.add(i, clip);
    }
}
