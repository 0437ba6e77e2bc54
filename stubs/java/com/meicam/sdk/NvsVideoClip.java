/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) clip on a video track: a video
 * file or a still image, with the image fill/motion settings and effects the code adds.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaTools;

public class NvsVideoClip extends NvsClip {
    public static final int VIDEO_CLIP_TYPE_AV = 0;
    public static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    boolean imageMotionAnimationEnabled = true;
    int imageMotionMode;
    int refImageFillMode;
    final List<NvsVideoFx> fxs = new ArrayList<>();
    NvsVideoFx propertyVideoFx;

    NvsVideoClip(NvsTrack track, String filePath, MediaTools.Info info, long inPoint, long trimIn, long trimOut) {
        super(track, filePath, info, inPoint, trimIn, trimOut);
    }

    public int getVideoType() {
        return image ? VIDEO_CLIP_TYPE_IMAGE : VIDEO_CLIP_TYPE_AV;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotionAnimationEnabled = enabled;
    }

    public void setImageMotionMode(int mode) {
        imageMotionMode = mode;
    }

    public void setRefImageFillMode(int mode) {
        refImageFillMode = mode;
    }

    /** Turns on the clip's own property effect (background, transform...); off drops it. */
    public void enablePropertyVideoFx(boolean enable) {
        if (!enable) {
            propertyVideoFx = null;
        } else if (propertyVideoFx == null) {
            propertyVideoFx = new NvsVideoFx("Property");
        }
    }

    /** The property effect, or null while it is off. */
    public NvsVideoFx getPropertyVideoFx() {
        return propertyVideoFx;
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        NvsVideoFx fx = new NvsVideoFx(fxName);
        fxs.add(fx);
        return fx;
    }
}
