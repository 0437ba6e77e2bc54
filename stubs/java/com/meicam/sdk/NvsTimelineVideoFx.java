/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) effect laid on a span of the
 * timeline; a custom one keeps the renderer the code hands in (no frames are drawn here).
 */
package com.meicam.sdk;

public class NvsTimelineVideoFx extends NvsFx {
    long inPoint;
    long outPoint;
    int zValue;
    final NvsCustomVideoFx.Renderer renderer;

    NvsTimelineVideoFx(String name, long inPoint, long duration, NvsCustomVideoFx.Renderer renderer) {
        super(name);
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
        this.renderer = renderer;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setZValue(float zValue) {
        this.zValue = (int) zValue;
    }
}
