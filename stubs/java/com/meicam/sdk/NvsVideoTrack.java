/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) video track: clips appended end to
 * end; a still image gets IMAGE_CLIP_DEFAULT_LENGTH until the code changes its trim-out point.
 */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

import stubs.media.MediaTools;

public class NvsVideoTrack extends NvsTrack {
    static final long IMAGE_CLIP_DEFAULT_LENGTH = 4000000L;

    final Map<Integer, String> transitions = new HashMap<>();

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    public NvsVideoClip appendClip(String filePath) {
        MediaTools.Info info = open(filePath);
        if (info == null) {
            return null;
        }
        long length = info.image ? IMAGE_CLIP_DEFAULT_LENGTH : info.durationUs;
        return appendClip(filePath, info, 0, length);
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        MediaTools.Info info = open(filePath);
        if (info == null || trimOut <= trimIn) {
            return null;
        }
        return appendClip(filePath, info, trimIn, trimOut);
    }

    private NvsVideoClip appendClip(String filePath, MediaTools.Info info, long trimIn, long trimOut) {
        NvsVideoClip clip = new NvsVideoClip(this, filePath, info, getDuration(), trimIn, trimOut);
        clips.add(clip);
        return clip;
    }

    @Override
    public NvsVideoClip getClipByIndex(int index) {
        return (NvsVideoClip) super.getClipByIndex(index);
    }

    /** Sets the transition after the clip at srcClipIndex; a null or empty name removes it. */
    public Object setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size() - 1) {
            return null;
        }
        if (transitionName == null || transitionName.isEmpty()) {
            transitions.remove(srcClipIndex);
            return null;
        }
        transitions.put(srcClipIndex, transitionName);
        return transitionName;
    }
}
