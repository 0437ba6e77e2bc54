/*
 * Stand-in for the Meicam engine's (com.meicam.sdk, not served) sticker placed on a span of the
 * timeline, with the in/out/period animation packages the code applies to it.
 */
package com.meicam.sdk;

/**
 * The three apply methods store the package id and return true for any id, null included. They do
 * not check that such a package is installed, and nothing is ever animated. In the engine, these
 * calls apply installed animation packages to the sticker as it plays.
 */
public class NvsTimelineAnimatedSticker extends NvsAnimatedSticker {
    long inPoint;
    long outPoint;
    String inAnimation;
    String outAnimation;
    String periodAnimation;
    int inAnimationDuration;
    int outAnimationDuration;
    int animationPeriod;

    NvsTimelineAnimatedSticker(long inPoint, long duration, String packageId, String imagePath) {
        super(packageId, imagePath);
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public boolean applyAnimatedStickerInAnimation(String packageId) {
        inAnimation = packageId;
        return true;
    }

    public boolean applyAnimatedStickerOutAnimation(String packageId) {
        outAnimation = packageId;
        return true;
    }

    public boolean applyAnimatedStickerPeriodAnimation(String packageId) {
        periodAnimation = packageId;
        return true;
    }

    public void setAnimatedStickerInAnimationDuration(int durationMs) {
        inAnimationDuration = durationMs;
    }

    public void setAnimatedStickerOutAnimationDuration(int durationMs) {
        outAnimationDuration = durationMs;
    }

    public void setAnimatedStickerAnimationPeriod(int periodMs) {
        animationPeriod = periodMs;
    }
}
