/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) RGBA colour, channels 0..1. */
package com.meicam.sdk;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
