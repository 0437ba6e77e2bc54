/* Stand-in for the Meicam engine's (com.meicam.sdk, not served) fraction (frame rate, pixel ratio). */
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
