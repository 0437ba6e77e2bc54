/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) audio track: clips placed at given points. */
package com.meicam.sdk;

import stubs.media.MediaTools;

public class NvsAudioTrack extends NvsTrack {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    public NvsClip appendClip(String filePath) {
        MediaTools.Info info = open(filePath);
        if (info == null || info.audioStreams == 0) {
            return null;
        }
        NvsClip clip = new NvsClip(this, filePath, info, getDuration(), 0, info.durationUs);
        clips.add(clip);
        return clip;
    }

    /** Places the file's span trimIn..trimOut at inPoint on the track. */
    public NvsClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        MediaTools.Info info = open(filePath);
        if (info == null || info.audioStreams == 0 || trimOut <= trimIn || inPoint < 0) {
            return null;
        }
        NvsClip clip = new NvsClip(this, filePath, info, inPoint, trimIn, trimOut);
        insertSorted(clip);
        return clip;
    }
}
